/*
 * Maps each RFIDTagStatus row to an RfidTagStatusEntry. The inherited SELECT * FROM RFIDTagStatus
 * is run lazily by getNextEntry or in one pass by getEntries, and both hand each row to
 * createEntry. Lookup by key is switched off by the getEntry override.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.RfidTagStatusEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [RFIDTagStatus].
 */
public class RfidTagStatusTable extends GenericTable<RfidTagStatusEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "RFIDTagStatus";
    private static final String TABLE_PRIMARY_KEY_NAME = "";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public RfidTagStatusTable(Connection connection) {

        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    protected RfidTagStatusEntry createEntry(ResultSet resultSet) {
        RfidTagStatusEntry entry = null;

        try {
            entry = new RfidTagStatusEntry();

            entry.setInternalTagId(resultSet.getLong("InternalTagID"));
            entry.setReaderAddress(resultSet.getString("ReaderAddress"));
            // The label here is idRoomId, while the other tables read idRoomID; JDBC matches
            // column labels without regard to case, so both spellings reach the same column.
            entry.setIdRoomID(resultSet.getInt("idRoomId"));
            entry.setSignalStrength(resultSet.getInt("SignalStrength"));
            entry.setTimestamp(timestampToDate(resultSet.getTimestamp("Timestamp")));
            entry.setOwner(resultSet.getBoolean("Owner"));
        }
        catch (SQLException e) {
            // The failing row becomes null. getNextEntry returns that null as if the rows had run
            // out, and getEntries adds it to its list as a null element.
            log.error("SQLException: {}", e.getMessage(), e);
            entry = null;
        }

        return entry;
    }

    /**
     * Returns null without a query, so callers cannot fetch a single status row by key.
     */
    @Override
    public RfidTagStatusEntry getEntry(String id) {

        return null;
    }
}
