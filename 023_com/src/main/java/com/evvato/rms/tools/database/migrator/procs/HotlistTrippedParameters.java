package com.evvato.rms.tools.database.migrator.procs;

import com.evvato.rms.tools.database.migrator.entries.HotlistTrippedParamtersEntry;
import com.evvato.rms.tools.database.migrator.tables.BaseTable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table returned by the stored procedure [sp_GetTriggeredParameters].
 */
public class HotlistTrippedParameters extends BaseTable<HotlistTrippedParamtersEntry> {

    /**
     * The rows come from running this stored procedure, so the column labels read in createEntry
     * must match the procedure's result set, not a table definition.
     */
    private static final String SQL_STATEMENT = "exec sp_GetTriggeredParameters";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public HotlistTrippedParameters(Connection connection) {

        super(connection, SQL_STATEMENT);
    }

    //  Methods

    @Override
    protected HotlistTrippedParamtersEntry createEntry(ResultSet resultSet) {

        // Throws an unchecked exception when any column read throws, so callers of getNextEntry
        // do not mistake it for the null returned after the last row.
        HotlistTrippedParamtersEntry entry = null;

        try {

            entry = new HotlistTrippedParamtersEntry();

            // Integer columns that are SQL NULL read as 0, text columns stay null, and a NULL
            // utcLastUpdate becomes a null Date.
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            entry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.setIdParameterID(resultSet.getInt("idParameterID"));
            entry.setIdStatusTypeID(resultSet.getInt("idStatusTypeID"));
            entry.setTxtParameterName(resultSet.getString("txtParameterName"));
            entry.setTxtValue(resultSet.getString("txtValue"));
            entry.setUtcLastUpdate(timestampToDate(resultSet.getTimestamp("utcLastUpdate")));

        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
            throw new IllegalStateException("Failed to read row from sp_GetTriggeredParameters", e);
        }

        return entry;
    }
}
