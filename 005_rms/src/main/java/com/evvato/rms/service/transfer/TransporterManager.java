/*
 * Declares configuration operations that list transporters, assign a transporter to a location
 * group and delete one by id. Each runs in a transaction and is limited to the
 * manage-configuration role.
 */
package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.transfer.TransporterDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface TransporterManager {

    @Secured("ROLE_MANAGE_CONFIGURATION")
    public List<TransporterDto> getAllTransporters();

    @Secured("ROLE_MANAGE_CONFIGURATION")
    public LocationGroupDto assignTransporterToLocationGroup(LocationGroupDto locationGroup);

    @Secured("ROLE_MANAGE_CONFIGURATION")
    public boolean deleteTransporterById(Long id);
    
}
