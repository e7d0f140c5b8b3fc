/*
 * Turns rows of the tblPredefinedResponses table, keyed by ResponseID, into
 * TblPredefinedResponsesEntry objects through GenericTable's constructor and a createEntry
 * override that copies one row's id, type and message.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblPredefinedResponsesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblPredefinedResponsesTable extends GenericTable<TblPredefinedResponsesEntry, String> {

    private static final String TABLE_NAME = "tblPredefinedResponses";
    /**
     * The key column label has no id prefix, and it must match the ResponseID column read below.
     */
    private static final String TABLE_PRIMARY_KEY_NAME = "ResponseID";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblPredefinedResponsesTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * The two int columns map NULL to 0 and the message keeps null. An SQLException is logged and
     * null is returned.
     */
    @Override
    protected TblPredefinedResponsesEntry createEntry(ResultSet resultSet) {
        try {
            TblPredefinedResponsesEntry tblPredefinedResponsesEntry = new TblPredefinedResponsesEntry();

            tblPredefinedResponsesEntry.setResponseID(resultSet.getInt("ResponseID"));
            tblPredefinedResponsesEntry.setType(resultSet.getInt("Type"));
            tblPredefinedResponsesEntry.setMessage(resultSet.getString("Message"));

            return tblPredefinedResponsesEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
