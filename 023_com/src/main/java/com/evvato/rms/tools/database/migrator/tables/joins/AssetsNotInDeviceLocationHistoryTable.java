/*
 * Reads monitored devices that have no entry in the device location history but still point at an
 * existing room. Each row becomes an entry holding the device id, room id and name. The
 * constructor hands the query to the base table, and each result row comes back through
 * createEntry.
 */
package com.evvato.rms.tools.database.migrator.tables.joins;

import com.evvato.rms.tools.database.migrator.entries.joins.AssetsNotInDeviceLocationHistoryEntry;
import com.evvato.rms.tools.database.migrator.tables.BaseTable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetsNotInDeviceLocationHistoryTable extends BaseTable<AssetsNotInDeviceLocationHistoryEntry> {
    private static final String SQL_STATEMENT =
            "select md.iddeviceid, md.idroomid, md.txtname from tblmonitoreddevices md " +
                    " where md.idDeviceId not in (select distinct idDeviceID from devicelocationhistory) " +
                    "  and md.idroomid in (select idroomid from tblrooms) ";

    private Logger log = LoggerFactory.getLogger(this.getClass());

    public AssetsNotInDeviceLocationHistoryTable(Connection connection) {
        super(connection, SQL_STATEMENT);
    }

    @Override
    protected AssetsNotInDeviceLocationHistoryEntry createEntry(ResultSet resultSet) {
        try {
            AssetsNotInDeviceLocationHistoryEntry entry = new AssetsNotInDeviceLocationHistoryEntry();
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            entry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.setTxtName(resultSet.getString("txtName"));
            return entry;
        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }
        return null;
    }
}
