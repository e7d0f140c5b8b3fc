package com.evvato.rms.model.rfid;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a single and unique RFID tag. The structure and
 * composition of RFID tag reader associations is similar to that to
 * location-asset associations because they work basically the same way.
 * 
 */
public class RfidTag extends BaseEntity implements Serializable {
    /** Keys for parameter constants defined for RFID */
    public static final String RFID_PARAMETER_SIGNALSTRENGTH = "RFID Tag Signal Strength";
    /**
     * These are keys for the tag parameters reported for each tag.
     */
    public static final String RFID_PARAMETER_BATTERYLEVEL = "RFID Tag Battery Level";
    public static final String RFID_PARAMETER_DETECTEDLOCATION = "RFID Tag Detected Location";
    public static final String RFID_PARAMETER_TAGONLINE = "RFID Tag Online";

    private static final long serialVersionUID = 1332469979498153450L;

    /** The name for this RFID tag */
    private String tagName;

    /** The unique identifier for this RFID tag */
    private String tagId;

    /** Optional Installer information about this TAG */
    private String tagInfo;

    /** Whether this tag is enabled. */
    private boolean enabled;

    /** Whether this tag may be relocated automatically. */
    private boolean autoRelocate;

    /** Many-to-one with asset this RFID is installed on. */
    private Asset asset;

    /** One-many with associations */
    private Set<RfidTagStatus> rfidTagStatuses = new HashSet<>(0);

    /**
     * One-to-one Most recently assigned active reader association. Values in this
     * status are returned for signal strength, battery level and timestamp.
     */
    private RfidTagStatus activeStatus = null;

    /** The location of this tag, may be null. */
    private Location location;

    /**
     * A value of null is used when the tag has one or more tag reader
     * associations. If all associations are lost then this value is set to the
     * current date-timestamp.
     */
    private Date lastTotalLost;

    /** Default no-arg constructor */
    public RfidTag() {
    }

    /**
     * Constructor for a tag that is disabled and has no asset. The signal
     * strength and battery level are ignored.
     * 
     * @param tagId
     * @param tagName
     * @param tagInfo
     */
    public RfidTag(String tagId, String tagName, String tagInfo, int signalStrength, int batteryLevel) {
	// Signal strength and battery level are not stored; they are read from the active status. The
	// tag starts disabled, without auto-relocate and without an asset.
	this.tagId = tagId;
	this.tagName = tagName;
	this.tagInfo = tagInfo;
    }

    /**
     * @param asset
     * @param tagId
     * @param enabled
     * @param autoRelocate
     */
    public RfidTag(Asset asset, String tagId, boolean enabled, boolean autoRelocate) {
	this.asset = asset;
	this.tagId = tagId;
	this.enabled = enabled;
	this.autoRelocate = autoRelocate;
    }

    /**
     * @return the asset
     */
    public Asset getAsset() {
	return asset;
    }

    /**
     * @param asset
     *            the asset to set
     */
    public void setAsset(Asset asset) {
	this.asset = asset;
    }

    /**
     * @return the tagId
     */
    public String getTagId() {
	return tagId;
    }

    /**
     * @param tagId
     *            the tagId to set
     */
    public void setTagId(String tagId) {
	this.tagId = tagId;
    }

    /**
     * @return the tagName
     */
    public String getTagName() {
	return tagName;
    }

    /**
     * @param tagName
     *            the tagName to set
     */
    public void setTagName(String tagName) {
	this.tagName = tagName;
    }

    /**
     * @return the tagInfo
     */
    public String getTagInfo() {
	return tagInfo;
    }

