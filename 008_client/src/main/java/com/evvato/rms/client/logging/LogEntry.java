/*
 * Holds the parts of one log line as strings and joins the parts that are set into printed form.
 * Each part has a plain getter and setter, and toString skips every null part together with its
 * separator.
 */
package com.evvato.rms.client.logging;

/**
 * One recorded log line: only the parts that the logger shows are set, the others stay null.
 */
public class LogEntry
{
    private String timestamp;
    private String level;
    private String threadName;
    private String className;
    private String message;
    private String exception;

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public String getThreadName()
    {
        return threadName;
    }

    public void setThreadName(String threadName)
    {
        this.threadName = threadName;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getException()
    {
        return exception;
    }

    public void setException(String exception)
    {
        this.exception = exception;
    }

    /**
     * The entry as the logger prints it.
     */
    @Override
    public String toString()
    {
        // For example, timestamp "ts", level "INFO", thread "main", class "A" and message "hi"
        // give "ts INFO [main] A - hi"; with no class the " - " goes too, giving "ts INFO [main]
        // hi".
        StringBuilder sb = new StringBuilder();
        if (timestamp != null) {
            sb.append(timestamp).append(' ');
        }
        if (level != null) {
            sb.append(level).append(' ');
        }
        if (threadName != null) {
            sb.append('[').append(threadName).append("] ");
        }
        if (className != null) {
            sb.append(className).append(" - ");
        }
        if (message != null) {
            sb.append(message);
        }
        // The exception text starts on its own line after the message; with every part null the
        // result is an empty string.
        if (exception != null) {
            sb.append('\n').append(exception);
        }
        return sb.toString();
    }
}
