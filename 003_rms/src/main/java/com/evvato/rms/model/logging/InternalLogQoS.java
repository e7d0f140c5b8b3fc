package com.evvato.rms.model.logging;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * A record of when a threshold tripped and was restored, with the downtime between. It carries the
 * asset, location and status type taken from that threshold.
 */
public class InternalLogQoS
extends BaseEntity
implements Serializable
{
    /** the Constant serialVersionUID. */
    private static final long serialVersionUID = 6254289184390601671L;

    /** the date the message tripped */
    private Date tripped;

    /** the restore time */
    private Date restored;

    /** the downtime */
    private Long downtime;

    private AssetParameterThreshold assetParameterThreshold;

    private Location location;

    private Asset asset;

    private StatusType statusType;

    public InternalLogQoS()
    {
    }

    /**
     * The threshold and its asset parameter must be non-null, or a NullPointerException is thrown.
     * Asset, location and status type are read from them once here, so later changes to the
     * threshold do not show in this record. Tripped, restored and downtime stay null.
     */
    public InternalLogQoS(AssetParameterThreshold assetParameterThreshold)
    {
        this();

        setAssetParameterThreshold(assetParameterThreshold);
        setAsset(assetParameterThreshold.getAssetParameter().getAsset());
        setStatusType(assetParameterThreshold.getStatusType());
        setLocation(assetParameterThreshold.getAssetParameter().getLocation());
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

    public void setAsset(Asset asset)
    {
        this.asset = asset;
    }

    public Asset getAsset()
    {
        return asset;
    }

    /**
     * @param tripped the tripped date to set
     */
    public void setTripped(Date tripped)
    {
        // Stores the Date passed in. The getter returns a copy, so editing a returned Date leaves
        // the record unchanged.
        this.tripped = tripped;
    }

    /**
     * @return the tripped date
     */
    public Date getTripped()
    {
        return (Date) (tripped != null ? tripped.clone() : null);
    }

    /**
     * @param restored the restored date to set
     */
    public void setRestored(Date restored)
    {
        this.restored = restored;
    }

    /**
     * @return the restored date
     */
    public Date getRestored()
    {
        return (Date) (restored != null ? restored.clone() : null);
    }

    /**
     * @param downtime the downtime to set
     */
    public void setDowntime(Long downtime)
    {
        // May be null; nothing here derives it from tripped and restored.
        this.downtime = downtime;
    }

    /**
     * @return the downtime
     */
    public Long getDowntime()
    {
        return downtime;
    }

    /**
     * @return string representation of an internal log QoS record
     */
    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("InternalLog.toString()\n"); //$NON-NLS-1$
            f.format(super.toString());
            // %tr prints only the 12-hour time of day, so a trip and a restore on different days
            // can show the same value. A null date prints "null".
            f.format("%20s = %tr\n", "Tripped", tripped); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %tr\n", "Restored", restored); //$NON-NLS-1$ //$NON-NLS-2$
            f.format("%20s = %s\n", "Location", location != null ? location.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            f.format("%20s = %s\n", "Status Type", statusType != null ? statusType.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return f.toString();
        }
    }
}
