/*
 * Serves location-group, location, metadata and prestige requests. It converts DTOs to entities
 * and back through the assemblers, leaves storage to the DAOs, and hands side effects to other
 * services. Location groups form a tree. New groups and locations with no parent go into the
 * default group, which cannot be deleted or moved. Saves share one pattern: an id of -1 means
 * create by assembling and attaching to a parent, while any other id loads and merges. Then the
 * entity is persisted and flushed, a return DTO is assembled and audited, and the stored id and
 * version are copied back into the caller's DTO. Every collaborator arrives through a setter and
 * must be wired before use.
 */
package com.evvato.rms.service.location.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.MissingDataException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.location.PrestigeAssembler;
import com.evvato.rms.assembler.metadata.MetadataDefinitionToValueAssembler;
import com.evvato.rms.assembler.metadata.MetadataValueAssembler;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.location.PrestigeDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.scheduling.ResourceProfileDao;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.dto.location.PrestigeDto;
import com.evvato.rms.dto.metadata.HyperlinkDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.location.Prestige;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.location.LocationUtility;
import com.evvato.rms.service.location.RestLocationManager;
import com.evvato.rms.service.metadata.MetadataManager;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.scheduling.EventService;
import com.evvato.rms.service.scheduling.TrollerService;
import com.evvato.rms.snmp.SnmpTraps;
import com.evvato.rms.utility.RmsTimeZone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Implementation of LocationManager. See interface for method documentation.
 */
public class LocationManagerImpl implements LocationManager, RestLocationManager
{

	/**
	 * Message keys passed to RmsException when a delete targets the default group, or a non-empty
	 * group without cascade.
	 */
	public static final String DEFAULT_GROUP_KEY = "delete.default.group";
	public static final String NOT_EMPTY_KEY = "group.not.empty";
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Handed to every MissingDataException, DuplicateNameException and RmsException here so their
	 * keys can be resolved to text.
	 */
	private MessageSource messageSource;
	private LocationUtility locationUtility;
	private Auditor auditor;
	private MetadataManager metadataManager;
	private ConfigurationService configurationService;
	private ClientService clientService;
	private EventService eventService;
	private HotlistService hotlistService;
	private LocationService locationService;
	private LicenseService licenseService;
	private TrollerService trollerService;
	private ClientGatewayDao clientGatewayDao;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private MetadataDefinitionDao metadataDefinitionDao;
	private MetadataValueDao metadataValueDao;
	private PrestigeDao prestigeDao;
	private ResourceProfileDao resourceProfileDao;
	/**
	 * Entity/DTO converters; the group assembler also takes a view name, and this class uses
	 * "flat" everywhere except the hierarchy query.
	 */
	private LocationAssembler locationAssembler;
	private LocationGroupAssembler locationGroupAssembler;
	private MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler;
	private MetadataValueAssembler metadataValueAssembler;
	private PrestigeAssembler prestigeAssembler;

	/**
	 * Used by saveLocation to announce newly created locations.
	 */
	private SnmpTraps snmpTraps;


	/**
	 * No collaborators exist at construction; until the setters have run, any business method
	 * fails on a null field.
	 */
	public LocationManagerImpl()
	{
		log.trace("LocationManagerImpl() constructed");
	}

	/**
	 * The group getters load through locationService and assemble with the "flat" view, the same
	 * view that save and reparent return.
	 */
	@Override
	public LocationGroupDto getLocationGroupById(Long locationGroupId)
	{
		return locationGroupAssembler.assemble(locationService.getLocationGroupById(locationGroupId),
				"flat");
	}

	@Override
	public List<LocationGroupDto> getLocationGroupsByParent(Long parentGroupId)
	{
		return locationGroupAssembler.assemble(locationService.getLocationGroupsByParent(parentGroupId),
				"flat");
	}

	@Override
	public List<LocationGroupDto> getUnparentedLocationGroups()
	{
		return locationGroupAssembler.assemble(locationService.getUnparentedLocationGroups(),
				"flat");
	}

	@Override
	public List<LocationGroupDto> getAllLocationGroups()
	{
		return locationGroupAssembler.assemble(locationService.getAllLocationGroups(),
				"flat");
	}

	/**
	 * Unlike the other group getters, this starts from the DAO's unparented groups and uses the
	 * "hierarchy" view, so the result is rooted at top-level groups.
	 */
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchy()
	{
		return locationGroupAssembler.assemble(locationGroupDao.findUnparentedGroups(),
				"hierarchy");
	}
	
