/*
 * Maps each tblDeviceParameterValues row to a TblDeviceParameterValuesEntry that holds device,
 * parameter and room ids, change data, a value and a time. Rows come only from the inherited
 * SELECT * FROM tblDeviceParameterValues, read one at a time by getNextEntry or all at once by
 * getEntries, and each is passed to createEntry.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblDeviceParameterValuesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [tblDeviceParameterValues].
 */
public class TblDeviceParameterValuesTable extends GenericTable<TblDeviceParameterValuesEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "tblDeviceParameterValues";
    private static final String TABLE_PRIMARY_KEY_NAME = "";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public TblDeviceParameterValuesTable(Connection connection) {

        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    public TblDeviceParameterValuesEntry getEntry(String id) {

        // No query runs, so a lookup by key always returns null. Rows can be reached only through
        // getNextEntry or getEntries.
        return null;
    }

    @Override
    protected TblDeviceParameterValuesEntry createEntry(ResultSet resultSet) {
        TblDeviceParameterValuesEntry entry = null;

        try {
            entry = new TblDeviceParameterValuesEntry();

            entry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.setIdParameterID(resultSet.getInt("idParameterID"));
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            // nChange is read as an int and txtChange as a string, so a NULL nChange becomes 0
            // while a NULL txtChange stays null.
            entry.setnChange(resultSet.getInt("nChange"));
            entry.setTxtChange(resultSet.getString("txtChange"));
            entry.setTxtValue(resultSet.getString("txtValue"));
            // utcDateTime is converted by timestampToDate, which keeps the same millisecond value
            // and returns null when the column is NULL.
            entry.setUtcDateTime(timestampToDate(resultSet.getTimestamp("utcDateTime")));
        }
        catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
            // On a read error the row becomes null. getNextEntry returns it as if the rows were
            // done, and getEntries stores it as a null element.
            entry = null;
        }

        return entry;
    }
}
