/*
 * Turns rows of the tblInternalLogEntries table into TblInternalLogEntriesEntry objects for the
 * migrator. The constructor hands the connection, the table name and the key constant to
 * GenericTable. createEntry copies one result-set row into a new entry, and the class also
 * declares its own getEntry(String).
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblInternalLogEntriesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblInternalLogEntriesTable extends GenericTable<TblInternalLogEntriesEntry, String> {

    private static final String TABLE_NAME = "tblInternalLogEntries";
    private static final String TABLE_PRIMARY_KEY_NAME = "";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblInternalLogEntriesTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * Copies the current row's columns into a new entry. A failed read logs the SQLException with
     * its stack trace and returns null, so no partly filled entry is ever returned.
     */
    @Override
    protected TblInternalLogEntriesEntry createEntry(ResultSet resultSet) {
        try {
            TblInternalLogEntriesEntry tblInternalLogEntriesEntry = new TblInternalLogEntriesEntry();

            // All three datetime columns, namely room time, server time and utcDateTime, go
            // through the inherited timestampToDate helper.
            tblInternalLogEntriesEntry.setDtRoomDateTime(timestampToDate(resultSet.getTimestamp("dtRoomDateTime")));
            tblInternalLogEntriesEntry.setDtServerDateTime(timestampToDate(resultSet.getTimestamp("dtServerDateTime")));
            // These id columns are read with getInt, so SQL NULL arrives as 0.
            tblInternalLogEntriesEntry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            tblInternalLogEntriesEntry.setIdParameterID(resultSet.getInt("idParameterID"));
            tblInternalLogEntriesEntry.setIdRoomID(resultSet.getInt("idRoomID"));
            tblInternalLogEntriesEntry.setIdStatusTypeID(resultSet.getInt("idStatusTypeID"));
            // The mem-prefixed annotation and text columns are read as strings, keeping null for
            // NULL.
            tblInternalLogEntriesEntry.setMemAnnotation(resultSet.getString("memAnnotation"));
            tblInternalLogEntriesEntry.setMemText(resultSet.getString("memText"));
            tblInternalLogEntriesEntry.setTxtValue(resultSet.getString("txtValue"));
            tblInternalLogEntriesEntry.setUtcDateTime(timestampToDate(resultSet.getTimestamp("utcDateTime")));

            return tblInternalLogEntriesEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }

    public TblInternalLogEntriesEntry getEntry(String id) {
        return null;
    }
}