	/**
	 * A null childLocations stays null, so saveLocationGroupById leaves the group's locations
	 * untouched. An empty list becomes an empty id list, which is still passed on to
	 * synchronizeLocations.
	 */
	@Override
	public LocationGroupDto saveLocationGroup(LocationGroupDto group, List<LocationDto> childLocations, boolean retainPermissions)
	{
		List<Long> childLocationIds = null;
		
		if (childLocations != null)
		{
			childLocationIds = new ArrayList<Long>(childLocations.size());
			for (LocationDto l : childLocations)
			{
				childLocationIds.add(l.getId());
			}
		}
		
		return saveLocationGroupById(group, childLocationIds, retainPermissions);
	}

	/**
	 * An id of -1 creates the group; any other id updates it. In both cases, when child ids are
	 * given, the group's locations are synchronized, and locations it no longer holds are handed
	 * to the default group. The audit call sees lgDto before its id and version are overwritten,
	 * so for a new group it still carries -1.
	 */
	@Override
	public LocationGroupDto saveLocationGroupById(LocationGroupDto lgDto, List<Long> childLocationIds, boolean retainPermissions)
	{
		LocationGroup lg = null;

		if (lgDto == null)
			throw new MissingDataException(messageSource, "Location Group");

		// The duplicate check, keyed by parent id and name, runs only when creating, never on
		// update.
		if (lgDto.getId() == -1L)
		{  // ADDING NEW LOCATION GROUP
			if (locationGroupDao.exists(lgDto.getParentGroup(), lgDto.getName()))
				throw new DuplicateNameException(messageSource, "duplicate.group.name", new Object[]
					{ lgDto.getName(), lgDto.getParentGroup() });

			lg = locationGroupAssembler.assemble(lgDto, "flat");

			// A parent id of null or -1 both place the new group under the default group.
			if (lgDto.getParentGroup() != null && lgDto.getParentGroup() != -1L)
			{
				LocationGroup parent = locationGroupDao.findById(lgDto.getParentGroup(), false);
				parent.addLocationGroup(lg);
			}
			else
			{ // no parent group specified, add it to the default group
				LocationGroup parent = locationGroupDao.findDefault();
				parent.addLocationGroup(lg);
				lg.setParentGroup(parent);
			}

			// The instance returned by makePersistent replaces lg, because it is the one used for
			// synchronization, assembly and the id/version copy below.
			lg = locationGroupDao.makePersistent(lg);
		}
		else
		{  // UPDATING AN EXISTING LOCATION GROUP
			// Fields are merged onto the loaded entity before reparenting. reparentLocationGroup
			// rejects a null parent id with MissingDataException, so an update needs a parent id;
			// -1 there moves the group to the default group.
			lg = locationGroupDao.getById(lgDto.getId());
			locationGroupAssembler.merge(lgDto, lg, "flat");

			// Reparent the location group so that its values are handled accordingly
			reparentLocationGroup(lgDto.getParentGroup(), lgDto, true);
		}

		// If there are any child locations explicitly specified, the group has to set them *and*
		// set the default group as the parent for any locations it no longer has
		if (childLocationIds != null)
			lg.synchronizeLocations(locationDao.findByIds(childLocationIds), locationGroupDao.findDefault());

		// Pending changes are flushed before the return DTO is assembled and before the id and
		// version are read back.
		locationGroupDao.flush();

		LocationGroupDto returnDto = locationGroupAssembler.assemble(lg, "flat");
		auditor.auditSaveTargetByDto(returnDto,
				new AuditableInfo("location group", "rmsLocationGroupDao"), lgDto);
		
		// The stored id and version are written into the caller's DTO after auditing, so the
		// caller's object matches what was saved.
		lgDto.setId(lg.getId());
		lgDto.setVersion(lg.getVersion());
		
		return returnDto;
	}

	/**
	 * A null id is rejected and the default group cannot be deleted. Without cascade, the group
	 * must have no child groups and no locations; with cascade, the whole subtree is removed.
	 */
	@Override
	public void deleteLocationGroupById(Long locationGroupId, boolean cascade)
	{
		if (locationGroupId == null)
			throw new MissingDataException(messageSource, "Location Group ID");

		if (locationGroupId.equals(LocationGroup.DEFAULT_GROUP_ID))
			throw new RmsException(messageSource, DEFAULT_GROUP_KEY);

		// Find the LG we're deleting
		LocationGroup lg = locationGroupDao.findById(locationGroupId, false);

		// If we can't cascade, make sure the LG is empty
		if (!cascade && (lg.getChildLocationGroups().size() != 0 || lg.getLocations().size() != 0))
			throw new RmsException(messageSource, NOT_EMPTY_KEY);

		// We're free to delete this LG
		deleteLocationGroup(lg);
	}

