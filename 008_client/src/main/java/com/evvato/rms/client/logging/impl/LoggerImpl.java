/*
 * Formats and emits one log line per call, combining the global settings in Log with this logger's
 * name and enabled flag. Every convenience method maps to a level and ends in log(int, String,
 * Throwable). That method first applies Log's text filter, then the enabled flag and level
 * threshold, builds the header parts Log says to show, prints the line to standard output and
 * records the same fields as a LogEntry in a LogHistory shared by all instances.
 */
package com.evvato.rms.client.logging.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.LogEntry;
import com.evvato.rms.client.logging.LogHistory;
import com.evvato.rms.client.logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Default Logger implementation.
 *
 */
public class LoggerImpl implements Logger
{
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by all loggers, so log
     * formats under a lock on it.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    /**
     * Per-instance lock keeping this logger's println and history add together, so its console
     * order matches its history order.
     */
    private final Object logLock = new Object();

    private String loggerName = null;
    private String abbreviatedLoggerName = null;
    private boolean enabled = true;
    /**
     * Static, so every logger writes into the same history; setLogHistory replaces it for all of
     * them.
     */
    private static LogHistory logHistory = new LogHistory();

    public LoggerImpl(String name)
    {
        loggerName = name;
        abbreviatedLoggerName = name;
        // Example: "com.evvato.rms.client.Foo" becomes "c.a.r.c.Foo"; a name without a dot, such as
        // "DEFAULT", stays as is.
        if (name != null) {
            String[] splitLoggerName = name.split("\\.");
            if (splitLoggerName != null && splitLoggerName.length > 1) {
                // Log the abbreviated first letter of each name part only
                abbreviatedLoggerName = Arrays.asList(splitLoggerName).stream().map(packageName -> packageName.substring(0, 1))
                        .collect(Collectors.joining("."));
                // Remove the class name's initial, keeping the trailing period
                abbreviatedLoggerName = abbreviatedLoggerName.substring(0, abbreviatedLoggerName.length() - 1);
                // Add the full class name
                abbreviatedLoggerName = abbreviatedLoggerName + splitLoggerName[splitLoggerName.length - 1];
            }
        }
    }

    public String getName()
    {
        return loggerName;
    }

    public void setName(String name)
    {
        // Changes only the full name; abbreviatedLoggerName keeps the value computed from the
        // constructor's name.
        this.loggerName = name;
    }

    public String getAbbreviatedLoggerName()
    {
        return abbreviatedLoggerName;
    }

    public void setAbbreviatedLoggerName(String abbreviatedLoggerName)
    {
        this.abbreviatedLoggerName = abbreviatedLoggerName;
    }

    // Log level TRACE = 0;
    public boolean isTraceEnabled()
    {
        // Enabled when the threshold is at least this level, matching the check in log; TRACE at 0
        // passes whenever the threshold is 0 or more.
        return (Log.getLogLevel() >= Log.TRACE);
    }

    // Log level DEBUG = 4;
    public boolean isDebugEnabled()
    {
        return (Log.getLogLevel() >= Log.DEBUG);
    }

    // Log level INFO = 3;
    public boolean isInfoEnabled()
    {
        return (Log.getLogLevel() >= Log.INFO);
    }

    // Log level WARNING = 2;
    public boolean isWarningEnabled()
    {
        return (Log.getLogLevel() >= Log.WARNING);
    }

    // Log level ERROR = 1;
    public boolean isErrorEnabled()
    {
        return (Log.getLogLevel() >= Log.ERROR);
    }

    public int getLogLevel()
    {
        return Log.getLogLevel();
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void debug(String message)
    {
        log(Log.DEBUG, message);
    }

    public void info(String message)
    {
        log(Log.INFO, message);
    }

    public void warning(String message)
    {
        log(Log.WARNING, message);
    }

    public void error(String message)
    {
        log(Log.ERROR, message);
    }

    public void error(Throwable exception)
    {
        // An empty message keeps the header line and puts the stack trace below it.
        log(Log.ERROR, "", exception);
    }

    public void error(String message, Throwable exception)
    {
        log(Log.ERROR, message, exception);
    }

    public void trace(String message)
    {
        log(Log.TRACE, message);
    }

    public void log(String message)
    {
        log(Log.INFO, message);
    }

    public void log(String message, Throwable exception)
    {
        log(Log.INFO, message, exception);
    }

    public void log(int level, String message)
    {
        log(level, message, null);
    }

    public void log(int level, String message, Throwable exception)
    {
        // The filter runs before the level check: with a filter set, a call survives only if the
        // text appears in the message, the full or abbreviated logger name, or the current
        // thread's name.
        if ((Log.getLogFilter() != null && !Log.getLogFilter().isEmpty())
                && ((message == null || !message.contains(Log.getLogFilter())) && !loggerName.contains(Log.getLogFilter())
                        && !abbreviatedLoggerName.contains(Log.getLogFilter())
                        && !Thread.currentThread().getName().contains(Log.getLogFilter()))) {
            return;
        }

        LogEntry entry = new LogEntry();

        // Calls from a disabled logger, or with a higher level number than the threshold, are
        // dropped. Example: threshold INFO (3) prints WARNING (2) and drops DEBUG (4).
        if (isEnabled() && level <= Log.getLogLevel()) {
            StringBuffer sb = new StringBuffer();

            // Each header part is added only when Log enables it; otherwise the matching LogEntry
            // field stays unset.
            if (Log.getShowDateTime()) {
                Date date = new Date();
                String timestamp;
                synchronized (simpleDateFormat) {
                    timestamp = simpleDateFormat.format(date);
                }
                sb.append(timestamp + " ");
                entry.setTimestamp(timestamp);
            }

            if (Log.getShowLevel()) {
                sb.append(Log.getLogLevelName(level) + " ");
                entry.setLevel(Log.getLogLevelName(level));
            }

            if (Log.getShowThread()) {
                sb.append("[" + Thread.currentThread().getName() + "] ");
                entry.setThreadName(Thread.currentThread().getName());
            }

            // Example: a logger named com.x.Foo prints c.x.Foo while abbreviation is on.
            if (Log.getShowLogger() && loggerName != null) {
                if (Log.isUseAbbreviatedLoggerName()) {
                    sb.append(abbreviatedLoggerName + " - ");
                    entry.setClassName(abbreviatedLoggerName);
                }
                else {
                    sb.append(loggerName + " - ");
                    entry.setClassName(loggerName);
                }
            }

            if (message != null) {
                sb.append(message);
                entry.setMessage(message);
            }

            if (exception != null) {
                sb.append("\n" + readStackTrace(exception));
                entry.setException(readStackTrace(exception));
            }
            // Printing and recording share the lock so the console line and its history entry stay
            // paired.
            synchronized (logLock) {
                System.out.println(sb.toString());
                logHistory.addEntry(entry);
            }
        }
    }

    private String readStackTrace(Throwable exception)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Captures the full trace, including causes, as text for both the console and the entry.
        exception.printStackTrace(pw);

        return sw.toString();
    }

    public LogHistory getLogHistory()
    {
        return logHistory;
    }

    public void setLogHistory(LogHistory logHistory)
    {
        // Assigns the static field, so the change applies to every LoggerImpl, not just this one.
        LoggerImpl.logHistory = logHistory;
    }
}
