/*
 * Turns rows of the tblPrestigeLevels table, keyed by idPrestigeID, into TblPrestigeLevelsEntry
 * objects through GenericTable's constructor and a createEntry override that copies four columns
 * of one row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblPrestigeLevelsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblPrestigeLevelsTable extends GenericTable<TblPrestigeLevelsEntry, String> {

    private static final String TABLE_NAME = "tblPrestigeLevels";
    private static final String TABLE_PRIMARY_KEY_NAME = "idPrestigeID";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblPrestigeLevelsTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * bEnabled reads NULL as false and idPrestigeID reads NULL as 0, while the name and
     * description keep null. Any SQLException is logged and the method returns null rather than a
     * partial entry.
     */
    @Override
    protected TblPrestigeLevelsEntry createEntry(ResultSet resultSet) {
        try {
            TblPrestigeLevelsEntry tblPrestigeLevelsEntry = new TblPrestigeLevelsEntry();

            tblPrestigeLevelsEntry.setbEnabled(resultSet.getBoolean("bEnabled"));
            tblPrestigeLevelsEntry.setIdPrestigeID(resultSet.getInt("idPrestigeID"));
            tblPrestigeLevelsEntry.setTxtDescription(resultSet.getString("txtDescription"));
            tblPrestigeLevelsEntry.setTxtName(resultSet.getString("txtName"));

            return tblPrestigeLevelsEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