	/**
	 * Removes a group bottom-up. Its metadata definitions go first, then each of its locations by
	 * id, then the cleared session and refreshed group, then each child group recursively, and the
	 * group itself last. Children are therefore always deleted before their parent.
	 */
	private void deleteLocationGroup(LocationGroup lg)
	{
		Location loc;
		LocationGroup child;

		locationService.deleteMetadataDefinitionForLocationGroup(lg);

		// Each location goes through deleteLocationById, so any legacy client gateways attached to
		// it are reinitialized as they would be for a single delete.
		for (Iterator<Location> itLocation = lg.getLocations().iterator(); itLocation.hasNext();)
		{
			loc = itLocation.next();
			deleteLocationById(loc.getId());
		}

		//Clear from the Session to avoid stale data. The same locations will be
		//referenced below.
		locationDao.clear();

		//Ties up the back-ends of the relationships so deletion won't explode.
		locationGroupDao.refresh(lg);

		// Child groups are read from the refreshed entity, and each subtree is emptied and deleted
		// before lg itself.
		for (Iterator<LocationGroup> itChild = lg.getChildLocationGroups().iterator(); itChild.hasNext();)
		{
			child = itChild.next();
			deleteLocationGroup(child);
		}

		// By this point lg's own locations and child groups have been deleted.
		locationService.deleteLocationGroup(lg);
	}

	/**
	 * The default group is never moved; the method still returns its assembled DTO. A newParentId
	 * of -1 targets the default group. When lg is moved away from an existing parent, its
	 * overridden metadata for the category is deleted before it is detached. A group with no
	 * parent is simply added to the new one.
	 */
	@Override
	public LocationGroupDto reparentLocationGroup(Long newParentId, LocationGroupDto group, boolean retainPermissions)
	{
		if (newParentId == null)
			throw new MissingDataException(messageSource, "parent Location Group ID");

		if (group == null)
			throw new MissingDataException(messageSource, "Location Group");

		// The group is looked up by the DTO's id; no other DTO fields are used here.
		LocationGroup lg = locationGroupDao.findById(group.getId(), false);
		if (!LocationGroup.DEFAULT_GROUP_ID.equals(lg.getId()))
		{
			// If the lg is already parented by the specified group, don't do anything;
			// otherwise, do the reparenting (which includes moving in the default
			// group).
			if (lg.getParentGroup() != null && lg.getParentGroup().getId() == newParentId)
			{
				log.debug("LocationGroup <{}> already parented by <{}>", group.getId(), newParentId);
			}
			else
			{
				if (lg.getParentGroup() != null)
				{
					locationService.deleteOverriddenMetadataForLocationGroupCategory(lg);
					lg.getParentGroup().removeLocationGroup(lg);
				}

				// Unlike reparentLocations, this method accepts -1 and maps it to the default
				// group rather than rejecting it.
				if (newParentId == -1L)
				{
					LocationGroup defaultGroup = locationGroupDao.findDefault();
					defaultGroup.addLocationGroup(lg);
				}
				else
				{
					LocationGroup parent = locationGroupDao.findById(newParentId, false);
					parent.addLocationGroup(lg);
				}

			}
		}

		return locationGroupAssembler.assemble(lg, "flat");
	}

	@Override
	public LocationDto getLocationById(Long locationId)
	{
		return locationAssembler.assemble(locationDao.findById(locationId, false));
	}

	/**
	 * The name is resolved within the given group, which is loaded first.
	 */
	@Override
	public LocationDto getLocationByGroupIdAndName(Long locationGroupId, String name)
	{
		LocationGroup group = locationGroupDao.findById(locationGroupId, false);
		return locationAssembler.assemble(locationDao.findByLocationGroupAndName(group, name));
	}

	/**
	 * Assembles the group's own locations collection; child groups are a separate collection and
	 * are not walked.
	 */
	@Override
	public List<LocationDto> getLocationsByGroupId(Long groupId)
	{
		LocationGroup group = locationGroupDao.findById(groupId, false);
		return locationAssembler.assemble(group.getLocations());
	}

	/**
	 * The query string and default fields are passed to the DAO search unchanged.
	 */
	@Override
	public List<LocationDto> searchLocations(String queryString, String[] defaultFields)
	{
		return locationAssembler.assemble(locationDao.search(queryString, defaultFields));
	}
	
