package com.evvato.rms.tools.database.migrator.tables;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base abstract class for table implementations that provide data access to a specific SQL table.
 *
 * @param <T> The type of object to return representing each row in the destination table.
 * @param <ID> The type of column used in selecting a distinct row in the table's primary key.
 */
public abstract class GenericTable<T, ID extends Serializable> extends BaseTable<T> {

    //  Private Members

    /**
     * String containing the name of the primary key column.
     */
    private String tablePrimaryKeyName;

    /**
     * String containing the name of the table this class provides data access to.
     */
    private String tableName;

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public GenericTable(Connection connection, String tableName, String tablePrimaryKeyName) {

        // Sets the base query used by the cursor and by getNumEntries. getEntry and getEntries
        // build their own queries and ignore it.
        super(connection, "SELECT * FROM " + tableName);

        this.tableName = tableName;
        this.tablePrimaryKeyName = tablePrimaryKeyName;
    }

    /**
     * whereClause is appended verbatim after one space, so it must carry its own WHERE keyword.
     * For example, "WHERE idRoomID = 5" gives "SELECT * FROM tblAppointments WHERE idRoomID = 5".
     * It affects only the cursor and getNumEntries, not getEntries.
     */
    public GenericTable(Connection connection, String tableName, String tablePrimaryKeyName, String whereClause) {

        super(connection, "SELECT * FROM " + tableName + " " + whereClause);

        this.tableName = tableName;
        this.tablePrimaryKeyName = tablePrimaryKeyName;
    }

    //  Methods

    /**
     * Query the database and return, if found, the entry with the specified primary key.
     *
     * @param id The id of the entry to retrieve from the database. The type of entry should match the type of the instantiated superclass.
     *
     * @return The matching database entry from the table, or null if no matching entry exists.
     */
    public T getEntry(ID id) {

        T entry = null;
        PreparedStatement statement = null;

        try {

            // Both names are concatenated into the SQL, so each must be non-empty and made only of
            // word characters. An empty key name fails here with an unchecked
            // IllegalArgumentException that is not caught below. The id itself is bound as a
            // parameter.
            if (tableName.matches("\\w+") && tablePrimaryKeyName.matches("\\w+")) {
                String sql = "SELECT * FROM " + tableName + " WHERE " + tablePrimaryKeyName + " = ?";

                statement = connection.prepareStatement(sql);
                statement.setObject(1, id);
                statement.executeQuery();

                ResultSet results = statement.getResultSet();
                // The statement is forward-only, so advance to the first row with next().
                if (results.next()) {
                    // If several rows share the key, only the first one read is returned.
                    entry = createEntry(results);
                }
            }
            else {
                throw new IllegalArgumentException("Invalid table or column name");
            }
        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        } finally {
            closeStatement(statement);
        }

        return entry;
    }

    /**
     * Query the database and return a list of all entries in the table.
     *
     * @return A list of all the entries in the table.
     */
    public List<T> getEntries() {

        List<T> entries = new ArrayList<>();

        PreparedStatement statement = null;
        ResultSet results;

        try {
            // Always reads the whole table and ignores any whereClause given to the constructor. A
            // row that createEntry cannot map adds a null element, and a SQLException mid-loop
            // returns the rows gathered so far.
            if (tableName.matches("\\w+")) {
                String sql = "SELECT * FROM " + tableName;

                statement = connection.prepareStatement(sql);
                statement.executeQuery();

                results = statement.getResultSet();
                while (results.next()) {
                    entries.add(createEntry(results));
                }
            }
            else {
                throw new IllegalArgumentException("Invalid table name");
            }
        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        } finally {
            closeStatement(statement);
        }

        return entries;
    }
}
