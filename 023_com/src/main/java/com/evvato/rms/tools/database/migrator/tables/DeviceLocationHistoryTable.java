/*
 * Turns each row of DeviceLocationHistory into a DeviceLocationHistoryEntry. The GenericTable
 * constructor builds SELECT * FROM DeviceLocationHistory, and BaseTable.getNextEntry runs that
 * query on its first call and passes the cursor, positioned on each row, to createEntry.
 * getEntries and getEntry reuse the same mapping, with getEntry matching on
 * DeviceLocationHistoryID.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.DeviceLocationHistoryEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [DeviceLocationHistory].
 */
public class DeviceLocationHistoryTable extends GenericTable<DeviceLocationHistoryEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "DeviceLocationHistory";
    private static final String TABLE_PRIMARY_KEY_NAME = "DeviceLocationHistoryID";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public DeviceLocationHistoryTable(Connection connection) {

        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    protected DeviceLocationHistoryEntry createEntry(ResultSet resultSet) {
        DeviceLocationHistoryEntry entry = null;

        try {
            entry = new DeviceLocationHistoryEntry();

            entry.setDeviceLocationHistoryID(resultSet.getLong("DeviceLocationHistoryID"));
            entry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            // A NULL TimeIn or TimeOut arrives from getTimestamp as null, and timestampToDate
            // passes null through, so a missing time stays null on the entry rather than becoming
            // a zero date.
            entry.setTimeIn(timestampToDate(resultSet.getTimestamp("TimeIn")));
            entry.setTimeOut(timestampToDate(resultSet.getTimestamp("TimeOut")));
            entry.setRfidAutomatedRelocation(resultSet.getBoolean("RFIDAutomatedRelocation"));
        }
        catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
            // Returning null on a read error makes getNextEntry hand back null, which its caller
            // cannot tell apart from the end of the rows.
            entry = null;
        }

        return entry;
    }
}
