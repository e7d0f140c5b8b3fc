/*
 * Serializable holder for a list of service provider requests.
 */
package com.evvato.rms.dto.serviceprovider;

import java.io.Serializable;
import java.util.List;

public class ServiceProviderRequestsDto implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The field is public, so direct writes and the setter both replace the same list.
	 */
	public List<ServiceProviderRequestDto> serviceProviderRequestsDto;
	
	public List<ServiceProviderRequestDto> getServiceProviderRequestsDto() {
		return serviceProviderRequestsDto;
	}
	
	public void setServiceProviderRequestsDto(List<ServiceProviderRequestDto> serviceProviderRequestsDto) {
		this.serviceProviderRequestsDto = serviceProviderRequestsDto;
	}
}
