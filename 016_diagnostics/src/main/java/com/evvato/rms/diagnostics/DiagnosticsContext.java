package com.evvato.rms.diagnostics;

import groovy.sql.Sql;

import java.sql.SQLException;
import java.util.Properties;

/**
 *
 * This class contains the context for the running of diagnostic scripts.
 *
 */
public class DiagnosticsContext
{
    /** the database connection url property */
    public static final String JDBC_URL = "jdbc.url";

    /** the database username property */
    public static final String RMS_DATABASE_USERNAME = "rms.database.username";

    /** the database password property */
    public static final String RMS_DATABASE_PASSWORD = "rms.database.password";

    /** flag indicating if the diagnostics should abort */
    private boolean abort = false;

    /** the test instance currently executing */
    private TestInstance testInstance;

    /** the properties for the rms application */
    private Properties properties;

    /**
     * constructor
     *
     * @param properties the rms application properties.
     */
    public DiagnosticsContext(Properties properties)
    {
        // The Properties object is kept rather than copied, so getProperty and
        // getDatabaseConnection see any later changes to it.
        this.properties = properties;
    }

    /**
     * set the test instance currently being run.
     *
     * @param testInstance the test instance used to log data.
     */
    public void setTestInstance(TestInstance testInstance)
    {
        // Every logging method below delegates to this instance, so it must be set before any of
        // them is called. The runner sets it just before each script runs.
        this.testInstance = testInstance;
    }

    /**
     * @param message the message to log.
     */
    public void trace(String message)
    {
        testInstance.trace(message);
    }

    /**
     * @param message the message to log.
     */
    public void debug(String message)
    {
        testInstance.debug(message);
    }

    /**
     * @param message the message to log.
     */
    public void warn(String message)
    {
        testInstance.warn(message);
    }

    /**
     * @param message the message to log.
     */
    public void info(String message)
    {
        testInstance.info(message);
    }

    /**
     * @param message the message to log.
     */
    public void error(String message)
    {
        testInstance.error(message);
    }

    /**
     * @param message the message to log.
     */
    public void error(String message, Throwable exception)
    {
        testInstance.error(message, exception);
    }

    /**
     * @return true if the diagnotics are to be aborted otherwise false.
     */
    public boolean isAbort()
    {
        return abort;
    }

    /**
     * trigger the abort flag
     */
    public void abort()
    {
        // Once set, every later test in the same run is marked NOT_RUN instead of being executed.
        // A new context always starts with the flag false.
        abort = true;
    }

    /**
     * set the abort flag
     */
    public void setAbort(boolean abort)
    {
        this.abort = abort;
    }

    /**
     * Allows access to the properties.
     */
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * Allows access to the properties, with default value if NOT found.
     */
    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * @return groovy sql object for the rms database.
     */
    public Sql getDatabaseConnection() throws SQLException
    {
        String databaseConnectionString = getProperty(JDBC_URL);
        String databaseUsername         = getProperty(RMS_DATABASE_USERNAME);
        String databasePassword         = getProperty(RMS_DATABASE_PASSWORD);

        // Each call opens a new connection from the jdbc.url, rms.database.username and
        // rms.database.password properties. The caller owns it and must close it.
        return Sql.newInstance(databaseConnectionString, databaseUsername, databasePassword);
    }
}