	/**
	 * Creates the location when its id is -1 and updates it otherwise. Both paths then set the
	 * prestige, persist and flush, assemble and audit the result, and copy the stored id and
	 * version into locDto. Only creations send the SNMP trap. Only updates inform clients and may
	 * trigger a client time sync.
	 */
	@Override
	public LocationDto saveLocation(LocationDto locDto, boolean retainPermissions)
	{
		// Prestige is validated before anything else, so a request without one changes nothing and
		// never reaches the license check.
		if (locDto.getPrestige() == null || locDto.getPrestige() == -1L)
			throw new MissingDataException(messageSource, "Prestige");

		Location loc = null;
		boolean sendTrap = false;

		if (locDto.getId() == -1L)
		{
			// Creation is refused with no.license.available when the license service reports no
			// free location license; updates skip this check.
			if (!licenseService.locationLicenseAvailable())
			{
				throw new RmsException(messageSource, "no.license.available");
			}

			// A locationGroup of null or -1 puts the new location in the default group, and both
			// sides of that link are set.
			loc = locationAssembler.assemble(locDto);

			// add to the new locationGroup
			// If no locationGroup has been specified, the location will be placed
			// in the default group.

			if (locDto.getLocationGroup() != null && locDto.getLocationGroup() != -1L)
			{
				LocationGroup parent = locationGroupDao.findById(locDto.getLocationGroup(), false);
				parent.addLocation(loc);
			}
			else
			{
				locationGroupDao.findDefault().addLocation(loc);
				loc.setLocationGroup(locationGroupDao.findDefault());
			}

			// The profile is linked in both directions and the troller service is told of the
			// mapping. If scheduling is unlicensed or the profile id is null or -1, the DTO's
			// profile is ignored.
			if (licenseService.isSchedulingLicensed() &&
				locDto.getResourceProfile() != null && 
				locDto.getResourceProfile() != -1L)
			{
				ResourceProfile rp = resourceProfileDao.findById(locDto.getResourceProfile(), false);
				rp.setLocation(loc);
				loc.setResourceProfile(rp);
				
				log.trace("Associating ResourceProfile {} with new Location {}", rp.getId(), loc.getName());
				trollerService.informOfMapping(rp);
			}

			sendTrap = true;
		}
		else
		{
			// The timezone is captured before the merge because merging overwrites loc's timezone
			// with the DTO's.
			loc = locationDao.findById(locDto.getId(), true);

			// save this for checking if timezones have changed
			String savedTimezone = loc.getTimezone();
			String newTimezone = locDto.getTimezone();

			locationAssembler.merge(locDto, loc);

			// Move the location to the new group if the group changed
			if (locDto.getLocationGroup() != null &&
					locDto.getLocationGroup() != -1L &&
					locDto.getLocationGroup() != loc.getLocationGroup().getId())
			{
				// Overridden metadata for the group category is deleted while the location still
				// belongs to its old group. The location is then detached and added to the new
				// group.
				locationService.deleteOverriddenMetadataForLocationGroupCategory(loc);
				loc.getLocationGroup().removeLocation(loc);
				LocationGroup parent = locationGroupDao.findById(locDto.getLocationGroup(), false);
				parent.addLocation(loc);
			}

			//==========================================================
			//   RESOURCE PROFILE CHANGE CHECK
			//==========================================================
			if (licenseService.isSchedulingLicensed())
			{
				// The DTO's profile id is reconciled with the current one. With none present, a
				// given id is attached. A present profile with a DTO id of null or -1 is detached.
				// A present profile with a different id is detached, then the new one is attached.
				// For example, current profile 5 and DTO 7: bookings for the location are deleted,
				// 5 is unmapped and 7 is mapped.
				if (loc.getResourceProfile() == null) // there wasn't one currently, add the new one
				{
					if (locDto.getResourceProfile() != null && locDto.getResourceProfile() != -1L)
					{
						ResourceProfile rp = resourceProfileDao.findById(locDto.getResourceProfile(), false);
						rp.setLocation(loc);
						loc.setResourceProfile(rp);
						
						log.trace("Associating ResourceProfile {} with existing Location {}", rp.getId(), loc.getName());
						trollerService.informOfMapping(rp);
					}
				}
				else if (locDto.getResourceProfile() == null || locDto.getResourceProfile() == -1L) // removing resource profile
				{
					ResourceProfile rp = loc.getResourceProfile();
					rp.setLocation(null);
					loc.setResourceProfile(null);
					// Detaching a profile also deletes the location's bookings, after both links
					// are cleared and before the troller service is told.
					eventService.deleteBookingsForLocation(loc);
					
					log.trace("Disassociating ResourceProfile {} with existing Location {}", rp.getId(), loc.getName());
					trollerService.informOfUnmapping(rp);
				}
				else if (locDto.getResourceProfile() != loc.getResourceProfile().getId()) // remove old one and add new one
				{
					// remove old one
					ResourceProfile rp = loc.getResourceProfile();
					rp.setLocation(null);
					loc.setResourceProfile(null);
					eventService.deleteBookingsForLocation(loc);
					
					log.trace("Disassociating ResourceProfile {} with existing Location {}", rp.getId(), loc.getName());
					trollerService.informOfUnmapping(rp);
					
					// add new one
					rp = resourceProfileDao.findById(locDto.getResourceProfile(), false);
					rp.setLocation(loc);
					loc.setResourceProfile(rp);
					
					log.trace("Associating ResourceProfile {} with existing Location {}", rp.getId(), loc.getName());
					trollerService.informOfMapping(rp);
				}
			}

			// Syncs when the timezone changed and the configuration enables client time sync. For
			// example, saved "Europe/London" and new null syncs, saved null and new
			// "Europe/London" syncs, and both null does not.
			if (((newTimezone == null && savedTimezone != null) || (newTimezone != null && !newTimezone.equals(savedTimezone))) &&
					(configurationService.isClientTimeSyncEnabled()))
			{
				log.debug("Performing client time sync.");

				// we need to go through all the clientGateways for this location and
				// update their timezone
				Set<ClientGateway> clientGateways = loc.getClientGateways();
				// Each gateway is informed first and then refreshed, so the entity reloads
				// whatever the client service changed.
				for (ClientGateway clientGateway : clientGateways)
				{
					clientService.informClientOfTimeSync(clientGateway);
					clientGatewayDao.refresh(clientGateway);
				}
			}

			// Sent on every update whether or not any field changed; creations do not reach this
			// call.
			clientService.informClientsOfLocationChange(loc);
		}

		// Both paths resolve the prestige from the id validated at the start of the method.
		loc.setPrestige(prestigeDao.findById(locDto.getPrestige(), false));

		log.debug("Print out MVs");
		// Logging only; the loop changes nothing.
		for (MetadataValue mv : loc.getMetadataValues())
		{
			log.debug("MV: {}", mv.toString());
		}

		// The persisted instance replaces loc and is flushed before the trap, the assembly and the
		// id/version copy use it.
		loc = locationDao.makePersistent(loc);
		locationDao.flush();

		if (sendTrap)
		{
			// send a trap for a new location
			snmpTraps.sendNewLocationTrap(loc);
		}

		// Same audit and write-back order as group saves: the auditor sees locDto with its
		// incoming id, and the stored id and version are copied afterwards.
		LocationDto returnDto = locationAssembler.assemble(loc);
		auditor.auditSaveTargetByDto(returnDto,
				new AuditableInfo("location", "rmsLocationDao"), locDto);
		
		locDto.setId(loc.getId());
		locDto.setVersion(loc.getVersion());
		
		return returnDto;
	}

