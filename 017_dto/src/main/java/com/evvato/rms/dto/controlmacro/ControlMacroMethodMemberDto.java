/*
 * Links a control macro method reference to an asset and a location, each held as a Long with a
 * display name beside it, plus the location's time zone as a String. The no-argument constructor
 * leaves every field null until its setter is called.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;

public class ControlMacroMethodMemberDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -6375381840600068114L;

	private Long controlMacroMethod;
	private String controlMacroMethodName;
	private Long asset;
	private String assetName;
	private Long location;
	private String locationName;
	/**
	 * The time zone is kept as a plain String; no parsing or validation of it happens here.
	 */
	private String locationTimezone;
	
	public ControlMacroMethodMemberDto() {
		
	}

	/**
	 * The method reference and its name are separate fields; setting one does not update the
	 * other.
	 */
	public void setControlMacroMethod(Long controlMacroMethod) {
		this.controlMacroMethod = controlMacroMethod;
	}

	public Long getControlMacroMethod() {
		return controlMacroMethod;
	}

	public void setControlMacroMethodName(String controlMacroMethodName) {
		this.controlMacroMethodName = controlMacroMethodName;
	}

	public String getControlMacroMethodName() {
		return controlMacroMethodName;
	}

	public void setAsset(Long asset) {
		this.asset = asset;
	}

	public Long getAsset() {
		return asset;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setLocation(Long location) {
		this.location = location;
	}

	public Long getLocation() {
		return location;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationTimezone(String locationTimezone) {
		this.locationTimezone = locationTimezone;
	}

	public String getLocationTimezone() {
		return locationTimezone;
	}

}
