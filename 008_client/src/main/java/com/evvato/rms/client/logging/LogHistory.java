/*
 * Keeps recent log entries in memory in two deques, one for every entry and one for ERROR entries,
 * and renders them as text on request. LoggerImpl feeds it through addEntry, and each deque drops
 * its oldest entry when full. Both limits start at 0, which stores nothing, so setLogHistoryAllMax
 * and setLogHistoryErrorMax (or setLimit) must be called before entries are kept; setting a max
 * also applies it as the current limit. Changing a limit replaces the deque with a new one of that
 * capacity, moving entries over as needed.
 */
package com.evvato.rms.client.logging;

import com.evvato.rms.client.util.StringUtil;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class LogHistory
{
    /**
     * Upper bounds for the limits; getNewLimit clamps requests above them down to these values.
     */
    private int logHistoryAllMax;
    private int logHistoryErrorMax;
    // Configurable number of entries to keep in the log history
    private int logHistoryAllLimit;
    private int logHistoryErrorLimit;

    /**
     * Created unbounded; they only get a fixed capacity once getNewLimit replaces them.
     */
    private LinkedBlockingDeque<LogEntry> allHistory = new LinkedBlockingDeque<LogEntry>();
    private LinkedBlockingDeque<LogEntry> errorHistory = new LinkedBlockingDeque<LogEntry>();

    public synchronized void addEntry(LogEntry entry)
    {
        // Matches the level name string set by LoggerImpl; error entries go into both histories.
        // The level is null when the logger does not show it.
        switch (String.valueOf(entry.getLevel()))
        {
            case "ERROR":
                addHistoryEntry(entry, logHistoryErrorLimit, errorHistory);
            default:
                break;
        }

        addHistoryEntry(entry, logHistoryAllLimit, allHistory);
    }

    private void addHistoryEntry(LogEntry entry, int limit, LinkedBlockingDeque<LogEntry> history)
    {
        // A zero limit disables storage. Otherwise offer fails only when the deque is at capacity,
        // so the oldest entries are polled from the head until the new one fits.
        if (limit != 0) {
            while (!history.offer(entry)) {
                history.poll();
            }
        }
    }

    public String getEntries(int limit, String filter, String type)
    {
        // Any type other than ERROR reads the all-entries history.
        switch (type)
        {
            case "ERROR":
                return getHistoryEntries(limit, filter, type, errorHistory, logHistoryErrorLimit);
            default:
                return getHistoryEntries(limit, filter, type, allHistory, logHistoryAllLimit);
        }
    }

    private String getHistoryEntries(int limit, String filter, String type, LinkedBlockingDeque<LogEntry> history,
            int logHistoryLimit)
    {
        StringBuilder sb = new StringBuilder();
        // Only show a configurable number of entry lines
        int logCount = 0;
        // A negative limit argument falls back to the configured history limit.
        int logLimit = logHistoryLimit;
        if (limit >= 0) {
            logLimit = limit;
        }
        // Walks newest to oldest and inserts each match at the front, so the text reads oldest
        // first yet holds only the newest matches. Example: entries A, B, C with limit 2 and no
        // filter yield the lines " # B" then " # C".
        Iterator<LogEntry> it = history.descendingIterator();
        LogEntry entry = null;
        while (it.hasNext()) {
            entry = it.next();
            // Checked before a match is added, so once the count reaches the limit nothing more is
            // appended; a limit of 0 returns an empty string.
            if (logCount >= logLimit) {
                break;
            }
            // If filter requested, only add the entries contents matching
            // entered in filter field
            if (StringUtil.isNullorEmpty(filter) || (StringUtil.isNotNullorEmpty(filter) && entry.toString().contains(filter))) {
                sb.insert(0, " # " + entry.toString() + "\n");
                logCount++;
            }
        }

        return sb.toString();
    }

    public synchronized void setLimit(int limit, String type)
    {
        switch (type)
        {
            case "ERROR":
                logHistoryErrorLimit = getNewLimit(limit, logHistoryErrorLimit, logHistoryErrorMax, errorHistory, type);
                break;
            default:
                logHistoryAllLimit = getNewLimit(limit, logHistoryAllLimit, logHistoryAllMax, allHistory, type);
                break;
        }
    }

    private int getNewLimit(int newLimit, int currentLimit, int max, LinkedBlockingDeque<LogEntry> history, String type)
    {
        // Equal limits keep the current deque untouched; at start both are 0, so setLimit(0)
        // changes nothing.
        if (newLimit == currentLimit) {
            return currentLimit;
        }

        int limit = 0;
        LinkedBlockingDeque<LogEntry> newHistory = null;
        // Negative requests are logged and treated as 0, discarding the stored entries.
        if (newLimit < 0) {
            Log.getLogger().error("LogHistory" + type + " limit must be between [0, " + max + "], setting limit to 0");
            newHistory = new LinkedBlockingDeque<LogEntry>();
            limit = 0;
        }
        else if (newLimit > max) {
            Log.getLogger()
                    .error("LogHistory" + type + " limit must be between [0, " + max + "], setting limit to " + max);
            // drainTo takes from the head, so the oldest max entries move across and any beyond
            // them stay in the discarded deque.
            newHistory = new LinkedBlockingDeque<LogEntry>(max);
            history.drainTo(newHistory, max);
            limit = max;
        }
        else if (newLimit == 0) {
            // Limit 0: the history becomes an empty deque and addHistoryEntry stops storing.
            newHistory = new LinkedBlockingDeque<LogEntry>();
            limit = newLimit;
        }
        else if (newLimit > 0 && newLimit <= max) {
            newHistory = new LinkedBlockingDeque<LogEntry>(newLimit);
            // When shrinking below the stored count, the newest newLimit entries are copied by
            // walking from the tail and adding each at the front to keep order. Example: A to E
            // with newLimit 2 keeps D, E.
            if (newLimit < currentLimit && history.size() > newLimit) {
                Iterator<LogEntry> it = history.descendingIterator();
                int logCount = 0;
                while (it.hasNext() && logCount < newLimit) {
                    newHistory.offerFirst(it.next());
                    logCount++;
                }
            }
            else {
                // Otherwise all entries fit and drainTo moves them from the old deque in order.
                history.drainTo(newHistory, newLimit);
            }
            limit = newLimit;
        }

        // The old deque is dropped here; anyone still holding it from getAllHistory or
        // getErrorHistory keeps the old object.
        switch (type)
        {
            case "ERROR":
                setErrorHistory(newHistory);
                break;
            default:
                setAllHistory(newHistory);
                break;
        }

        return limit;
    }

    public int getLogHistoryAllLimit()
    {
        return logHistoryAllLimit;
    }

    public int getLogHistoryErrorLimit()
    {
        return logHistoryErrorLimit;
    }

    public LinkedBlockingDeque<LogEntry> getAllHistory()
    {
        return allHistory;
    }

    private void setAllHistory(LinkedBlockingDeque<LogEntry> allHistory)
    {
        this.allHistory = allHistory;
    }

    public LinkedBlockingDeque<LogEntry> getErrorHistory()
    {
        return errorHistory;
    }

    private void setErrorHistory(LinkedBlockingDeque<LogEntry> errorHistory)
    {
        this.errorHistory = errorHistory;
    }

    public int getLogHistoryAllMax()
    {
        return logHistoryAllMax;
    }

    public synchronized void setLogHistoryAllMax(int logHistoryAllMax)
    {
        this.logHistoryAllMax = logHistoryAllMax;
        // Applies the new max as the current limit too, resizing the deque.
        setLimit(logHistoryAllMax, "ALL");
    }

    public int getLogHistoryErrorMax()
    {
        return logHistoryErrorMax;
    }

    public synchronized void setLogHistoryErrorMax(int logHistoryErrorMax)
    {
        this.logHistoryErrorMax = logHistoryErrorMax;
        setLimit(logHistoryErrorMax, "ERROR");
    }

    public synchronized void clearAllHistory()
    {
        allHistory.clear();
    }

    public synchronized void clearErrorHistory()
    {
        errorHistory.clear();
    }
}