	/**
	 * A null id is rejected; the change itself is made by locationService, and the returned entity
	 * is assembled.
	 */
	@Override
	public LocationDto enableMaintenanceModeById(Long locationId, boolean enabled)
	{
		if (locationId == null)
			throw new MissingDataException(messageSource, "Location ID");

		Location location = locationDao.findById(locationId, false);
		return locationAssembler.assemble(locationService.enableMaintenanceMode(location, enabled));
	}

	/**
	 * Ids are processed in array order, so a null element throws MissingDataException after
	 * earlier ids have already been changed.
	 */
	@Override
	public List<LocationDto> enableMaintenanceModeByIds(Long[] locationIds, boolean enabled)
	{
		if (locationIds == null)
			throw new MissingDataException(messageSource, "Location ID List");

		List<LocationDto> results = new ArrayList<LocationDto>(locationIds.length);

		for (Long id : locationIds)
		{
			results.add(enableMaintenanceModeById(id, enabled));
		}

		return results;
	}

	/**
	 * Legacy gateway ids are collected before the location is deleted. Afterwards each gateway is
	 * reloaded by id and reinitialized if it is still legacy; non-legacy gateways are left alone.
	 */
	@Override
	public void deleteLocationById(Long locationId)
	{
		if (locationId == null)
			throw new MissingDataException(messageSource, "Location ID");

		List<Long> cgIds = new ArrayList<Long>();

		Location location = locationDao.findById(locationId, false);
		for (ClientGateway cg : location.getClientGateways())
		{
			if (cg.isLegacy())
			{
				cgIds.add(cg.getId());
			}
		}

		locationService.deleteLocation(location);

		for (Long id : cgIds)
		{
			ClientGateway cg = clientService.getClientGatewayById(id);
			if (cg.isLegacy())
			{
				clientService.reinitializeClient(cg);
			}
		}
	}

	/**
	 * Needs a non-null DTO, since its id is read directly.
	 */
	@Override
	public void deleteLocation(LocationDto location)
	{
		this.deleteLocationById(location.getId());
	}

