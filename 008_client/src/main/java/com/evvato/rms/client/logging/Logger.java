/*
 * Contract each named logger meets: level-specific logging methods, level checks, an enabled flag
 * and access to the history it records into. In LoggerImpl the level checks and getLogLevel read
 * the global threshold in Log rather than a per-logger value.
 */
package com.evvato.rms.client.logging;

/**
 * Interface for logger implementations.
 *
 */
public interface Logger
{
    public String getName();
    public void setName(String name);

    public void debug(String message);
    public void info(String message);
    public void warning(String message);
    public void error(String message);
    public void error(String message, Throwable exception);
    public void error(Throwable exception);
    public void trace(String message);

    public boolean isTraceEnabled();
    public boolean isDebugEnabled();
    public boolean isInfoEnabled();
    public boolean isWarningEnabled();
    public boolean isErrorEnabled();
    public int getLogLevel();

    public void log(String message);
    public void log(String message, Throwable exception);

    /**
     * level is one of Log's level constants; any other number that passes the threshold is printed
     * with the name UNKNOWN.
     */
    public void log(int level, String message);
    public void log(int level, String message, Throwable exception);

    public void setEnabled(boolean enabled);
    public boolean isEnabled();

    public LogHistory getLogHistory();
    public void setLogHistory(LogHistory logHistory);
}
