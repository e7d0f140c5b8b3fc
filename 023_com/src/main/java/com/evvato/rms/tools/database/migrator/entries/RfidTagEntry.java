/*
 * Plain holder for the column values of one source RFIDTag row, filled through its setters.
 * Getters exist for the device id, tag id, relocatable and enabled flags, location, tag name and
 * tag info; the other fields are only set here.
 */
package com.evvato.rms.tools.database.migrator.entries;
import java.util.Date;
/**
 * One source RFIDTag row.
 */
public class RfidTagEntry {
	/**
	 * Long and Integer fields can hold null for a missing column value, while the boolean fields
	 * start as false and cannot tell a missing value apart from false.
	 */
	private Long internalTagID;
	private Integer idDeviceID;
	private String tagID;
	private boolean relocatable;
	private boolean enabled;
	private boolean trackHistory;
	private Integer batteryLevel;
	private Integer signalStrength;
	private boolean online;
	private Integer location;
	/**
	 * A java.util.Date holds only an instant; no time zone is stored with it.
	 */
	private Date timeStamp;
	private String tagName;
	private String tagInfo;

	public void setInternalTagID(Long internalTagID) {
		this.internalTagID = internalTagID;
	}

	public Integer getIdDeviceID() {
		return idDeviceID;
	}

	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public boolean getRelocatable() {
		return relocatable;
	}

	public void setRelocatable(boolean relocatable) {
		this.relocatable = relocatable;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTrackHistory(boolean trackHistory) {
		this.trackHistory = trackHistory;
	}

	public void setBatteryLevel(Integer batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setSignalStrength(Integer signalStrength) {
		this.signalStrength = signalStrength;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagInfo() {
		return tagInfo;
	}

	public void setTagInfo(String tagInfo) {
		this.tagInfo = tagInfo;
	}
}