	/**
	 * A null list is rejected. Locations are deleted in list order, and the loop stops at the
	 * first exception.
	 */
	@Override
	public void deleteLocations(List<LocationDto> locations)
	{
		if (locations == null)
			throw new MissingDataException(messageSource, "Locations");

		for (LocationDto location : locations)
		{
			this.deleteLocationById(location.getId());
		}
	}

	/**
	 * Rejects a null or negative parent id, so -1 does not mean the default group here, and
	 * rejects a null or empty list. Locations are moved in bulk by id, then their overridden
	 * category metadata is deleted one by one. After that the DAO reindexes them, the move is
	 * audited and the parent is persisted.
	 */
	@Override
	public void reparentLocations(Long newParentId, List<LocationDto> locations, boolean retainPermissions)
	{
		if (newParentId == null || newParentId < 0)
			throw new MissingDataException(messageSource, "parent Location Group ID");

		if ((locations == null) || (locations.size() < 1))
			throw new MissingDataException(messageSource, "Locations");

		Location loc = null;
		int index = 0;
		// Ids are copied in list order into the array the DAO's bulk reparent and reindex calls
		// take.
		Long[] locationIds = new Long[locations.size()];
		for (LocationDto dto : locations)
		{
			locationIds[index++] = dto.getId();
		}

		LocationGroup parent = locationGroupDao.findById(newParentId, false);
		locationDao.reparentLocations(parent, locationIds);

		for (LocationDto dto : locations)
		{
			// Each location is loaded again after the bulk move, so the metadata cleanup sees it
			// under its new parent.
			loc = locationDao.findById(dto.getId(), false);
			locationService.deleteOverriddenMetadataForLocationGroupCategory(loc);
		}

		locationDao.reindexLocations(locationIds);

		// The auditor receives a copy of the caller's list.
		auditor.auditReparentedTargetsByDto(new AuditableInfo("reparent location", "rmsLocationDao"),
				new ArrayList<>(locations));
		locationGroupDao.makePersistent(parent);
	}

	/**
	 * Returns the definitions not overridden by this location, assembled as values, followed by
	 * the location's own values. For example, three such definitions and two values give five
	 * DTOs, definitions first.
	 */
	@Override
	public List<MetadataValueDto> getMetadataByLocationId(Long locationId)
	{
		List<MetadataValueDto> results;

		Location location = locationService.getLocationById(locationId);

		List<MetadataDefinition> defs = metadataDefinitionDao.findNotOverriddenForLocation(location);
		log.debug("Found {} MetadataDefinition(s) that aren't overridden for Location {}", defs.size(), locationId);

		Set<MetadataValue> instances = location.getMetadataValues();
		log.debug("Location <{}> has {} MetadataValue(s)", locationId, instances.size());

		// The assembler's list is extended in place, so it must be mutable.
		results = metadataDefinitionToValueAssembler.assemble(defs);
		results.addAll(metadataValueAssembler.assemble(instances));

		return results;
	}

	/**
	 * Draws on the same two sources as getMetadataByLocationId but keeps only HYPERLINK entries.
	 * Definitions contribute their default name and URL, and values their own name and URL. The
	 * result is empty, never null, when none match.
	 */
	@Override
	public List<HyperlinkDto> getHyperlinkMetadataByLocationId(Long locationId)
	{
		List<HyperlinkDto> results = new ArrayList<HyperlinkDto>();

		Location location = locationService.getLocationById(locationId);

		List<MetadataDefinition> defs = metadataDefinitionDao.findNotOverriddenForLocation(location);

		for (MetadataDefinition md : defs)
		{
			// if the metadata is of HYPERLINK type, add the default name and URL to
			// results
			if (MetadataDataType.HYPERLINK.equals(md.getMetadataDataType()))
			{
				log.debug("Found hyperlink for MD {}", md.getName());
				results.add(new HyperlinkDto(md.getDefaultHyperlinkName(), md.getDefaultHyperlinkUrl()));
			}
		}

		Set<MetadataValue> instances = location.getMetadataValues();

		for (MetadataValue mv : instances)
		{
			// if the metadata is of HYPERLINK type, add the name and URL to
			// results
			if (MetadataDataType.HYPERLINK.equals(mv.getMetadataDataType()))
			{
				log.debug("Found hyperlink for MV {}", mv.getName());
				results.add(new HyperlinkDto(mv.getHyperlinkNameValue(), mv.getHyperlinkUrlValue()));
			}
		}

		return results;
	}

	@Override
	public MetadataValueDto getMetadataById(Long metadataValueId)
	{
		return metadataValueAssembler.assemble(metadataValueDao.findById(metadataValueId, false));
	}

	/**
	 * A null or -1 location id is rejected. The save is delegated with null as the second argument
	 * and the location id as the third.
	 */
	@Override
	public MetadataValueDto saveLocationMetadata(Long locationId, MetadataValueDto dto)
	{
		if ((locationId == null) || (locationId == -1L))
			throw new MissingDataException(messageSource, "Location ID");

		return metadataManager.saveMetadataValue(dto, null, locationId);
	}

