/*
 * Carries the settings of one service provider item as plain fields with getters and setters,
 * grouped into general, quantity, modifier, freeform text and status sections. Every setter stores
 * its argument unchanged and every getter returns the stored value. No field is derived from
 * another, so callers must keep related fields consistent themselves.
 */
package com.evvato.rms.dto.serviceprovider;

import com.evvato.rms.dto.BaseDto;

public class ServiceProviderItemDto extends BaseDto {
	
	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 7905976286983650464L;

	//general section
	private String name;
	private String description;
	/**
	 * Every boolean flag in this class starts false. A newly built item is therefore disabled and
	 * allows neither immediate nor scheduled requests until the flags are set.
	 */
	private boolean enabled = false;
	private boolean allowImmediateRequest = false;
	private boolean allowScheduledRequest = false;
	
	//quantity section
	private boolean quantityRequired = false;
	/**
	 * Minimum and maximum are Integer rather than int, so null means unset and is distinct from
	 * zero. Nothing here checks that minimum is at most maximum, or that both are set when
	 * quantityRequired is true.
	 */
	private Integer minimumQuantity;
	private Integer maximumQuantity;
	private String quantityPrompt;
	
	//modifier section
	private boolean modifierRequired = false;
	private String modifierPrompt;
	
	//freeform text entry section
	private boolean allowFreeformTextEntry = false;
	private String freeformTextPrompt;
	
	//status section
	private Long statusType;
	/**
	 * The name is stored apart from statusType and neither setter updates the other. A caller that
	 * changes one must also change the other to keep them matching.
	 */
	private String statusTypeName;

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setAllowImmediateRequest(boolean allowImmediateRequest) {
		this.allowImmediateRequest = allowImmediateRequest;
	}
	
	public boolean isAllowImmediateRequest() {
		return allowImmediateRequest;
	}
	
	public void setAllowScheduledRequest(boolean allowScheduledRequest) {
		this.allowScheduledRequest = allowScheduledRequest;
	}
	
	public boolean isAllowScheduledRequest() {
		return allowScheduledRequest;
	}
	
	public void setQuantityRequired(boolean quantityRequired) {
		this.quantityRequired = quantityRequired;
	}
	
	public boolean isQuantityRequired() {
		return quantityRequired;
	}
	
	public void setMaximumQuantity(Integer maximumQuantity) {
		this.maximumQuantity = maximumQuantity;
	}
	
	public Integer getMaximumQuantity() {
		return maximumQuantity;
	}
	
	public void setMinimumQuantity(Integer minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}
	
	public Integer getMinimumQuantity() {
		return minimumQuantity;
	}
	
	public void setQuantityPrompt(String quantityPrompt) {
		this.quantityPrompt = quantityPrompt;
	}
	
	public String getQuantityPrompt() {
		return quantityPrompt;
	}
	
	public void setModifierRequired(boolean modifierRequired) {
		this.modifierRequired = modifierRequired;
	}
	
	public boolean isModifierRequired() {
		return modifierRequired;
	}
	
	public void setModifierPrompt(String modifierPrompt) {
		this.modifierPrompt = modifierPrompt;
	}
	
	public String getModifierPrompt() {
		return modifierPrompt;
	}
	
	public void setAllowFreeformTextEntry(boolean allowFreeformTextEntry) {
		this.allowFreeformTextEntry = allowFreeformTextEntry;
	}
	
	public boolean isAllowFreeformTextEntry() {
		return allowFreeformTextEntry;
	}
	
	public void setFreeformTextPrompt(String freeformTextPrompt) {
		this.freeformTextPrompt = freeformTextPrompt;
	}
	
	public String getFreeformTextPrompt() {
		return freeformTextPrompt;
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
	
}
