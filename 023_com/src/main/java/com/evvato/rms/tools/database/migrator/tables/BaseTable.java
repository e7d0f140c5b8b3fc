package com.evvato.rms.tools.database.migrator.tables;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BaseTable controls accepting SQL query conditions, create a ResultSet by executing those queries, and provides read only cursor access to each row in the result set.
 *
 * @param <T> The type of object to be each row in the base table becomes.
 */
public abstract class BaseTable<T> {

    //  Protected Members

    /**
     * Connection instance to the SQL database that is accessed by this cursor.
     */
    protected Connection connection;

    //  Private Members

    /**
     * String containing the SQL query statement string.
     */
    private String sqlQueryStatement;

    /**
     * Optional String containing the order by clause (with the ORDER BY phrase) of the SQL query statement.
     */
    private String sqlOrderBy;

    /**
     * Flag indicating the initialize() method has already been invoked and is not required to be invoked again.
     */
    private boolean initialized = false;

    /**
     * ResultSet that contains the rows loaded from the SQL query that this cursor provides access to.
     */
    private ResultSet results;

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public BaseTable(Connection connection, String sqlQueryStatement) {

        // The query is only stored here and runs later, either on the first getNextEntry call or
        // on each getNumEntries call.
        this.connection = connection;
        this.sqlQueryStatement = sqlQueryStatement;
    }

    /**
     * sqlOrderBy is checked only when the query first runs, so an invalid value is accepted here
     * and fails later in getNextEntry.
     */
    public BaseTable(Connection connection, String sqlQueryStatement, String sqlOrderBy) {

        this.connection = connection;
        this.sqlQueryStatement = sqlQueryStatement;
        this.sqlOrderBy = sqlOrderBy;
    }

    //  Methods

    /**
     * Returns the total number of table entries available to this cursor.
     *
     * @return Total number of rows in the ResultSet this cursor represents.
     */
    public Long getNumEntries() {

        // Runs a fresh count query on every call, independent of the cursor position. It returns 0
        // if the query fails, so 0 does not prove the result is empty. Example: "SELECT * FROM
        // RFIDTag" becomes "SELECT COUNT(*) AS numRows FROM (SELECT * FROM RFIDTag) results". The
        // alias is there because most SQL dialects reject a derived table without one.
        Long count = 0L;

        String query;
        PreparedStatement statement = null;
        ResultSet results;

        try {

            query = "SELECT COUNT(*) AS numRows FROM (" + sqlQueryStatement + ") results";

            statement = connection.prepareStatement(query);
            statement.executeQuery();

            results = statement.getResultSet();

            results.next();

            count = results.getLong("numRows");
        }
        catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }
        finally {
            closeStatement(statement);
        }

        return count;
    }

    /**
     * Closes the statement, which also closes its current result set.
     */
    protected void closeStatement(PreparedStatement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                log.error("SQLException: {}", e.getMessage(), e);
            }
        }
    }

    /**
     * Method returns the next entry from the ResultSet managed by this cursor.
     *
     * @return Object of type T populated with the next row data in the ResultSet managed by this cursor, or null if there are no additional entries in the ResultSet.
     */
    public T getNextEntry() {

        // The query runs lazily on the first call. A null return means the rows are exhausted, a
        // read failed, or createEntry could not map the row, and callers cannot tell these cases
        // apart.
        T entry = null;

        if (!initialized) {
            initialize();
        }

        try {

            if (results != null && results.next()) {

                entry = createEntry(results);
            } else if (results != null) {

                results.getStatement().close();
                results = null;
            }

        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }

        return entry;
    }

    //  Private Methods

    private void initialize() {

        // initialized is set only after the ResultSet is obtained, so a SQLException leaves it
        // false and the next getNextEntry tries again.
        try {
            // Create a local copy of the query statement string for this operation.
            String sql = sqlQueryStatement;

            // Accepts "order by" and one column name, optionally qualified and followed by a single
            // space and ASC or DESC. For example, "order by dp.TimeIn DESC" passes, while
            // "order by TimeIn, TimeOut" throws. The IllegalArgumentException is not caught below
            // and reaches the caller of getNextEntry.
            if (sqlOrderBy != null && sqlOrderBy.length() > 0) {

                // Validate the ORDER BY clause against expected patterns.
                if (sqlOrderBy.matches("(?i)^order by [a-zA-Z0-9_.]+(\\s(ASC|DESC))?\\s*$")) {
                    sql += " " + sqlOrderBy;
                } else {
                    throw new IllegalArgumentException("Invalid ORDER BY clause");
                }
            }

            // Create a Statement from the Connection.
            PreparedStatement statement = connection.prepareStatement(sql);

            // Set the Statement's fetch size to 1K rows.
            statement.setFetchSize(1000);

            // Execute the query to create the ResultSet.
            statement.executeQuery();

            results = statement.getResultSet();

            initialized = true;

        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }
    }

    //  Abstract Methods

    /**
     * Abstract method which should be implemented for all tables the entries can be accessed from to create the appropriate type of entry object.
     *
     * @param resultSet ResultSet instance positioned at the current entry that is used to populate the data in the returned object.
     *
     * @return Object of type T whose data is populated with the current row in the ResultSet.
     */
    protected abstract T createEntry(ResultSet resultSet);

    //  Public helper methods

    /**
     * Converts a SQL Timestamp instance to a Date instance.
     *
     * @param datetime Instance of Timestamp to be copied.
     *
     * @return Returns a Date instance that has the same time value as the specified Timestamp instance.
     */
    public Date timestampToDate(Timestamp datetime) {

        // A null Timestamp maps to null, so nullable datetime columns stay null instead of
        // failing. Precision below one millisecond is lost.
        Date date = null;

        if (datetime != null) {

            date = new Date(datetime.getTime());
        }

        return date;
    }
}
