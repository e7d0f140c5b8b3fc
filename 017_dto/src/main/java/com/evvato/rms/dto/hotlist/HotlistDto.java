/*
 * Summarises one hotlist entry for display. Each related record is held as a Long id next to a
 * readable name, along with type, status-type ids, created and modified dates, preformatted local
 * and relative date and time strings, and three display flags. Most id fields start at TRANSIENT
 * (-1) rather than null, so an unset link reads -1. Accessors only store and return values;
 * toString is the one method with logic, building a multi-line dump that starts with BaseDto's own
 * text.
 */
package com.evvato.rms.dto.hotlist;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 * Represents a Hotlist getting passed with additional details
 */
public class HotlistDto extends BaseDto {
	private static final long serialVersionUID = -4654143188611295559L;
	/**
	 * Sentinel for an id that has not been assigned. It is used only as a starting value, and the
	 * setters still accept null or any other Long afterwards.
	 */
	private static final long TRANSIENT = -1L;

	private String description;
	private Date created;
	private Date modified;
	private int hotlistType;
	private String hotlistTypeName;
	/**
	 * A list of ids rather than one status. It is null until set, and toString joins it into a
	 * comma-separated string.
	 */
	private List<Long> statusTypes;
	/**
	 * Starts at TRANSIENT. setAsset(null) is accepted, and toString then prints null in the (%d)
	 * slot instead of -1.
	 */
	private Long asset = TRANSIENT;
	private String assetName;
	private Long notificationProvider = TRANSIENT;
	private String notificationProviderName;
	private Long clientGateway = TRANSIENT;
	private Long assetParameter = TRANSIENT;
	private String assetParameterName;
	private boolean assetParameterResetAllowed = false;
	private Long user = TRANSIENT;
	private String userName;
	private Long userContact = TRANSIENT;
	private String userContactName;
	private Long location = TRANSIENT;
	private String locationName;
	/**
	 * Unlike the link ids around it, this has no TRANSIENT default, so it reads null until set.
	 */
	private Long locationPrestige;
	private Long parentGroup = TRANSIENT;
	private String parentGroupName;
	private Long serviceProviderRequest = TRANSIENT;
	private String serviceProviderRequestMessage;
	private Long serviceProviderItem = TRANSIENT;
	private String serviceProviderItemName;
	
	/**
	 * This field and the relative ones below are held as already formatted strings with their own
	 * zone id. Nothing here parses them or derives them from created.
	 */
	private String localDate;
	
	private String localTime;
	
	private String localTimeZoneId;
	
	private String relativeDate;
	
	private String relativeTime;
	
	private String relativeTimeZoneId;
	
	/**
	 * Display flags set explicitly to false, which is also Java's default. toString prints all
	 * three.
	 */
	private boolean hidden = false;
	
	private boolean markedForDeletion = false;

	private boolean editable = false;
	
	
	public HotlistDto(){

	}
	
