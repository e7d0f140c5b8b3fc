/*
 * Describes one internal log event raised for an asset parameter threshold. Each referenced entity
 * (threshold, location, asset, parameter, status type) travels as a Long id beside a display name.
 * The event also carries the message, the recorded parameter value, a tripped flag, a local date,
 * time and zone kept as plain strings, and its attached annotations. toString prints the names
 * rather than the ids, then nests each annotation's own multi-line toString output.
 */
package com.evvato.rms.dto.logging;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.List;

public class InternalLogDto extends BaseDto {

	private static final long serialVersionUID = 8529187369816374259L;
	
	// Base fields 
	private Long assetParameterThreshold;
	private String assetParameterThresholdName;
	/**
	 * Every Long reference field has a String companion holding its display name. The setters keep
	 * the two independent, so callers must set both to keep them consistent.
	 */
	private Long location;
	private String locationName;
	private Long asset;
	private String assetName;
	private Long assetParameter;
	private String assetParameterName;
	private Long statusType;
	private String statusTypeName;
	private String message;
	private String parameterValue;
	/**
	 * A Boolean that may be null, so toString prints it as null when unset.
	 */
	private Boolean parameterThresholdIdTripped;
	
	// Local date and time fields
	private String localDate;
	/**
	 * Stored as already formatted strings; nothing here parses them or checks that they agree with
	 * the zone id.
	 */
	private String localTime;
	private String localTimeZoneId;
	
	// Nested list
	private List<InternalLogAnnotationDto> internalLogAnnotations;
	
	// Getters & Setters
	public void setAssetParameterThreshold(Long assetParameterThreshold) {
		this.assetParameterThreshold = assetParameterThreshold;
	}
	public Long getAssetParameterThreshold() {
		return assetParameterThreshold;
	}
	public void setAssetParameterThresholdName(String assetParameterThresholdName) {
		this.assetParameterThresholdName = assetParameterThresholdName;
	}
	public String getAssetParameterThresholdName() {
		return assetParameterThresholdName;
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
	public void setStatusType(Long statusType) {
		this.statusType = statusType;
	}
	public Long getStatusType() {
		return statusType;
	}
	public void setStatusTypeName(String statusTypeName) {
		this.statusTypeName = statusTypeName;
	}
	public String getStatusTypeName() {
		return statusTypeName;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	
	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
	public String getParameterValue() {
		return parameterValue;
	}
	
	public void setParameterThresholdIdTripped(Boolean parameterThresholdIdTripped) {
		this.parameterThresholdIdTripped = parameterThresholdIdTripped;
	}
	public Boolean getParameterThresholdIdTripped() {
		return parameterThresholdIdTripped;
	}
	
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			
			f.format("InternalLogDto.toString()\n");
			f.format(super.toString());
			// Only names are printed here, so a line reads null when its name was not filled in,
			// even if the matching id is set.
			f.format("%20s = %s\n", "Threshold", assetParameterThresholdName);
			f.format("%20s = %s\n", "Asset", assetName);
			f.format("%20s = %s\n", "Location", locationName);
			f.format("%20s = %s\n", "Time", localTime);
			f.format("%20s = %s\n", "Date", localDate);
			f.format("%20s = %s\n", "Zone", localTimeZoneId);
			f.format("%20s = %s\n", "Value", parameterValue);
			f.format("%20s = %s\n", "Tripped", parameterThresholdIdTripped);
			
			// A null list and an empty list both report zero annotations. The null case prints the
			// literal string 0; the empty case prints size() and then no entries.
			if ( internalLogAnnotations != null ) {
				f.format("%20s = %d\n", "AnnotationCount", internalLogAnnotations.size());
				for ( InternalLogAnnotationDto anno : internalLogAnnotations ) {
					// %s calls the annotation's toString, which needs that annotation's timestamp
					// to be set and adds its own header and lines after the Annotation label.
					f.format("%20s = %s\n", "Annotation", anno);
				}
			}
			else
				f.format("%20s = %s\n", "AnnotationCount", "0");
			
			return f.toString();
		} 
		
	}
	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}
	public String getLocalDate() {
		return localDate;
	}
	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}
	public String getLocalTime() {
		return localTime;
	}
	public void setLocalTimeZoneId(String localTimeZoneId) {
		this.localTimeZoneId = localTimeZoneId;
	}
	public String getLocalTimeZoneId() {
		return localTimeZoneId;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show up in this DTO and in
	 * toString.
	 */
	public void setInternalLogAnnotations(
			List<InternalLogAnnotationDto> internalLogAnnotations) {
		this.internalLogAnnotations = internalLogAnnotations;
	}
	public List<InternalLogAnnotationDto> getInternalLogAnnotations() {
		return internalLogAnnotations;
	}

	public void setAssetParameter(Long assetParameter) {
		this.assetParameter = assetParameter;
	}
	public Long getAssetParameter() {
		return assetParameter;
	}
	
	public void setAssetParameterName(String assetParameterName) {
		this.assetParameterName = assetParameterName;
	}
	public String getAssetParameterName() {
		return assetParameterName;
	}
	
}
