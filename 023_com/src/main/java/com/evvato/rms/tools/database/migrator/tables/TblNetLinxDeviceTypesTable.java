/*
 * Turns rows of the tblNetLinxDeviceTypes table, keyed by idNetLinxDeviceTypeID, into
 * TblNetLinxDeviceTypesEntry objects through GenericTable's constructor and a createEntry override
 * that copies the id and name of one row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblNetLinxDeviceTypesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblNetLinxDeviceTypesTable extends GenericTable<TblNetLinxDeviceTypesEntry, String> {

    private static final String TABLE_NAME = "tblNetLinxDeviceTypes";
    private static final String TABLE_PRIMARY_KEY_NAME = "idNetLinxDeviceTypeID";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblNetLinxDeviceTypesTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * An SQLException during the two reads is logged and the method returns null, so callers can
     * receive null.
     */
    @Override
    protected TblNetLinxDeviceTypesEntry createEntry(ResultSet resultSet) {
        try {
            TblNetLinxDeviceTypesEntry tblNetLinxDeviceTypesEntry = new TblNetLinxDeviceTypesEntry();

            tblNetLinxDeviceTypesEntry.setIdNetLinxDeviceTypeID(resultSet.getInt("idNetLinxDeviceTypeID"));
            tblNetLinxDeviceTypesEntry.setTxtName(resultSet.getString("txtName"));

            return tblNetLinxDeviceTypesEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
