/*
 * Maps each RFIDTag row to an RfidTagEntry. The inherited SELECT * FROM RFIDTag feeds createEntry
 * row by row through getNextEntry or getEntries. getEntry is not overridden, so it binds its
 * String argument with setObject against InternalTagID and maps the first matching row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.RfidTagEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [RFIDTag].
 */
public class RfidTagTable extends GenericTable<RfidTagEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "RFIDTag";
    private static final String TABLE_PRIMARY_KEY_NAME = "InternalTagID";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public RfidTagTable(Connection connection) {

        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    protected RfidTagEntry createEntry(ResultSet resultSet) {
        RfidTagEntry entry = null;

        try {
            entry = new RfidTagEntry();

            // Primitive getters map SQL NULL to 0 or false. An unset BatteryLevel or
            // SignalStrength therefore reads as 0, and an unset Relocatable, Enabled, TrackHistory
            // or Online flag reads as false.
            entry.setInternalTagID(resultSet.getLong("InternalTagID"));
            entry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.setTagID(resultSet.getString("TagID"));
            entry.setRelocatable(resultSet.getBoolean("Relocatable"));
            entry.setEnabled(resultSet.getBoolean("Enabled"));
            entry.setTrackHistory(resultSet.getBoolean("TrackHistory"));
            entry.setBatteryLevel(resultSet.getInt("BatteryLevel"));
            entry.setSignalStrength(resultSet.getInt("SignalStrength"));
            entry.setOnline(resultSet.getBoolean("Online"));
            entry.setLocation(resultSet.getInt("Location"));
            // TimeStamp is converted by timestampToDate, which keeps the same millisecond value
            // and returns null for a NULL column.
            entry.setTimeStamp(timestampToDate(resultSet.getTimestamp("TimeStamp")));
            entry.setTagName(resultSet.getString("TagName"));
            entry.setTagInfo(resultSet.getString("TagInfo"));
        }
        catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
            // A null entry returned here ends a getNextEntry loop early and appears as a null
            // element in the getEntries list.
            entry = null;
        }

        return entry;
    }
}
