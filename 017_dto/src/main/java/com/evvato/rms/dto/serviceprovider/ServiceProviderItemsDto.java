/*
 * Wraps a list of service provider items as the XML root element serviceProviderItems.
 */
package com.evvato.rms.dto.serviceprovider;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "serviceProviderItems")
@XmlAccessorType(XmlAccessType.NONE)
public class ServiceProviderItemsDto implements Serializable {
    private static final long serialVersionUID = 1601033833959075991L;

	private List<ServiceProviderItemDto> serviceProviderItems;
	
	/**
	 * With access type NONE only this annotated getter is mapped, so each list entry becomes a
	 * serviceProviderItem element. The list stays null until set, since no default is created.
	 */
	@XmlElement(name="serviceProviderItem")
	public List<ServiceProviderItemDto> getServiceProviderItems() {
		return this.serviceProviderItems;
	}
	
	public void setServiceProviderItems(List<ServiceProviderItemDto> serviceProviderItems) {
		this.serviceProviderItems = serviceProviderItems;
	}
}
