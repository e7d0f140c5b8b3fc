/*
 * Holds one timestamped text note on an InternalLog, with the User who wrote it and a
 * back-reference to that log. InternalLog.addInternalLogAnnotation and removeInternalLogAnnotation
 * set and clear the back-reference through setInternalLog while adding to or removing from the
 * log's HashSet. The timestamp and text alone decide equals and hashCode, so that set holds at
 * most one note for each pair of time and text.
 */
package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.user.User;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class InternalLogAnnotation
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = -3435366845786690184L;

    /** the timestamp */
    private Date timestamp;

    /** the annotation */
    private String annotation;

    /** the user */
    private User user;

    /** the internalLog */
    private InternalLog internalLog;

    public void setTimestamp(Date timestamp)
    {
        this.timestamp = timestamp;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public void setAnnotation(String annotation)
    {
        this.annotation = annotation;
    }

    public String getAnnotation()
    {
        return annotation;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public User getUser()
    {
        return user;
    }

    /**
     * InternalLog calls this when a note is attached or detached; calling it directly leaves the
     * log's annotation set unchanged.
     */
    public void setInternalLog(InternalLog internalLog)
    {
        this.internalLog = internalLog;
    }

    public InternalLog getInternalLog()
    {
        return internalLog;
    }

    @Override
    public int hashCode()
    {
        // Timestamp and annotation must both be non-null, or a NullPointerException follows; for
        // field hashes 1 and 2 the result is 37*17+1 = 630, then 37*630+2 = 23312.
        int result = 17;
        result = 37 * result + timestamp.hashCode();
        // Changing timestamp or annotation after the note is in a HashSet changes this value, so
        // the set may no longer find it.
        result = 37 * result + annotation.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof InternalLogAnnotation)) return false;
        InternalLogAnnotation other = (InternalLogAnnotation) obj;

        // User and internalLog are ignored, so notes from two users with equal time and text
        // compare equal.
        if (!this.timestamp.equals(other.getTimestamp())) return false;
        if (!this.annotation.equals(other.getAnnotation())) return false;

        return true;
    }

    /**
     * @return string representation of an internal log annotation
     */
    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("InternalLogAnnotation.toString()\n"); //$NON-NLS-1$
            f.format(super.toString());
            // %tr prints only the time of day, as hh:mm:ss AM/PM.
            f.format("%20s = %tr\n", "TimeStamp", timestamp); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "Annotation", annotation); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "User", user != null ? user.getUserName() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return f.toString();
        }
    }
}
