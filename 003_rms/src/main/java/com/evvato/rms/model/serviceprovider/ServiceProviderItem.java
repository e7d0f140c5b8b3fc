/*
 * Holds the settings for one requestable item as a plain bean: whether it is enabled, whether it
 * may be requested immediately or scheduled, and whether a quantity, a modifier or free text must
 * be supplied, each with its own prompt. It also carries a status type and the set of requests
 * made for it. There is no logic beyond getters and setters, so every rule these settings imply is
 * left to the code that reads them, and no field is checked against another when set.
 */
package com.evvato.rms.model.serviceprovider;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.misc.StatusType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ServiceProviderItem extends BaseEntity implements Serializable {
	private static final long serialVersionUID = -834009063470484220L;

	private String name;
	private String key;
	private String description;
	/**
	 * All boolean flags start false, so a new item is disabled and allows neither immediate nor
	 * scheduled requests until they are set.
	 */
	private boolean enabled = false;
	private boolean allowImmediateRequest = false;
	private boolean allowScheduledRequest = false;
	private boolean quantityRequired = false;
	/**
	 * Boxed Integer, so each bound may be null when unset; nothing here compares minimum to
	 * maximum or checks them against quantityRequired.
	 */
	private Integer minimumQuantity;
	private Integer maximumQuantity;
	private String quantityPrompt;
	private boolean modifierRequired = false;
	private String modifierPrompt;
	private boolean allowFreeformTextEntry = false;
	private String freeformTextPrompt;
	/**
	 * Null until set; there is no default status.
	 */
	private StatusType statusType;
	
	/**
	 * Starts as an empty set; unlike the Troller collections, no add or remove method here links
	 * requests back to this item.
	 */
	private Set<ServiceProviderRequest> serviceProviderRequests = new HashSet<ServiceProviderRequest>(0);


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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

	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}
	
	public StatusType getStatusType() {
		return statusType;
	}

	/**
	 * Replaces the set reference outright, without copying it and without touching any request's
	 * link to this item, so a null argument leaves the field null.
	 */
	public void setServiceProviderRequests(
			Set<ServiceProviderRequest> serviceProviderRequests) {
		this.serviceProviderRequests = serviceProviderRequests;
	}

	public Set<ServiceProviderRequest> getServiceProviderRequests() {
		return serviceProviderRequests;
	}

}
