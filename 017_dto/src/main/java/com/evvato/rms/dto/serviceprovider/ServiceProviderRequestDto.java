/*
 * Holds one request against a provider item: the item reference and name, quantity, free text,
 * modifier, location, and the creation, fulfilment and reopening state. Because XML access is
 * NONE, only the two annotated fields appear in XML, written in propOrder sequence as locationId
 * and then message. The remaining fields are left out of XML.
 */
package com.evvato.rms.dto.serviceprovider;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "serviceProviderRequest")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"location", "userTextEntry"})
public class ServiceProviderRequestDto extends BaseDto {
	private static final long serialVersionUID = -8882888994954518939L;

	// Long reference to the item. Its name is held separately in serviceProviderItemName and is
	// not derived from this value.
	private Long serviceProviderItem;
	
	private String serviceProviderItemName;
	
	private DateTimeDto created;
	
	// Integer, so null stands for no quantity given, distinct from zero.
	private Integer quantity;
	
	@XmlElement(name = "message")
	private String userTextEntry;
	
	private String modifier;
	
	// fulfilled and reopened start false and are independent of their timestamps. Setting a flag
	// does not set its timestamp, so callers set both.
	private boolean fulfilled = false;
	
	private DateTimeDto fulfilledTimestamp;
	
	private boolean reopened = false;
	
	private DateTimeDto reopenedTimestamp;
	
	// Both annotations rename the property, so XML and JSON carry it as locationId while Java code
	// uses getLocation and setLocation.
	@XmlElement(name = "locationId")
	@JsonProperty("locationId")
	private Long location;
	
	public void setServiceProviderItem(Long serviceProviderItem) {
		this.serviceProviderItem = serviceProviderItem;
	}
	
	public Long getServiceProviderItem() {
		return this.serviceProviderItem;
	}
	
	public void setServiceProviderItemName(String serviceProviderItemName) {
		this.serviceProviderItemName = serviceProviderItemName;
	}
	
	public String getServiceProviderItemName() {
		return this.serviceProviderItemName;
	}
	
	public void setCreated(DateTimeDto created) {
		this.created = created;
	}
	
	public DateTimeDto getCreated() {
		return this.created;
	}
	
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	public Integer getQuantity() {
		return this.quantity;
	}
	
	public void setUserTextEntry(String userTextEntry) {
		this.userTextEntry = userTextEntry;
	}
	
	public String getUserTextEntry() {
		return this.userTextEntry;
	}
	
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	
	public String getModifier() {
		return this.modifier;
	}
	
	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}
	
	public boolean isFulfilled() {
		return this.fulfilled;
	}
	
	public void setFulfilledTimestamp(DateTimeDto fulfilledTimestamp) {
		this.fulfilledTimestamp = fulfilledTimestamp;
	}
	
	public DateTimeDto getFulfilledTimestamp() {
		return this.fulfilledTimestamp;
	}
	
	public void setReopened(boolean reopened) {
		this.reopened = reopened;
	}
	
	public boolean isReopened() {
		return this.reopened;
	}
	
	public void setReopenedTimestamp(DateTimeDto reopenedTimestamp) {
		this.reopenedTimestamp = reopenedTimestamp;
	}
	
	public DateTimeDto getReopenedTimestamp() {
		return this.reopenedTimestamp;
	}
	
	public void setLocation(Long location) {
		this.location = location;
	}
	
	public Long getLocation() {
		return this.location;
	}
}
