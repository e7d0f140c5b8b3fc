package com.evvato.rms.service.scheduling;

import com.evvato.rms.dto.scheduling.ResourceProfileDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manage the service for the REST Controller to use.
 * 
 * 
 */
@Transactional
public interface TrollerManager {

    /**
     * Finds {@link ResourceProfileDto}s that are not mapped, ie have no location.
     * 
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    List<ResourceProfileDto> getAllUnmappedResourceProfiles();
}
