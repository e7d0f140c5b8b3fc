package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * An entry that ties a status type and location to an asset parameter threshold, plus the
 * annotations attached to it. Annotation membership is kept two-way by addInternalLogAnnotation
 * and removeInternalLogAnnotation.
 */
public class InternalLog
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = 6254289184390601671L;

    private Date timestamp;

    private AssetParameterThreshold assetParameterThreshold;

    private Location location;

    private Asset asset;

    private StatusType statusType;

    private String message;

    private String parameterValue;

    private boolean parameterThresholdIdTripped;

    private Set<InternalLogAnnotation> internalLogAnnotations;

    public InternalLog()
    {
        // Starts empty rather than null, so toString and the add and remove methods work on a
        // freshly built log.
        internalLogAnnotations = new HashSet<>(0);
    }

    /**
     * Leaves timestamp, message, parameterValue and asset null until their setters are called.
     */
    public InternalLog(AssetParameterThreshold assetParameterThreshold,
                       Location location,
                       StatusType statusType,
                       boolean parameterThresholdIdTripped)
    {
        // Runs the default constructor so the annotation set exists before anything else is set.
        this();

        this.assetParameterThreshold = assetParameterThreshold;
        this.location = location;
        this.statusType = statusType;
        this.parameterThresholdIdTripped = parameterThresholdIdTripped;
    }

    /**
     * returns a defensive copy of <strong>timestamp</strong>.
     *
     * @return the timestamp as a Date
     */
    public Date getTimestamp()
    {
        return (Date) (timestamp != null ? timestamp.clone() : null);
    }

    /**
     * sets a defensive copy of <strong>timestamp</strong>.
     *
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(Date timestamp)
    {
        this.timestamp = (Date) (timestamp != null ? timestamp.clone() : null);
    }

    /**
     * returns <strong>assetParameterThreshold</strong>.
     *
     * @return the assetParameterThreshold
     */
    public AssetParameterThreshold getAssetParameterThreshold()
    {
        return assetParameterThreshold;
    }

    /**
     * @param assetParameterThreshold the assetParameterThreshold to set
     */
    public void setAssetParameterThreshold(AssetParameterThreshold assetParameterThreshold)
    {
        this.assetParameterThreshold = assetParameterThreshold;
    }

    /**
     * returns <strong>location</strong>.
     *
     * @return the location
     */
    public Location getLocation()
    {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(Location location)
    {
        this.location = location;
    }

    /**
     * returns <strong>statusType</strong>.
     *
     * @return the statusType
     */
    public StatusType getStatusType()
    {
        return statusType;
    }

    /**
     * @param statusType the statusType to set
     */
    public void setStatusType(StatusType statusType)
    {
        this.statusType = statusType;
    }

    /**
     * returns <strong>message</strong>.
     *
     * @return the message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * returns <strong>parameterValue</strong>.
     *
     * @return the parameterValue
     */
    public String getParameterValue()
    {
        return parameterValue;
    }

    /**
     * @param parameterValue the parameterValue to set
     */
    public void setParameterValue(String parameterValue)
    {
        this.parameterValue = parameterValue;
    }

    /**
     * returns <strong>parameterThresholdIdTripped</strong>.
     *
     * @return the parameterThresholdIdTripped
     */
    public boolean isParameterThresholdIdTripped()
    {
        return parameterThresholdIdTripped;
    }

    /**
     * sets <strong>parameterThresholdIdTripped</strong>.
     *
     * @param parameterThresholdIdTripped the parameterThresholdIdTripped to set
     */
    public void setParameterThresholdIdTripped(boolean parameterThresholdIdTripped)
    {
        this.parameterThresholdIdTripped = parameterThresholdIdTripped;
    }

    @Override
    public String toString()
    {
        // Each field is one line with its label right-aligned in 20 characters. %tr prints only
        // the 12-hour time, so 14:05:09 shows as "02:05:09 PM" with no date, and a null timestamp
        // prints "null".
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("InternalLog.toString()\n"); //$NON-NLS-1$
            f.format(super.toString());
            f.format("%20s = %tr\n", "TimeStamp", timestamp); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "Message", getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            // A missing location or status type prints as an empty value rather than throwing.
            f.format("%20s = %s\n", "Location", location != null ? location.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            f.format("%20s = %s\n", "Status Type", statusType != null ? statusType.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            f.format("%20s = %d\n", "AnnotationCount", internalLogAnnotations.size()); //$NON-NLS-1$ //$NON-NLS-2$

            for(InternalLogAnnotation anno : internalLogAnnotations)
            {
                f.format("%20s = %s\n", "Annotation: ", anno.toString());
            }

            return f.toString();
        }
    }

    public void setAsset(Asset asset)
    {
        this.asset = asset;
    }

    public Asset getAsset()
    {
        return asset;
    }

    /**
     * sets <strong>internalLogAnnotations</strong>.
     *
     * @param internalLogAnnotations the internalLogAnnotations to set
     */
    public void setInternalLogAnnotations(Set<InternalLogAnnotation> internalLogAnnotations)
    {
        // The set is stored as given, not copied, so the caller and this log share it from then
        // on.
        this.internalLogAnnotations = internalLogAnnotations;
    }

    /**
     * returns <strong>internalLogAnnotations</strong>.
     *
     * @return the internalLogAnnotations
     */
    public Set<InternalLogAnnotation> getInternalLogAnnotations()
    {
        return internalLogAnnotations;
    }

    /**
     * @param internalLogAnnotation the annotation to attach to this log
     */
    public void addInternalLogAnnotation(InternalLogAnnotation internalLogAnnotation)
    {
        if (internalLogAnnotation == null)
        {
            throw new IllegalArgumentException("Null InternalLogAnnotation disallowed!");
        }
        // The back-reference is set before adding, so both sides agree once the call returns. The
        // set matches annotations by timestamp and text, so one equal to an existing member is not
        // added again, though its back-reference is still set.
        internalLogAnnotation.setInternalLog(this);
        internalLogAnnotations.add(internalLogAnnotation);
    }

    /**
     * @param internalLogAnnotation the annotation to detach from this log
     */
    public void removeInternalLogAnnotation(InternalLogAnnotation internalLogAnnotation)
    {
        if (internalLogAnnotation == null)
        {
            throw new IllegalArgumentException("Null InternalLogAnnotation disallowed!");
        }
        // Removal finds the annotation by timestamp and text, so changing either after adding
        // stops it from being found.
        internalLogAnnotations.remove(internalLogAnnotation);
        internalLogAnnotation.setInternalLog(null);
    }
}
