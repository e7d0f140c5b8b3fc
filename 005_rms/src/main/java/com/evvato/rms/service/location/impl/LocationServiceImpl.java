package com.evvato.rms.service.location.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.scheduling.EventService;
import com.evvato.rms.service.scheduling.TrollerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.util.StringUtils;

/**
 * Service implementation handling locations and location groups.
 */
public class LocationServiceImpl implements LocationService {
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    private MessageSource messageSource;
    
    /** Used for creating audit entries. */
    private Auditor auditor;
    
    /** Used for interacting with client service gateways. */
    private ClientService clientService;
    
    /** Used for looking up configuration properties. */
    private ConfigurationService configurationService;
    
    /** Used for deleting bookings of locations. */
    private EventService eventService;
    
    /** Used for managing Hotlist records. */
    private HotlistService hotlistService;
    
    /** Used for synchronizing time with legacy clients. */
    private LegacyService legacyService;
    
    private LicenseService licenseService;
    
    /** Used for informing the Troller system of unmapped resource profiles. */
    private TrollerService trollerService;
    
    /** Used for managing Hotlist records and performing in-bulk operations. */
    private HotlistDao hotlistDao;
    
    /** The data access object for managing LocationGroups. */
    private LocationGroupDao locationGroupDao;
    
    /** The data access object for managing Locations. */
    private LocationDao locationDao;
    
    /** The data access object for managing MetadataValues. */
    private MetadataValueDao metadataValueDao;

    /** The data access object for managing status types. */
    private StatusTypeDao statusTypeDao;
    
    /** The data access object for managing MetadataDefinitions. */
    private MetadataDefinitionDao metadataDefinitionDao;
    
    /** The event publishing facade. */
    private EventFacade eventFacade;
    
    /** Map tracking last-known daylight savings state per time zone ID. */
    private ConcurrentMap<String, Boolean> dstCache;

    /**
     * Creates a new instance.
     */
    public LocationServiceImpl() {
        log.trace("LocationServiceImpl() constructed");
    }

