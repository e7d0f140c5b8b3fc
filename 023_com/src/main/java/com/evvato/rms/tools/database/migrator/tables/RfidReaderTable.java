/*
 * Maps each RFIDReader row to an RfidReaderEntry holding a room id and a reader address. Rows are
 * reached through the inherited cursor (getNextEntry) or list (getEntries), both of which call
 * createEntry once per row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.RfidReaderEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [RFIDReader].
 */
public class RfidReaderTable extends GenericTable<RfidReaderEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "RFIDReader";
    private static final String TABLE_PRIMARY_KEY_NAME = "";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public RfidReaderTable(Connection connection) {

        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    protected RfidReaderEntry createEntry(ResultSet resultSet) {
        RfidReaderEntry entry = null;

        try {
            entry = new RfidReaderEntry();

            // getInt yields 0 for a NULL idRoomID, so a reader with no room and one in room 0 look
            // the same.
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            entry.setReaderAddress(resultSet.getString("ReaderAddress"));
        }
        catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
            entry = null;
        }

        return entry;
    }

    /**
     * Overridden to return null without running any query, so a lookup by key never finds a row in
     * this table.
     */
    @Override
    public RfidReaderEntry getEntry(String id) {

        return null;
    }
}
