/*
 * Turns rows of the tblGroups table, keyed by idGroupID, into TblGroupsEntry objects through
 * GenericTable's constructor and a createEntry override that copies the three columns of one row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblGroupsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblGroupsTable extends GenericTable<TblGroupsEntry, String> {

    private static final String TABLE_NAME = "tblGroups";
    private static final String TABLE_PRIMARY_KEY_NAME = "idGroupID";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblGroupsTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * Any SQLException is logged and the method returns null in place of an entry.
     */
    @Override
    protected TblGroupsEntry createEntry(ResultSet resultSet) {
        try {
            TblGroupsEntry tblGroupsEntry = new TblGroupsEntry();

            // getObject is used here instead of getInt so that a NULL id comes through as null
            // rather than as 0, and the same holds for idParentGroupID.
            tblGroupsEntry.setIdGroupID((Integer)resultSet.getObject("idGroupID"));
            tblGroupsEntry.setIdParentGroupID((Integer)resultSet.getObject("idParentGroupID"));
            tblGroupsEntry.setTxtName(resultSet.getString("txtName"));

            return tblGroupsEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