	/**
	 * Each entry is checked through saveLocationMetadata, so a bad location id fails on the first
	 * element. An empty list checks nothing and returns an empty result. Null results from the
	 * save are dropped.
	 */
	@Override
	public List<MetadataValueDto> saveLocationMetadataList(Long locationId, List<MetadataValueDto> metadata)
	{
		List<MetadataValueDto> results = new ArrayList<>();

		for (MetadataValueDto dto : metadata)
		{
			dto = saveLocationMetadata(locationId, dto);
			if (dto != null)
				results.add(dto);
		}

		return results;
	}

	@Override
	public List<PrestigeDto> getAllPrestigeLevels()
	{
		return prestigeAssembler.assemble(prestigeDao.findAll());
	}

	/**
	 * Levels are saved in list order through savePrestige, so each gets its own flush and audit
	 * entry.
	 */
	@Override
	public List<PrestigeDto> savePrestigeLevels(List<PrestigeDto> prestiges)
	{
		List<PrestigeDto> updated = new ArrayList<>();

		for (PrestigeDto prestige : prestiges)
		{
			updated.add(savePrestige(prestige));
		}

		return updated;
	}

	@Override
	public PrestigeDto getPrestigeById(Long prestigeId)
	{
		return prestigeAssembler.assemble(prestigeDao.findById(prestigeId, false));
	}

	/**
	 * Same create-or-merge pattern as the other saves: -1 assembles a new prestige, while any
	 * other id loads and merges. Afterwards the prestige is persisted and flushed, audited, and
	 * its id and version are copied back.
	 */
	@Override
	public PrestigeDto savePrestige(PrestigeDto prestigeDto)
	{
		Prestige prestige = null;

		if (prestigeDto.getId() == -1L)
		{
			prestige = prestigeAssembler.assemble(prestigeDto);
		}
		else
		{
			prestige = prestigeDao.findById(prestigeDto.getId(), true);
			prestigeAssembler.merge(prestigeDto, prestige);
		}

		prestige = prestigeDao.makePersistent(prestige);
		prestigeDao.flush();

		PrestigeDto returnDto = prestigeAssembler.assemble(prestige);
		auditor.auditSaveTargetByDto(returnDto,
				new AuditableInfo("prestige", "rmsPrestigeDao"), prestigeDto);
		
		prestigeDto.setId(prestige.getId());
		prestigeDto.setVersion(prestige.getVersion());
		
		return returnDto;
	}

	/**
	 * The audit record is built before the delete and persisted only after it, so a failed delete
	 * leaves no audit entry.
	 */
	@Override
	public void deletePrestigeById(Long prestigeId)
	{
		if (prestigeId == null)
			throw new MissingDataException(messageSource, "Prestige ID");

		Audit auditRecord = auditor.createAuditRecord(
				new AuditableInfo("delete prestige", "rmsPrestigeDao"),
				prestigeId);
		prestigeDao.delete(prestigeDao.findById(prestigeId, false));
		auditor.persistAuditRecord(auditRecord);
	}

	/**
	 * Delegates to the static generator; no location data is involved.
	 */
	@Override
	public List<RmsTimeZone> getTimeZones()
	{
		return RmsTimeZone.generateListOfTimeZones();
	}

	/**
	 * Both versioned getters assemble through locationUtility rather than locationAssembler.
	 */
	@Override
    public LocationDto getLocationByIdV1(Long locationId)
	{
		return locationUtility.assembleLocationForV1(locationDao.findById(locationId, false));
    }
	
	@Override
	public LocationDto getLocationByIdV2(Long locationId)
	{
		return locationUtility.assembleLocationForV2(locationDao.findById(locationId, false));
	}
	
	@Override
	public TimeZone getTimeZone(Long locationId)
	{
		return locationService.getTimeZone(locationId);
	}
	
	/**
	 * Every location is assembled in the V2 form and added to the list LocationsDto exposes, which
	 * must therefore be mutable.
	 */
	@Override
	public LocationsDto devGetLocations()
	{
		LocationsDto locations = new LocationsDto();

		for (Location loc : locationDao.findAll())
		{
			LocationDto location = locationUtility.assembleLocationForV2(loc);
			locations.getLocations().add(location);	
		}			
		
		return locations;
	}
	
	/**
	 * Setter-injected collaborators; each one must be set before any method that uses it runs.
	 */
	public MessageSource getMessageSource()
	{
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource)
	{
		this.messageSource = messageSource;
	}

	public LocationService getLocationService()
	{
		return locationService;
	}

