/*
 * Represents one hotlist row for XML under the element name "hotlistItem". Beyond what HotlistDto
 * shows, it adds priority, a single status type, the parameter's value and units, and the tripped
 * threshold's id, name, compare operator and value. Every field is a wrapper type, so any of them
 * can be null. Only the two service-provider ids start non-null, at TRANSIENT (-1). The getters
 * and setters are plain and hold no logic.
 */
package com.evvato.rms.dto.hotlist;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With FIELD access, JAXB reads and writes the fields directly. Renaming a field therefore changes
 * its XML element name, while renaming a getter or setter does not.
 */
@XmlRootElement(name="hotlistItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class HotlistItemDto extends BaseDto {
	private static final long serialVersionUID = -2474697594340176716L;
	/**
	 * Static, so JAXB does not map it. It only seeds the two service-provider id fields below with
	 * -1.
	 */
	private static final long TRANSIENT = -1L;
	
	private String description;
	/**
	 * Integer rather than int so an absent value stays null. HotlistDto uses a primitive int for
	 * hotlistType, which defaults to 0.
	 */
	private Integer priority;
	private Integer hotlistType;
	private String hotlistTypeName;
	/**
	 * One status id here, where HotlistDto holds a list of status-type ids.
	 */
	private Long statusType;
	private String statusTypeName;
	private Date created;
	private Date modified;
	private String relativeDate;
	private String relativeTime;
	private String relativeTimeZoneId;
	/**
	 * No TRANSIENT default here, unlike HotlistDto, so an unset asset is null rather than -1.
	 */
	private Long asset;
	private String assetName;
	private Long assetParameter;
	private String assetParameterName;
	private String assetParameterUnits;
	private Boolean assetParameterResetAllowed;
	/**
	 * The parameter value and the threshold value are kept as text, with units in their own field.
	 * No number parsing or formatting happens in this class.
	 */
	private String assetParameterValue;
	private Long threshold;
	private String thresholdName;
	/**
	 * A raw Integer code with no range check and no mapping to an operator inside this class.
	 */
	private Integer thresholdCompareOperator;
	private String thresholdValue;
	/**
	 * Starts at -1, so an unset request id still appears in the XML as -1 rather than being left
	 * out the way null fields are.
	 */
	private Long serviceProviderRequest = TRANSIENT;
	private String serviceProviderRequestMessage;
	private Long serviceProviderItem = TRANSIENT;
	private String serviceProviderItemName;
	
	/**
	 * JAXB needs this no-argument constructor to create instances when reading XML. Fields then
	 * keep their defaults until matching elements are found.
	 */
	public HotlistItemDto(){
		
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getPriority() {
		return priority;
	}


	public void setPriority(Integer priority) {
		this.priority = priority;
	}


	public Integer getHotlistType() {
		return hotlistType;
	}


	public void setHotlistType(Integer hotlistType) {
		this.hotlistType = hotlistType;
	}


	public String getHotlistTypeName() {
		return hotlistTypeName;
	}


	public void setHotlistTypeName(String hotlistTypeName) {
		this.hotlistTypeName = hotlistTypeName;
	}


	public Long getStatusType() {
		return statusType;
	}


	public void setStatusType(Long statusType) {
		this.statusType = statusType;
	}


	public String getStatusTypeName() {
		return statusTypeName;
	}


	public void setStatusTypeName(String statusTypeName) {
		this.statusTypeName = statusTypeName;
	}


	public Date getCreated() {
		return created;
	}


	public void setCreated(Date created) {
		this.created = created;
	}


	public Date getModified() {
		return modified;
	}


	public void setModified(Date modified) {
		this.modified = modified;
	}


	public String getRelativeDate() {
		return relativeDate;
	}


	public void setRelativeDate(String relativeDate) {
		this.relativeDate = relativeDate;
	}


	public String getRelativeTime() {
		return relativeTime;
	}


	public void setRelativeTime(String relativeTime) {
		this.relativeTime = relativeTime;
	}


	public String getRelativeTimeZoneId() {
		return relativeTimeZoneId;
	}


	public void setRelativeTimeZoneId(String relativeTimeZoneId) {
		this.relativeTimeZoneId = relativeTimeZoneId;
	}


	public Long getAsset() {
		return asset;
	}


	public void setAsset(Long asset) {
		this.asset = asset;
	}


	public String getAssetName() {
		return assetName;
	}


	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}


	public Long getAssetParameter() {
		return assetParameter;
	}


	public void setAssetParameter(Long assetParameter) {
		this.assetParameter = assetParameter;
	}


	public String getAssetParameterName() {
		return assetParameterName;
	}


	public void setAssetParameterName(String assetParameterName) {
		this.assetParameterName = assetParameterName;
	}


	/**
	 * Uses the get prefix on a Boolean. With FIELD access this has no effect on the XML mapping.
	 */
	public Boolean getAssetParameterResetAllowed() {
		return assetParameterResetAllowed;
	}


	public void setAssetParameterResetAllowed(Boolean assetParameterResetAllowed) {
		this.assetParameterResetAllowed = assetParameterResetAllowed;
	}


	public String getAssetParameterValue() {
		return assetParameterValue;
	}


	public void setAssetParameterValue(String assetParameterValue) {
		this.assetParameterValue = assetParameterValue;
	}


	public String getAssetParameterUnits() {
		return assetParameterUnits;
	}


	public void setAssetParameterUnits(String assetParameterUnits) {
		this.assetParameterUnits = assetParameterUnits;
	}


	public Long getThreshold() {
		return threshold;
	}


	public void setThreshold(Long threshold) {
		this.threshold = threshold;
	}


	public String getThresholdName() {
		return thresholdName;
	}


	public void setThresholdName(String thresholdName) {
		this.thresholdName = thresholdName;
	}


	public Integer getThresholdCompareOperator() {
		return thresholdCompareOperator;
	}


	public void setThresholdCompareOperator(Integer thresholdCompareOperator) {
		this.thresholdCompareOperator = thresholdCompareOperator;
	}

	
	public String getThresholdValue() {
		return thresholdValue;
	}

	
	public void setThresholdValue(String thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	
	public Long getServiceProviderRequest() {
		return serviceProviderRequest;
	}

	
	public void setServiceProviderRequest(Long serviceProviderRequest) {
		this.serviceProviderRequest = serviceProviderRequest;
	}

	
	public String getServiceProviderRequestMessage() {
		return serviceProviderRequestMessage;
	}

	
	public void setServiceProviderRequestMessage(
			String serviceProviderRequestMessage) {
		this.serviceProviderRequestMessage = serviceProviderRequestMessage;
	}

	
	public Long getServiceProviderItem() {
		return serviceProviderItem;
	}

	
	public void setServiceProviderItem(Long serviceProviderItem) {
		this.serviceProviderItem = serviceProviderItem;
	}

	
	public String getServiceProviderItemName() {
		return serviceProviderItemName;
	}

	
	public void setServiceProviderItemName(String serviceProviderItemName) {
		this.serviceProviderItemName = serviceProviderItemName;
	}


}
