package com.evvato.rms.service.serviceprovider;

import com.evvato.rms.dto.serviceprovider.ServiceProviderItemDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Manager layer for service provider requests
 * @see ServiceProviderRequest
 * @see ServiceProviderItem
 *
 */
@Transactional
public interface ServiceProviderManager {
	/**
	 * Find all of the requests associated with the given location id.
	 * @param locationId
	 * @return collection of requests associated with the given location
	 */
	@Transactional(readOnly = true)
    public List<ServiceProviderRequestDto> getServiceRequestsByLocationId(Long locationId);
    
    /**
     * Read-only listing of every service provider item.
     */
    @Transactional(readOnly = true)
    public List<ServiceProviderItemDto> getAllServiceProviders();
    
    /**
     * Each DTO is used only for its id; the request is reloaded before it is deleted.
     */
    public void deleteServiceProviderRequests(List<ServiceProviderRequestDto> serviceProviderRequestDtos);
    
    /**
     * Returns one updated DTO per input DTO, in input order.
     */
    public List<ServiceProviderRequestDto> fulfillServiceProviderRequests(List<ServiceProviderRequestDto> serviceProviderRequestDtos);
    
    /**
     * Cleanup job entry point
     */
    public void purgeAgedServiceProviderRequestRecords();
}