	/**
	 * Sets only the id, through BaseDto.setId. Every other field keeps its default: link ids at
	 * -1, names and dates null, flags false.
	 */
	public HotlistDto(Long id) {
		setId(id);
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
	
	public void setNotificationProvider(Long notificationProvider) {
		this.notificationProvider = notificationProvider;
	}
	
	public Long getNotificationProvider() {
		return notificationProvider;
	}
	
	public void setNotificationProviderName(String notificationProviderName) {
		this.notificationProviderName = notificationProviderName;
	}
	
	public String getNotificationProviderName() {
		return notificationProviderName;
	}
	
	public void setClientGateway(Long clientGateway) {
		this.clientGateway = clientGateway;
	}
	
	public Long getClientGateway() {
		return clientGateway;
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

	public void setUserContact(Long userContact) {
		this.userContact = userContact;
	}
	
	public Long getUserContact() {
		return userContact;
	}

	public void setUserContactName(String userContactName) {
		this.userContactName = userContactName;
	}
	
	public String getUserContactName() {
		return userContactName;
	}
	
	public Long getUser() {
		return user;
	}

	public void setUser(Long user) {
		this.user = user;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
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
	
	public Long getLocationPrestige() {
		return locationPrestige;
	}

	public void setLocationPrestige(Long locationPrestige) {
		this.locationPrestige = locationPrestige;
	}
	
	public Long getParentGroup() {
		return parentGroup;
	}
	
	public void setParentGroup(Long parentGroup) {
		this.parentGroup = parentGroup;
	}
	
	public String getParentGroupName() {
		return parentGroupName;
	}
	
	public void setParentGroupName(String parentGroupName) {
		this.parentGroupName = parentGroupName;
	}

	public List<Long> getStatusTypes() {
		return statusTypes;
	}
	
	public void setStatusTypes(List<Long> statusTypes) {
		this.statusTypes = statusTypes;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
	
	public Date getCreated() {
		return created;
	}
	
	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}
	
	public void setHotlistType(int hotlistType) {
		this.hotlistType = hotlistType;
	}
	
	public int getHotlistType() {
		return hotlistType;
	}

	public void setHotlistTypeName(String hotlistTypeName) {
		this.hotlistTypeName = hotlistTypeName;
	}
	
	public String getHotlistTypeName() {
		return hotlistTypeName;
	}
	
	public void setServiceProviderRequest(Long serviceProviderRequest) {
		this.serviceProviderRequest = serviceProviderRequest;
	}
	
	public Long getServiceProviderRequest() {
		return serviceProviderRequest;
	}
	
	public void setServiceProviderRequestMessage(String serviceProviderRequestMessage) {
		this.serviceProviderRequestMessage = serviceProviderRequestMessage;
	}
	
	public String getServiceProviderRequestMessage() {
		return serviceProviderRequestMessage;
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
	
	public String getLocalDate() {
		return localDate;
	}

	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getLocalTimeZoneId() {
		return localTimeZoneId;
	}

	public void setLocalTimeZoneId(String localTimeZoneId) {
		this.localTimeZoneId = localTimeZoneId;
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

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isMarkedForDeletion() {
		return markedForDeletion;
	}

	public void setMarkedForDeletion(boolean markedForDeletion) {
		this.markedForDeletion = markedForDeletion;
	}

	public boolean isAssetParameterResetAllowed() {
		return assetParameterResetAllowed;
	}

	public void setAssetParameterResetAllowed(boolean assetParameterResetAllowed) {
		this.assetParameterResetAllowed = assetParameterResetAllowed;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Produces a labelled, multi-line dump for logging. Each label is right-aligned in 20
	 * characters, and ids sit in parentheses beside their names.
	 */
	@Override
	public String toString(){
		// The StringBuilder starts with capacity 500 and grows as needed. Try-with-resources
		// closes the Formatter, but the return expression is evaluated before that close, so the
		// built text is read while the Formatter is still open.
		try (Formatter f = new Formatter(new StringBuilder(500))){
			f.format("HotlistDto.toString()\n");
			// BaseDto's text is inserted as-is with no newline added here, so its own line endings
			// decide where the next label starts.
			f.format("%s", super.toString());
			f.format("%20s = %s\n", "Description", getDescription());
			// %20s pads short labels on the left: "Asset" gets 15 spaces. Longer ones such as
			// "Parameter Reset Allowed" (23 characters) are not cut; they push that line's columns
			// to the right.
			f.format("%20s(%d) = %s\n", "Hotlist Type Name", getHotlistType(), getHotlistTypeName());
			StringBuilder stString = new StringBuilder(100);
			// A null list is skipped, leaving an empty string. A null element is appended as the
			// text "null".
			if(statusTypes != null){
				for(Long stId : statusTypes){
					stString.append(stId).append(",");
				}
			}
			// Each id is appended with a trailing comma, and the last character is dropped: [3, 7]
			// becomes "3,7," and then "3,7". The length check keeps deleteCharAt from being called
			// on an empty builder.
			if(stString.length() > 0)
				stString.deleteCharAt(stString.length()-1);
			f.format("%20s = %s\n", "Status Type ID(s)", stString.toString());
			// %d with a Long prints the number, so an unset asset shows as -1. A null id prints as
			// null rather than throwing.
			f.format("%20s(%d) = %s\n", "Asset", getAsset(), getAssetName());
			f.format("%20s(%d) = %s\n", "Location", getLocation(), getLocationName());
			f.format("%20s(%d) = %s\n", "Parent Group", getParentGroup(), getParentGroupName());
			f.format("%20s(%d) = %s\n", "Parameter", getAssetParameter(), getAssetParameterName());
			// %s on a boolean prints true or false.
			f.format("%20s = %s\n", "Parameter Reset Allowed", isAssetParameterResetAllowed());
			// Created is printed twice, as Date text and as epoch milliseconds. With a null date,
			// String.valueOf gives "null" and the conditional passes null, so the %d slot also
			// prints null instead of failing on getTime.
			f.format("%20s = %s  -- (%d)\n", "Created", String.valueOf(created),
					created == null ? null : Long.valueOf(created.getTime()));
			f.format("%20s = %s | %s | %s\n", "Local Date | Time | TZ", localDate,localTime,localTimeZoneId);
			f.format("%20s = %s | %s | %s\n", "Relative Date | Time | TZ", relativeDate,relativeTime,relativeTimeZoneId);
			f.format("%20s = %s\n", "Editable", isEditable());
			f.format("%20s = %s\n", "Hidden", isHidden());
			f.format("%20s = %s\n", "Marked for Delete", isMarkedForDeletion());
			return f.toString();
		}
	}
}