    // ------------------------------------------------------------------------
    // Location group
    // ------------------------------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    @Override
    public LocationGroup getLocationGroupById(Long locationGroupId) {
        return locationGroupDao.findById(locationGroupId, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LocationGroup> getLocationGroupsByParent(Long parentGroupId) {
        LocationGroup parent = locationGroupDao.findById(parentGroupId, false);
        return locationGroupDao.findByParent(parent);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<LocationGroup> getUnparentedLocationGroups() {
        return locationGroupDao.findUnparentedGroups();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<LocationGroup> getAllLocationGroups() {
        return locationGroupDao.findAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteLocationGroup(LocationGroup lg) {
        // The audit entry is written before the delete. The flush makes the delete run within this
        // call.
        auditor.auditTargetByAuditableEntity(
        	new AuditableInfo("delete location group", "rmsLocationGroupDao"), lg);
        locationGroupDao.delete(lg);
        locationGroupDao.flush();
    }
    
    /**
     * Deletes any metadata tied to the location group category.
     * 
     * @param lg the location group to target.
     */
    @Override
	public void deleteOverriddenMetadataForLocationGroupCategory(LocationGroup lg) {
    	// Recurses depth-first through the group's own locations, then through every child group,
    	// so the whole subtree is cleared.
    	log.debug("deleteOverriddenMetadataForLocationGroupCategory(location group id = {})", lg.getId());
    	for (Location loc : lg.getLocations()) {
    		deleteOverriddenMetadataForLocationGroupCategory(loc);
    	}
    	for (LocationGroup childGroup : lg.getChildLocationGroups()) {
    		deleteOverriddenMetadataForLocationGroupCategory(childGroup);
    	}
    }

    /**
     * Deletes any metadata definitions tied to the location group category.
     * 
     * @param lg the location group to target.
     */
	@Override
	public void deleteMetadataDefinitionForLocationGroup(LocationGroup lg) {
		log.debug("deleteMetadataDefinitionForLocationGroup(location group id = {})", lg.getId());
		// Definitions with no values still get deleted. A null or empty result does nothing. Each
		// delete is flushed on its own, after the definition's values and enumeration values are
		// removed.
		List<MetadataDefinition> mdList = metadataDefinitionDao.findByLocationGroup(lg);
		if (mdList!=null && mdList.size() > 0) {
			for (MetadataDefinition md : mdList) {
				md.removeAllMetadataValues();
				md.removeAllEnumerationValues();
				metadataDefinitionDao.delete(md);
				metadataDefinitionDao.flush();
			}
		}
	}

    // ------------------------------------------------------------------------
    // Location
    // ------------------------------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteLocation(Location locIn) {
    	// Merging first gives a managed instance, so the collections walked below can be read and
    	// the later delete applies to an attached entity.
    	Location loc = locationDao.merge(locIn);
    	StatusType statusType = statusTypeDao.findNewClientGateway();
    	
    	// Hotlist records are marked by location, then by service provider request, asset and
    	// asset parameter, all before anything is unlinked, while the location's associations can
    	// still be read.
    	hotlistDao.markforDeletionByLocations(new Long[] {loc.getId()});

    	for (ServiceProviderRequest cpr : loc.getServiceProviderRequests()) {
    		hotlistService.markForDeletion(cpr.getHotlists());
    	}
    	
    	hotlistDao.markForDeletionByAssets(loc.getAssets());

    	for (Asset asset : loc.getAssets()) {
    		Collection<AssetParameter> params = asset.getAssetParameters();
    		hotlistDao.markForDeletionByParameters(params);
    		
    		ClientGateway clientGateway = asset.getClientGateway();
	        
            if (clientGateway != null && !clientGateway.isLegacy()) {
            	// Each non-legacy gateway gets an asset_location_change message with locationId -1
            	// for every asset of the location being deleted. Legacy gateways and assets with
            	// no gateway get no message.
            	String outboundMessage = String.format("<assetLocationChange><assetId>%d</assetId>"
                		+ "<assetClientKey>%s</assetClientKey><locationId>%d</locationId></assetLocationChange>", 
                		asset.getId(), asset.getClientKey(), -1); 
                clientGateway.addClientMessage(
                		new ClientMessage("asset_location_change", 
                		outboundMessage));
            }
    	}

        ResourceProfile rp = loc.getResourceProfile();
        
        if (rp != null) {
        	// The profile link is cleared on both sides before bookings are deleted and the
        	// Troller system is told. Locations with no profile skip all three steps.
        	rp.setLocation(null);
        	loc.setResourceProfile(null);
        	
        	eventService.deleteBookingsForLocation(loc);
            trollerService.informOfUnmapping(rp);
        }
        
        // Every gateway is put on the hotlist with the status from findNewClientGateway. Only
        // non-legacy gateways are also reinitialized.
        for (ClientGateway cg : loc.getClientGateways()) {
    		hotlistService.addClientGatewayToHotlist(cg, statusType);
    		
    		if (!cg.isLegacy()) {
    			clientService.reinitializeClient(cg);
    		}
    	}
        
        // The audit entry is written while the location still exists.
        auditor.auditTargetByAuditableEntity(
            	new AuditableInfo("delete location", "rmsLocationDao"), loc);
        
        // Detaching from the group before the delete keeps the group's collection from still
        // holding the removed location.
        loc.getLocationGroup().removeLocation(loc);
        locationDao.delete(loc);
        locationDao.flush();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Location getLocationById(Long locationId) {
        // A null ID is rejected here rather than handed to the DAO.
        if (locationId == null) {
            throw new MissingDataException(messageSource, "Location ID");
        }
        return locationDao.getById(locationId);
    }

	@Override
	public List<Location> getLocationsForGateway(ClientGateway clientGateway) {
		return locationDao.findByClientGateway(clientGateway);
	}
	
    /**
     * Deletes any metadata tied to the location group category.
     * 
     * @param loc the location to target
     */
	@Override
	public void deleteOverriddenMetadataForLocationGroupCategory(Location loc) {
		log.debug("deleteOverriddenMetadataForLocationGroupCategory(location id = {})", loc.getId());
		// Matches are collected first, so detaching values later cannot change the collection
		// being iterated. Values with no definition are skipped.
		List<MetadataValue> toDeleteList = new ArrayList<MetadataValue>();
		for ( MetadataValue mv : loc.getMetadataValues()) {
			if ( mv.getMetadataDefinition()!=null && mv.getMetadataDefinition().getMetadataCategory().equals(MetadataCategory.LOCATION_GROUP) ) {
				toDeleteList.add(mv);
			}
		}
		if ( toDeleteList.size() > 0 ) {
			for ( MetadataValue mv : toDeleteList ) {
				log.debug("  Removing location from MV<{}> {}", mv.getId(), mv.getName());
				mv.removeAllLocations();
				mv.removeAllAssets();
				mv.getMetadataDefinition().removeMetadataValue(mv);
				// The value is made persistent, and the returned instance is what gets deleted.
				mv = metadataValueDao.makePersistent(mv);
				metadataValueDao.delete(mv);
			}
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public Location enableMaintenanceMode(Location location, boolean enabled) {
    	// Persistence, hotlist changes and the event happen only when the state really changes.
    	// The audit entry below is written on every call, even when nothing changed.
    	if (location.isMaintenanceModeEnabled() != enabled) {
        	location.setMaintenanceModeEnabled(enabled);
    		location = locationDao.makePersistent(location);
    		
    		if (enabled) {
    			hotlistService.hideHotlistRecords(location, true);
    			hotlistService.addLocationToHotlist(location);
    		} else {
    			// Only unhide the records if system maintenance mode isn't enabled.
    			if (!configurationService.isSystemMaintenanceModeEnabled()) {
        			hotlistService.hideHotlistRecords(location, false);
    			}
    			hotlistService.removeLocationFromHotlist(location);
    		}
    		
    		// Flushing before the event is published means the new state is already written when
    		// the event goes out.
    		locationDao.flush();
    		
            eventFacade.generateLocationMaintenanceModeEvent(location);
    	}
    	
        auditor.auditEnableMaintenanceMode(
			new AuditableInfo("set location maintenance mode", "rmsLocationDao"), location);
        
        return location;
    }
    
    @Override
    public TimeZone getTimeZone(Long locationId) {
    	if (locationId == null) {
            throw new MissingDataException(messageSource, "Location ID");
        }
    	
    	TimeZone tz = null;
    	
    	// A blank or whitespace-only zone ID falls back to the application time zone. An ID that
    	// Java does not recognise becomes GMT, because TimeZone.getTimeZone does that.
    	String tzId = locationDao.findById(locationId, false).getTimezone();
    	
    	if (tzId != null && StringUtils.hasLength(tzId.trim())) {
    		tz = TimeZone.getTimeZone(tzId);
    	} else {
    		tz = configurationService.getApplicationTimeZone();
    	}
    	
    	return tz;
    }

    @Override
	public boolean checkForDaylightSavingsChanges() {
		// Returns false without touching the DST cache when client time sync is disabled.
		boolean syncTime = false;
		
		if (configurationService.isClientTimeSyncEnabled()) {
			log.debug("Client time sync enabled.  Checking for DST changes.");
			
			/*
			 * If the application timezone has gone through a DST change,
			 * then set the flag to initiate a clientTimeSync event.
			 */
			TimeZone appTimezone = configurationService.getApplicationTimeZone();
			
			// Every zone is checked with no early exit, so all cache entries are refreshed in the
			// same pass even once a change has been found.
			if (hasDaylightSavingsChanged(appTimezone)) {
				syncTime = true;
			}
			
			/*
			 * If any other timezone has gone through a DST change,
			 * then set the flag to initiate a clientTimeSync event.
			 */
			for (String tzid : locationDao.queryDistinctTimeZoneIds()) {
				TimeZone tz = TimeZone.getTimeZone(tzid);
				if (hasDaylightSavingsChanged(tz)) {
					syncTime = true;
				}
			}
			
			// One sync covers every client. Legacy clients are synced in bulk first, then each
			// REST gateway is told on its own.
			if (syncTime) {
				log.trace("Performing client time sync.");
				legacyService.syncTimeForAllLegacyClients();
				List<ClientGateway> clients = clientService.getAllRestClientGateways();
				log.debug("Found {} client gateways to instruct to time sync", clients.size());
				for (ClientGateway clientGateway : clients) {
					clientService.informClientOfTimeSync(clientGateway);
				}
			}
		}
		
		return syncTime;
	}
	
    /**
     * Compares the daylight savings state of a TimeZone with the last-known state.
     * 
     * @param timezone the timezone to check for DST changes
     * 
     * @return true for a change in DST state, false with no changes
     */
	private boolean hasDaylightSavingsChanged(TimeZone timezone) {
		boolean changed = false;
		
		String tzId = timezone.getID();
		// A zone seen for the first time is only recorded and reports no change. So the first run
		// after startup never triggers a sync, and later runs compare against the stored state.
		Boolean dstFlag = dstCache.get(tzId);
		Boolean dstNow = timezone.inDaylightTime(new Date());
		
		if (dstFlag == null) {
			log.info("Time zone {} is missing from the DST cache.  Adding...", tzId);
			dstCache.put(tzId, dstNow);
		} else {
			if (dstFlag != dstNow) {
				dstCache.put(tzId, dstNow);
				changed = true;
				log.info("Time zone {} has had a DST change.", tzId);
			}
		}
		
		return changed;
	}

    /**
     * Get messageSource.
     * @return the messageSource
     */
    public MessageSource getMessageSource() {
        return messageSource;
    }

    /**
     * Set messageSource.
     * @param messageSource the messageSource to set
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Get locationGroupDao.
     * @return the locationGroupDao
     */
    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    /**
     * Set locationGroupDao.
     * @param locationGroupDao the locationGroupDao to set
     */
    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

    /**
     * Get locationDao.
     * @return the locationDao
     */
    public LocationDao getLocationDao() {
        return locationDao;
    }

    /**
     * Set locationDao.
     * @param locationDao the locationDao to set
     */
    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    /**
     * Get metadataValueDao.
     * @return the metadataValueDao
     */
    public MetadataValueDao getMetadataValueDao() {
        return metadataValueDao;
    }

    /**
     * Set metadataValueDao.
     * @param metadataValueDao the metadataValueDao to set
     */
    public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
        this.metadataValueDao = metadataValueDao;
    }

    /**
     * Get hotlistService.
     * @return the hotlistService
     */
    public HotlistService getHotlistService() {
        return hotlistService;
    }

    /**
     * Set hotlistService.
     * @param hotlistService the hotlistService to set
     */
    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

	/**
	 * Get clientService.
	 * @return the clientService
	 */
	public ClientService getClientService() {
		return clientService;
	}

	/**
	 * Set clientService.
	 * @param clientService the clientService to set
	 */
	public void setClientService(ClientService clientService) {
		this.clientService = clientService;
	}

    /**
     * Get auditor.
     * @return the auditor
     */
    public Auditor getAuditor() {
        return auditor;
    }

    /**
     * Set auditor.
     * @param auditor the auditor to set
     */
    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }
    
	/**
	 * Get eventFacade.
	 * @return the eventFacade
	 */
	public EventFacade getEventFacade() {
		return eventFacade;
	}

	/**
	 * Set eventFacade.
	 * @param eventFacade the eventFacade to set
	 */
	public void setEventFacade(EventFacade eventFacade) {
		this.eventFacade = eventFacade;
	}
	
	/**
	 * Get statusTypeDao.
	 * @return the statusTypeDao
	 */
	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	/**
	 * Set statusTypeDao.
	 * @param statusTypeDao the statusTypeDao to set
	 */
	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	/**
	 * Get hotlistDao.
	 * @return the hotlistDao
	 */
	public HotlistDao getHotlistDao() {
		return hotlistDao;
	}

	/**
	 * Set hotlistDao.
	 * @param hotlistDao the hotlistDao to set
	 */
	public void setHotlistDao(HotlistDao hotlistDao) {
		this.hotlistDao = hotlistDao;
	}

	/**
	 * Get metadataDefinitionDao.
	 * @return the metadataDefinitionDao
	 */
	public MetadataDefinitionDao getMetadataDefinitionDao() {
		return metadataDefinitionDao;
	}

	/**
	 * Set metadataDefinitionDao.
	 * @param metadataDefinitionDao the metadataDefinitionDao to set
	 */
	public void setMetadataDefinitionDao(MetadataDefinitionDao metadataDefinitionDao) {
		this.metadataDefinitionDao = metadataDefinitionDao;
	}
	
	/**
	 * Get licenseService.
	 * @return the licenseService
	 */
	public LicenseService getLicenseService() {
		return licenseService;
	}

	/**
	 * Set licenseService.
	 * @param licenseService the licenseService to set
	 */
	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

	/**
	 * Get trollerService.
	 * @return the trollerService
	 */
	public TrollerService getTrollerService() {
		return trollerService;
	}

	/**
	 * Set trollerService.
	 * @param trollerService the trollerService to set
	 */
	public void setTrollerService(TrollerService trollerService) {
		this.trollerService = trollerService;
	}
	
	/**
	 * Get eventService.
	 * @return the eventService
	 */
	public EventService getEventService() {
		return eventService;
	}

	/**
	 * Set eventService.
	 * @param eventService the eventService to set
	 */
	public void setEventService(EventService eventService) {
		this.eventService = eventService;
	}
	
	/**
	 * Get configurationService.
	 * @return the configurationService
	 */
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	/**
	 * Set configurationService.
	 * @param configurationService the configurationService to set
	 */
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Get dstCache.
	 * @return the dstCache
	 */
	public ConcurrentMap<String, Boolean> getDstCache() {
		return dstCache;
	}

	/**
	 * Set dstCache.
	 * @param dstCache the dstCache to set
	 */
	public void setDstCache(ConcurrentMap<String, Boolean> dstCache) {
		this.dstCache = dstCache;
	}

	/**
	 * Get legacyService.
	 * @return the legacyService
	 */
	public LegacyService getLegacyService() {
		return legacyService;
	}

	/**
	 * Set legacyService.
	 * @param legacyService the legacyService to set
	 */
	public void setLegacyService(LegacyService legacyService) {
		this.legacyService = legacyService;
	}
}
