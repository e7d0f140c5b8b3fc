/*
 * Declares the REST-facing location reads. All are read-only and require
 * ROLE_MANAGE_CLIENTS_AND_LOCATIONS. They return a single location DTO in version 1 or version 2
 * form, a location's time zone, or a set of locations.
 */
package com.evvato.rms.service.location;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationsDto;

import java.util.TimeZone;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RestLocationManager {
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto getLocationByIdV1(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto getLocationByIdV2(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract TimeZone getTimeZone(Long locationId);

    /**
     * Omits the public abstract modifiers the other methods use, which changes nothing because
     * interface methods are implicitly both.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    LocationsDto devGetLocations();

}