	public void setLocationService(LocationService locationService)
	{
		this.locationService = locationService;
	}

	public MetadataManager getMetadataManager()
	{
		return metadataManager;
	}

	public void setMetadataManager(MetadataManager metadataManager)
	{
		this.metadataManager = metadataManager;
	}

	public ConfigurationService getConfigurationService()
	{
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService)
	{
		this.configurationService = configurationService;
	}

	public LocationDao getLocationDao()
	{
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao)
	{
		this.locationDao = locationDao;
	}

	public LocationGroupDao getLocationGroupDao()
	{
		return locationGroupDao;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao)
	{
		this.locationGroupDao = locationGroupDao;
	}

	public MetadataDefinitionDao getMetadataDefinitionDao()
	{
		return metadataDefinitionDao;
	}

	public void setMetadataDefinitionDao(MetadataDefinitionDao metadataDefinitionDao)
	{
		this.metadataDefinitionDao = metadataDefinitionDao;
	}

	public MetadataValueDao getMetadataValueDao()
	{
		return metadataValueDao;
	}

	public void setMetadataValueDao(MetadataValueDao metadataValueDao)
	{
		this.metadataValueDao = metadataValueDao;
	}

	public PrestigeDao getPrestigeDao()
	{
		return prestigeDao;
	}

	public void setPrestigeDao(PrestigeDao prestigeDao)
	{
		this.prestigeDao = prestigeDao;
	}

	public LocationAssembler getLocationAssembler()
	{
		return locationAssembler;
	}

	public void setLocationAssembler(LocationAssembler locationAssembler)
	{
		this.locationAssembler = locationAssembler;
	}

	public LocationGroupAssembler getLocationGroupAssembler()
	{
		return locationGroupAssembler;
	}

	public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler)
	{
		this.locationGroupAssembler = locationGroupAssembler;
	}

	public MetadataDefinitionToValueAssembler getMetadataDefinitionToValueAssembler()
	{
		return metadataDefinitionToValueAssembler;
	}

	public void setMetadataDefinitionToValueAssembler(MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler)
	{
		this.metadataDefinitionToValueAssembler = metadataDefinitionToValueAssembler;
	}

	public MetadataValueAssembler getMetadataValueAssembler()
	{
		return metadataValueAssembler;
	}

	public void setMetadataValueAssembler(MetadataValueAssembler metadataValueAssembler)
	{
		this.metadataValueAssembler = metadataValueAssembler;
	}

	public PrestigeAssembler getPrestigeAssembler()
	{
		return prestigeAssembler;
	}

	public void setPrestigeAssembler(PrestigeAssembler prestigeAssembler)
	{
		this.prestigeAssembler = prestigeAssembler;
	}

	public HotlistService getHotlistService()
	{
		return hotlistService;
	}

	public void setHotlistService(HotlistService hotlistService)
	{
		this.hotlistService = hotlistService;
	}

	public ClientService getClientService()
	{
		return clientService;
	}

	public void setClientService(ClientService clientService)
	{
		this.clientService = clientService;
	}

	public LicenseService getLicenseService()
	{
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService)
	{
		this.licenseService = licenseService;
	}

	/**
	 * Sets the snmpTraps
	 * 
	 * @param snmpTraps the snmpTraps to set
	 */
	public void setSnmpTraps(SnmpTraps snmpTraps)
	{
		this.snmpTraps = snmpTraps;
	}

	/**
	 * Gets the snmpTraps
	 * 
	 * @return the snmpTraps
	 */
	public SnmpTraps getSnmpTraps()
	{
		return snmpTraps;
	}

	public Auditor getAuditor()
	{
		return auditor;
	}

	public void setAuditor(Auditor auditor)
	{
		this.auditor = auditor;
	}

	public ClientGatewayDao getClientGatewayDao()
	{
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao)
	{
		this.clientGatewayDao = clientGatewayDao;
	}

	public ResourceProfileDao getResourceProfileDao()
	{
		return resourceProfileDao;
	}

	public void setResourceProfileDao(ResourceProfileDao resourceProfileDao)
	{
		this.resourceProfileDao = resourceProfileDao;
	}

	public EventService getEventService()
	{
		return eventService;
	}

	public void setEventService(EventService eventService)
	{
		this.eventService = eventService;
	}

	public TrollerService getTrollerService()
	{
		return trollerService;
	}

	public void setTrollerService(TrollerService trollerService)
	{
		this.trollerService = trollerService;
	}

	public LocationUtility getLocationUtility()
	{
		return locationUtility;
	}

	public void setLocationUtility(LocationUtility locationUtility)
	{
		this.locationUtility = locationUtility;
	}
}
