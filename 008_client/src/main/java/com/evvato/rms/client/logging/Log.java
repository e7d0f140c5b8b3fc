/*
 * Holds process-wide logging settings and a registry of named loggers. Every setting is a static
 * field: the level threshold, which header parts to print, whether to abbreviate logger names and
 * an optional text filter. LoggerImpl reads these on each log call, so a change takes effect at
 * once for all loggers. Loggers are created lazily by getLogger and kept in a synchronized map
 * keyed by name, so repeated requests for a name return the same instance. Most setters
 * synchronize on the Log class, while most plain getters read without locking.
 */
package com.evvato.rms.client.logging;

import com.evvato.rms.client.logging.impl.LoggerImpl;
import com.evvato.rms.client.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Log
{
    /**
     * Level numbers: a message is printed when its number is at most logLevel, so a higher
     * logLevel lets more through; TRACE is 0, the lowest.
     */
    public static final int DEBUG = 4;
    public static final int INFO = 3;
    public static final int WARNING = 2;
    public static final int ERROR = 1;
    public static final int TRACE = 0;

    /**
     * Default threshold ERROR (1): since LoggerImpl prints levels at or below this value, only
     * ERROR and TRACE messages pass until it is raised.
     */
    private static int logLevel = ERROR;

    private static boolean showDateTime = true;
    private static boolean showLevel = true;
    private static boolean showThread = true;

    private static boolean showLogger = true;
    private static boolean useAbbreviatedLoggerName = true;

    private static boolean showXml = false;
    private static boolean showTouchPanelMessages = false;

    /**
     * Null or empty means no filtering; otherwise LoggerImpl drops a message unless the text
     * appears in the message, either form of the logger name or the thread name.
     */
    private static String logFilter;

    // Map storing all registered loggers.
    private static Map registeredLoggers = Collections.synchronizedMap(new HashMap());

    public static final synchronized void setLogLevel(int logLevel)
    {
        Log.logLevel = logLevel;
    }

    public static final int getLogLevel()
    {
        return logLevel;
    }

    public static final String getLogLevelName(int level)
    {
        // Each returned name is five characters wide (WARN and INFO carry a trailing space) so log
        // columns line up; any other number yields UNKNOWN.
        switch (level)
        {
            case ERROR:
                return "ERROR";

            case WARNING:
                return "WARN ";

            case INFO:
                return "INFO ";

            case TRACE:
                return "TRACE";

            case DEBUG:
                return "DEBUG";
        }

        return "UNKNOWN";
    }

    public static final synchronized void setShowThread(boolean show)
    {
        showThread = show;
    }

    public static final boolean getShowThread()
    {
        return showThread;
    }

    public static final boolean getShowDateTime()
    {
        return showDateTime;
    }

    public static final synchronized void setShowLevel(boolean show)
    {
        showLevel = show;
    }

    public static final boolean getShowXml()
    {
        return showXml;
    }

    public static final synchronized void setShowXml(boolean show)
    {
        showXml = show;
    }

    public static final boolean getShowTouchPanelMessages()
    {
        return showTouchPanelMessages;
    }

    public static final synchronized void setShowTouchPanelMessages(boolean show)
    {
        showTouchPanelMessages = show;
    }

    public static String getLogFilter()
    {
        return logFilter;
    }

    public static void setLogFilter(String logFilter)
    {
        Log.logFilter = logFilter;
    }

    public static final boolean getShowLevel()
    {
        return showLevel;
    }

    public static final synchronized void setShowLogger(boolean show)
    {
        showLogger = show;
    }

    public static final synchronized boolean getShowLogger()
    {
        return showLogger;
    }

    public static boolean isUseAbbreviatedLoggerName()
    {
        return useAbbreviatedLoggerName;
    }

    public static void setUseAbbreviatedLoggerName(boolean useAbbreviatedLoggerName)
    {
        Log.useAbbreviatedLoggerName = useAbbreviatedLoggerName;
    }

    public static final synchronized Map getLoggers()
    {
        // Returns the live synchronized map, not a copy, so changes made through it alter the
        // registry itself.
        return registeredLoggers;
    }

    public static final synchronized Set getLoggerNames()
    {
        // Live key-set view of the synchronized map; a caller iterating it must synchronize on the
        // map itself.
        return registeredLoggers.keySet();
    }

    public static final synchronized boolean isLoggerEnabled(String name)
    {
        // getLogger creates and registers a logger for an unknown name, so asking about a new name
        // registers it and returns true, the starting enabled state of LoggerImpl.
        Logger logger = getLogger(name);
        if (logger != null) return logger.isEnabled();
        return false;
    }

    public static final synchronized void setLoggerEnabled(String name, boolean enabled)
    {
        // A new name is registered here too, so the setting sticks to the logger later returned
        // for that name.
        Logger logger = getLogger(name);
        if (logger != null) logger.setEnabled(enabled);
    }

    public static final synchronized void setAllLoggersEnabled(boolean enabled)
    {
        // Affects only loggers registered so far; loggers created afterwards start enabled.
        Iterator iterator = registeredLoggers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry loggerEntry = (Map.Entry) iterator.next();

            Logger logger = (Logger) loggerEntry.getValue();
            logger.setEnabled(enabled);
        }
    }

    /**
     * Get the default logger with no name
     */
    public static final synchronized Logger getLogger()
    {
        return Log.getLogger(null);
    }

    /**
     * Get the logger for the specified name (i.e., typically class or package)
     */
    public static final synchronized Logger getLogger(String name)
    {
        // Null and empty names share one logger stored under DEFAULT.
        if (StringUtil.isNullorEmpty(name)) {
            name = "DEFAULT";
        }

        // The method lock makes check and insert one step for all getLogger calls, so two threads
        // asking for the same new name get a single instance.
        if (registeredLoggers.containsKey(name)) {
            return (Logger) registeredLoggers.get(name);
        }
        else {
            Logger newLogger = new LoggerImpl(name);
            registeredLoggers.put(name, newLogger);
            return newLogger;
        }
    }
}
