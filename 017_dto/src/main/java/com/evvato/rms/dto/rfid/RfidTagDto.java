/*
 * Holds a snapshot of one RFID tag: its id, name and info text, enabled and auto-relocate flags,
 * the reader address and timestamp of a read, and nullable signal strength and battery level. It
 * also holds pairs of Long ids and display names for the asset, the detected location, the
 * location group and the asset's location. Unlike the other rfid classes here, it carries no JAXB
 * annotations. Every member other than toString is a plain getter or setter, and toString prints a
 * subset of these values.
 */
package com.evvato.rms.dto.rfid;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.util.Formatter;

public class RfidTagDto extends BaseDto  {

	private static final long serialVersionUID = -7147690482235789994L;
	
	private String tagName;
	private String tagId;
	private String tagInfo;
	
	/**
	 * The explicit false matches the boolean default; a tag is disabled and not auto-relocating
	 * until set.
	 */
	private boolean enabled = false;
	private boolean autoRelocate = false;
	
	/**
	 * Each Long id below travels with a separate name string; the two are set independently, so
	 * nothing keeps a name in step with its id.
	 */
	private Long asset;
	private String assetName;
	
	private Long location;
	private String locationName;
	
	private Long locationGroup;
	private String locationGroupName;
	
	/**
	 * These are boxed Integers, so an unset reading is null, distinct from a reading of 0.
	 */
	private Integer signalStrength;
	private Integer batteryLevel;
	
	private String readerAddress;
	private DateTimeDto timeStamp;
	
	private Long assetLocation;
	private String assetLocationName;
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	public String getTagName() {
		return tagName;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagInfo() {
		return tagInfo;
	}

	public void setTagInfo(String tagInfo) {
		this.tagInfo = tagInfo;
	}

	public Long getAsset() {
		return asset;
	}

	public void setAsset(Long asset) {
		this.asset = asset;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAutoRelocate() {
		return autoRelocate;
	}

	public void setAutoRelocate(boolean autoRelocate) {
		this.autoRelocate = autoRelocate;
	}

	public Long getLocation() {
		return location;
	}

	public void setLocation(Long location) {
		this.location = location;
	}

	public Integer getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(Integer signalStrength) {
		this.signalStrength = signalStrength;
	}

	public Integer getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(Integer batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	public String getAssetName() {
		return assetName;
	}
	
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	public void setReaderAddress(String readerAddress) {
		this.readerAddress = readerAddress;
	}
	
	public String getReaderAddress() {
		return readerAddress;
	}
	
	public void setTimeStamp(DateTimeDto timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public DateTimeDto getTimeStamp() {
		return timeStamp;
	}

	public void setLocationGroup(Long locationGroup) {
		this.locationGroup = locationGroup;
	}

	public Long getLocationGroup() {
		return locationGroup;
	}

	public void setLocationGroupName(String locationGroupName) {
		this.locationGroupName = locationGroupName;
	}

	public String getLocationGroupName() {
		return locationGroupName;
	}
	
	public void setAssetLocation(Long assetLocation) {
		this.assetLocation = assetLocation;
	}
	
	public Long getAssetLocation() {
		return assetLocation;
	}
	
	public void setAssetLocationName(String assetLocationName) {
		this.assetLocationName = assetLocationName;
	}
	
	public String getAssetLocationName() {
		return assetLocationName;
	}
	
	@Override
	public String toString() {
	  // Prints the tag id, name, reader, timestamp, asset name, detected location name, both flags
	  // and both readings; tagInfo, all the ids and the group and asset-location names are left
	  // out.
	  try (Formatter f = new Formatter(new StringBuilder(500))) {
		  f.format("RfidTagDto.toString()\n");
		  f.format("%20s = %s\n", "Tag id", getTagId());
		  f.format("%20s = %s\n", "Tag name", getTagName());
		  f.format("%20s = %s\n", "ReaderAddress", getReaderAddress());
		  // The timestamp line is skipped when the timestamp is null because the line dereferences
		  // it; otherwise the date text and time text are joined by one space.
		  if (getTimeStamp() != null)
			  f.format("%20s = %s\n", "TimeStamp", getTimeStamp().getDateText() + " " + getTimeStamp().getTimeText());
		  f.format("%20s = %s\n", "AssetName", getAssetName());
		  f.format("%20s = %s\n", "DetectedLocationName", getLocationName());
		  f.format("%20s = %s\n", "Enabled", isEnabled());
		  f.format("%20s = %s\n", "AutoRelocate", isAutoRelocate());
		  // %d accepts a null Integer and prints null, so unset readings need no guard, unlike the
		  // timestamp above.
		  f.format("%20s = %d\n", "SignalStrength", getSignalStrength());
		  f.format("%20s = %d\n", "BatteryLevel", getBatteryLevel());
		  return f.toString();
		}
	}
}