    /**
     * @param tagInfo
     *            the tagInfo to set
     */
    public void setTagInfo(String tagInfo) {
	this.tagInfo = tagInfo;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
	return enabled;
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    /**
     * @return the autoRelocate
     */
    public boolean isAutoRelocate() {
	return autoRelocate;
    }

    /**
     * @param autoRelocate
     *            the autoRelocate to set
     */
    public void setAutoRelocate(boolean autoRelocate) {
	this.autoRelocate = autoRelocate;
    }

    /**
     * @return the rfidTagStatuses
     */
    public Set<RfidTagStatus> getRfidTagStatuses() {
	return rfidTagStatuses;
    }

    /**
     * @param rfidTagStatuses
     *            the rfidTagStatuses to set
     */
    public void setRfidTagStatuses(Set<RfidTagStatus> rfidTagStatuses) {
	this.rfidTagStatuses = rfidTagStatuses;
    }

    /**
     * Adds a tag reader association to this tag.
     * 
     * @param rfidTagStatus
     */
    public void addRfidTagStatus(RfidTagStatus rfidTagStatus) {
	if (rfidTagStatus == null) {
	    throw new IllegalArgumentException("Null RfidTagStatus disallowed!");
	}
	rfidTagStatus.setRfidTag(this);
	rfidTagStatuses.add(rfidTagStatus);
	// Any new association means the tag is seen again, so the lost timestamp is cleared.
	if (lastTotalLost != null) {
	    lastTotalLost = null;
	}
    }

    /**
     * Removes a single RFID tag reader association for this tag instance.
     * 
     * @param rfidTagStatus
     */
    public void removeRfidTagStatus(RfidTagStatus rfidTagStatus) {
	if (rfidTagStatus == null) {
	    throw new IllegalArgumentException("Null RfidTagStatus disallowed!");
	}
	rfidTagStatuses.remove(rfidTagStatus);
	rfidTagStatus.setRfidTag(null);
	// The lost time is stamped only when the last association goes. It is also stamped when the
	// set is already empty, even if the status was not in it.
	if (rfidTagStatuses.size() == 0) {
	    lastTotalLost = Calendar.getInstance().getTime();
	}
    }

    /**
     * Ignored; the signal strength is taken from the active status.
     * 
     * @param signalStrength
     */
    public void setSignalStrength(int signalStrength) {
    }

    /**
     * @return 0 or the current activeStatus's signalStrength.
     */
    public int getSignalStrength() {
	// An active status whose id is -1 counts as absent, and 0 is returned.
	if (activeStatus != null && activeStatus.getId() != TRANSIENT) {
	    return activeStatus.getSignalStrength();
	}
	return 0;
    }

    /**
     * Ignored; the battery level is taken from the active status.
     * 
     * @param batteryLevel
     */
    public void setBatteryLevel(int batteryLevel) {
    }

    /**
     * @return 0 or the current activeStatus's batteryLevel.
     */
    public int getBatteryLevel() {
	// As for signal strength, an id of -1 counts as no active status.
	if (activeStatus != null && activeStatus.getId() != TRANSIENT) {
	    return activeStatus.getBatteryLevel();
	}
	return 0;
    }

    /**
     * Ignored; the timestamp is taken from the active status or lastTotalLost.
     * 
     * @param batteryLevel
     */
    public void setTimestamp(Date batteryLevel) {
    }

    /**
     * @return Date of the activeStatus or the lastTotalLost date if the tag
     *         currently has no active status.
     */
    public Date getTimestamp() {
	// Falls back to lastTotalLost, which is null until the tag has lost all of its associations.
	if (activeStatus != null && activeStatus.getId() != TRANSIENT) {
	    // The status getter hands back a copy of its stored date.
	    return activeStatus.getTimestamp();
	}
	return lastTotalLost;
    }

    /**
     * @param activeStatus
     *            the activeStatus to set
     */
    public void setActiveStatus(RfidTagStatus activeStatus) {
	this.activeStatus = activeStatus;
    }

    /**
     * @return activeStatus
     */
    public RfidTagStatus getActiveStatus() {
	return activeStatus;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(Location location) {
	this.location = location;
    }

    /**
     * @return the location
     */
    public Location getLocation() {
	return location;
    }

    /**
     * @return the value of when the last of its associations was lost, null signals
     *         no losses.
     */
    public Date getLastTotalLost() {
	return lastTotalLost;
    }

    /**
     * @param lastTotalLost
     */
    public void setLastTotalLost(Date lastTotalLost) {
	this.lastTotalLost = lastTotalLost;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	// Identity rests on tagId alone, so tagId must be non-null. Changing it while the tag sits in
	// a hash set leaves the tag under its old hash.
	return getTagId().hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (!(obj instanceof RfidTag))
	    return false;
	RfidTag other = (RfidTag) obj;
	// Two tags with the same tagId are equal regardless of asset, location or associations.
	return getTagId().equals(other.getTagId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	try (Formatter f = new Formatter(new StringBuilder(500))) {
	    f.format("RfidTag.toString()\n");
	    f.format("%20s = %s\n", "Tag id", getTagId());
	    f.format("%20s = %s\n", "Enabled", enabled);
	    f.format("%20s = %s\n", "AutoRelocate", autoRelocate);
	    if (asset != null) {
		// The asset id is formatted with %d, so it must be an integral number.
		f.format("%20s = %d\n", "Asset Id", getAsset().getId());
		f.format("%20s = %s\n", "Asset name", getAsset().getName());
	    } else {
		f.format("%20s = %s\n", "Asset", "none assigned");
	    }
	    return f.toString();
	}
    }
}
