/*
 * Declares the service boundary for location groups, locations, per-location metadata, prestige
 * levels and time zones, working on DTOs rather than model entities. The interface-level
 * @Transactional makes every method read-write by default, and the read methods override this with
 * readOnly. Most methods require ROLE_MANAGE_CLIENTS_AND_LOCATIONS through @Secured. The hierarchy
 * and group-location reads accept more roles, hyperlink and prestige reads only need a fully
 * authenticated caller, and prestige writes need ROLE_MANAGE_CONFIGURATION. getAllPrestigeLevels
 * and getTimeZones carry no security annotation at all.
 */
package com.evvato.rms.service.location;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.location.PrestigeDto;
import com.evvato.rms.dto.metadata.HyperlinkDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.utility.RmsTimeZone;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface LocationManager {
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationGroupDto getLocationGroupById(Long locationGroupId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<LocationGroupDto> getUnparentedLocationGroups();

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<LocationGroupDto> getLocationGroupsByParent(Long parentId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<LocationGroupDto> getAllLocationGroups();
    
    /**
     * The hierarchy is open to more roles than the other group queries, including
     * ROLE_MANAGE_REPORTING; the caller needs only one of the listed roles.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS", "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_CONTROL_MACROS", "ROLE_MANAGE_USERS", "ROLE_MANAGE_REPORTING" })
    public abstract List<LocationGroupDto> getLocationGroupHierarchy();

    /**
     * Runs in one read-write transaction, so the group and the location list given with it are
     * rolled back together if a runtime exception escapes, under Spring's default rollback rule.
     */
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationGroupDto saveLocationGroup(
            LocationGroupDto locationGroupDto,
            List<LocationDto> desiredLocations, boolean overwriteAssignedCredentials);

    /**
     * Same contract as saveLocationGroup, except that locations are given by id rather than as
     * DTOs.
     */
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationGroupDto saveLocationGroupById(
            LocationGroupDto locationGroupDto, List<Long> desiredLocations,
            boolean overwriteAssignedCredentials);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract void deleteLocationGroupById(Long locationGroupId, boolean theoreticalOnly);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationGroupDto reparentLocationGroup(
            Long locationGroupIdToReparent, LocationGroupDto newParentGroup, boolean reparentChildren);

    /**
     * Open to the configuration, control macro and user roles as well, but unlike
     * getLocationGroupHierarchy not to ROLE_MANAGE_REPORTING.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS", "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_CONTROL_MACROS", "ROLE_MANAGE_USERS" })
    public abstract List<LocationDto> getLocationsByGroupId(Long locationGroupId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto getLocationByGroupIdAndName(Long locationGroupId, String name);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto getLocationById(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<LocationDto> searchLocations(String query,
            String[] extraFieldSearch);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto saveLocation(LocationDto location,
            boolean overwriteAssignedCredentials);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract LocationDto enableMaintenanceModeById(Long id, boolean enabled);

    /**
     * Changes a whole array of locations in one transaction and returns a list of the resulting
     * DTOs.
     */
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<LocationDto> enableMaintenanceModeByIds(Long[] id, boolean enabled);
    
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract void deleteLocationById(Long locationId);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract void deleteLocation(LocationDto location);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract void deleteLocations(List<LocationDto> locations);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract void reparentLocations(Long destinationId,
            List<LocationDto> emptyLocations, boolean overwriteAssignedCredentials);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract List<MetadataValueDto> getMetadataByLocationId(Long locationId);

    /**
     * Requires only a fully authenticated caller, so users without
     * ROLE_MANAGE_CLIENTS_AND_LOCATIONS can read hyperlinks but not the other metadata methods.
     */
    @Transactional(readOnly = true)
    @PreAuthorize("isFullyAuthenticated()")
    public abstract List<HyperlinkDto> getHyperlinkMetadataByLocationId(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract MetadataValueDto getMetadataById(Long metadataId);

    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public abstract MetadataValueDto saveLocationMetadata(Long locationId,
            MetadataValueDto metadata);

    /**
     * Lacks the abstract keyword the other methods use, which changes nothing because a bodiless
     * interface method is implicitly public abstract.
     */
    @Secured({ "ROLE_MANAGE_CLIENTS_AND_LOCATIONS" })
    public List<MetadataValueDto> saveLocationMetadataList(Long locationId, List<MetadataValueDto> metadata);
    
    /**
     * Has no security annotation, unlike getPrestigeById below, which at least requires a fully
     * authenticated caller.
     */
    @Transactional(readOnly = true)
    public abstract List<PrestigeDto> getAllPrestigeLevels();

    /**
     * Prestige writes are guarded by the configuration role, not by the clients-and-locations role
     * used for location data.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    public abstract List<PrestigeDto> savePrestigeLevels(List<PrestigeDto> prestigeDto);
    
    @Transactional(readOnly = true)
    @PreAuthorize("isFullyAuthenticated()")
    public abstract PrestigeDto getPrestigeById(Long id);

    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    public abstract PrestigeDto savePrestige(PrestigeDto prestige);

    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    public abstract void deletePrestigeById(Long id);
    
    public List<RmsTimeZone> getTimeZones();
}
