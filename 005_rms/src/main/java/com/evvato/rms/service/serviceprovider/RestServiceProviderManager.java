package com.evvato.rms.service.serviceprovider;

import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;

import org.springframework.transaction.annotation.Transactional;

/**
 * Manager layer for the REST API to deal with Service Provider Requests
 */
@Transactional
public interface RestServiceProviderManager {

    public ServiceProviderRequestDto createRequest(String providerKey, ServiceProviderRequestDto request);
    
    /**
     * Lookup only, so this method is marked read-only, unlike the other methods in this interface.
     */
    @Transactional(readOnly=true)
    public ServiceProviderRequestDto getRequest(String providerKey, Long requestId);
    
    public void deleteRequest(String providerKey, Long requestId);
}
