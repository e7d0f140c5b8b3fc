/*
 * Declares the entity-level location operations, which work on Location and LocationGroup model
 * objects instead of DTOs and carry no security annotations. Lookups and the time zone read run
 * read-only. Deletes, metadata cleanup and the maintenance-mode change use the interface's default
 * read-write transaction. deleteLocation is the exception, as it always runs in a transaction of
 * its own.
 */
package com.evvato.rms.service.location;

import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.List;
import java.util.TimeZone;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface LocationService {
    @Transactional(readOnly = true)
    public abstract LocationGroup getLocationGroupById(Long id);

    @Transactional(readOnly = true)
    public abstract List<LocationGroup> getLocationGroupsByParent(Long parentId);

    @Transactional(readOnly = true)
    public abstract List<LocationGroup> getUnparentedLocationGroups();

    @Transactional(readOnly = true)
    public abstract List<LocationGroup> getAllLocationGroups();

    public abstract void deleteLocationGroup(LocationGroup group);

    public abstract void deleteOverriddenMetadataForLocationGroupCategory(LocationGroup lg);

    public abstract void deleteMetadataDefinitionForLocationGroup(LocationGroup lg);

    @Transactional(readOnly = true)
    public abstract Location getLocationById(Long id);

    @Transactional(readOnly = true)
    public abstract List<Location> getLocationsForGateway(
            ClientGateway gateway);

    /**
     * REQUIRES_NEW suspends any caller transaction, so each location delete commits or rolls back
     * on its own, independent of the work around it.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public abstract void deleteLocation(Location location);

    /**
     * Overloads the LocationGroup variant above for a single Location.
     */
    public abstract void deleteOverriddenMetadataForLocationGroupCategory(
            Location location);

    public abstract Location enableMaintenanceMode(Location location,
            boolean enabled);

    @Transactional(readOnly = true)
    public abstract TimeZone getTimeZone(Long locationId);

    /**
     * Repeats the interface's read-write default, so this check can write changes it finds and
     * reports the outcome as a boolean.
     */
    @Transactional
    public boolean checkForDaylightSavingsChanges();

}
