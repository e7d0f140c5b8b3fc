/*
 * Serves hotlist views and REST calls by loading Hotlist entities through HotlistService and
 * HotlistDao and turning them into DTOs with the three assemblers. Listing methods return either
 * flat DTO lists wrapped with a formatted last-update time, or item lists in which a
 * parameter-trip hotlist is expanded into one item per tripped threshold. Write methods take a
 * batch of DTOs and hand each one to the service or manager that hides, deletes, resets asset
 * parameters or fulfils service provider requests. Collaborators are injected through setters, and
 * a method fails if one it uses was never set.
 */
package com.evvato.rms.service.hotlist.impl;

import com.evvato.rms.assembler.hotlist.HotlistAssembler;
import com.evvato.rms.assembler.hotlist.HotlistDetailsAssembler;
import com.evvato.rms.assembler.hotlist.HotlistItemAssembler;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.hotlist.HotlistDetailsDto;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.dto.hotlist.HotlistItemDto;
import com.evvato.rms.dto.hotlist.HotlistItemsDto;
import com.evvato.rms.dto.hotlist.HotlistWrapper;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.hotlist.HotlistManager;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.hotlist.RestHotlistManager;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.security.impl.RmsUser;
import com.evvato.rms.service.serviceprovider.ServiceProviderManager;
import com.evvato.rms.utility.RmsTimeZone;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * HotlistManagerImpl.
 *
 */
public class HotlistManagerImpl implements HotlistManager, RestHotlistManager {

    private Logger log = LoggerFactory.getLogger(getClass());
    private MessageSource messageSource;
    private HotlistService hotlistService;
    private HotlistAssembler hotlistAssembler;
    private HotlistItemAssembler hotlistItemAssembler;
    private HotlistDetailsAssembler hotlistDetailsAssembler;
    private HotlistDao hotlistDao;
    private LocationDao locationDao;

    private StatusTypeDao statusTypeDao;
    private AssetManager assetManager;
    private ConfigurationService configurationService;
    private ServiceProviderManager serviceProviderManager;

    /**
     * Empty constructor.
     */
    public HotlistManagerImpl() {
        log.trace("HotlistManagerImpl() constructed");
    }

    /**
     * getAllHotlistItems.
     *
     * @see com.evvato.rms.service.hotlist.HotlistManager#getAllHotlistItems()
     *
     * @return HotlistWrapper
     */
    @Override
    public HotlistWrapper getAllHotlistItems() {
    	// The application time zone is only a default; generateLastUpdateString swaps in the
    	// signed-in user's zone when one is known.
    	String lastUpdateString = generateLastUpdateString(configurationService.getApplicationTimeZone().getID());
        return new HotlistWrapper(this.hotlistAssembler.assemble(this.hotlistService.getAll()),lastUpdateString);
    }
    
    /**
     * Formats the current time in the request's locale with the DateFormat LONG time style. The
     * caller's zone ID is used unless the authenticated principal is an RmsUser with a non-null
     * time zone ID, which then takes precedence; without an authenticated RmsUser the passed ID
     * stands.
     */
    private String generateLastUpdateString(String timezoneId) {
		Locale userLocale = LocaleContextHolder.getLocale();		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		
		if (auth != null && (auth.getPrincipal() instanceof RmsUser)) {
			RmsUser details = (RmsUser) auth.getPrincipal();			
			if (details.getTimeZoneId()!=null) {
				timezoneId = details.getTimeZoneId();
			}
		}
		
		DateFormat tf = DateFormat.getTimeInstance(DateFormat.LONG, userLocale);
		RmsTimeZone tzUser = new RmsTimeZone(timezoneId);  
		// The formatter takes its time zone from this calendar, so the output follows the chosen
		// zone instead of the JVM default.
		tf.setCalendar(tzUser.getLocalCalendar());  	
		return tf.format(new Date());
	}

    /**
     * getHotlistChanges.
     *
     * @see com.evvato.rms.service.hotlist.HotlistManager#getHotlistChanges(java.util.Date)
     *
     * @param lastChange lastChange
     * @return HotlistWrapper
     */
    @Override
    public HotlistWrapper getHotlistChanges(Date lastChange) {
        log.debug("Getting hotlist changes since {}", lastChange);
        
        
        // A null lastChange means there is no earlier load to diff against, so the full list is
        // returned, and that wrapper carries no change date.
        if (lastChange != null) {
        	List<HotlistDto> items =  this.hotlistAssembler.assemble(this.hotlistService.getHotlistChanges(lastChange));
        	String lastUpdateString = generateLastUpdateString(configurationService.getApplicationTimeZone().getID());
            return new HotlistWrapper(items,lastChange, lastUpdateString);
        } else {
            return getAllHotlistItems();
        }
    }

    /**
     * Sets the hidden flag on each item by ID and returns DTOs only for items whose service hide
     * call returned 1, so the result can be shorter than the input. Each such entity is fetched
     * again with findById after its update.
     */
    @Override
    public List<HotlistDto> hide(List<HotlistDto> hotlistItems, boolean hidden) {
        List<Hotlist> results = new ArrayList<>(hotlistItems.size());
        for (HotlistDto item : hotlistItems) {
            if (this.hotlistService.hide(item.getId(), hidden) == 1) {
                results.add(this.hotlistDao.findById(item.getId(), false));
            }
        }
        // Flushed once after the whole batch, before the fetched entities are assembled.
        this.hotlistDao.flush();

        return this.hotlistAssembler.assemble(results);
    }

    /**
     * Returns null when the service finds no rows for the ID; when several come back, only the
     * first is assembled.
     */
    @Override
    public HotlistDetailsDto getHotlistDetails(Long hotlistId) {
        HotlistDetailsDto result = null;
        List<Hotlist> items = this.hotlistService.getHotlistItems(hotlistId);
        if (items.size() > 0) {
            result = this.hotlistDetailsAssembler.assemble(items.get(0));
        }
        return result;
    }

    /**
     * Marks for deletion client gateway, service provider, user contact and troller hotlists, plus
     * parameter-trip hotlists whose asset has no client gateway. Any other type, including a
     * parameter trip on an asset that has a client gateway, throws IllegalArgumentException. On
     * success the same DTO is returned with its operation set to the DELETE ordinal.
     */
    @Override
    public HotlistDto deleteHotlistItem(HotlistDto item) {
        Hotlist hotlist = hotlistDao.findById(item.getId(), false);

        switch (hotlist.getHotlistType()) {
            // Delete alert hotlist items
        case CLIENT_GATEWAY:
        case SERVICE_PROVIDER:
        case USER_CONTACT:
        case TROLLER:
            this.hotlistService.secureMarkForDeletion(hotlist);
            break;
        case PARAMETER_TRIP:
            // When a client gateway is present the break is skipped and control falls into
            // default, which throws.
            if (hotlist.getAssetParameter().getAsset().getClientGateway() == null) {
                this.hotlistService.secureMarkForDeletion(hotlist);
                break;
            }
            //$FALL-THROUGH$ - is intended
        default:
            throw new IllegalArgumentException("Hotlist items of type " + hotlist.getHotlistType().name()
                    + " cannot be deleted.");
        }

        item.setOperation(Operation.DELETE.ordinal());
        return item;
    }

    /**
     * Deletes in list order and stops at the first item that throws, leaving earlier items already
     * marked; the input list is returned with each DTO's operation updated.
     */
    @Override
    public List<HotlistDto> deleteHotlistItems(List<HotlistDto> items) {
        for (HotlistDto item : items) {
            deleteHotlistItem(item);
        }
        return items;
    }

    /**
     * Each non-parameter-trip hotlist yields one item, while a parameter-trip hotlist yields one
     * item per tripped threshold: three thresholds with two tripped give two items, and none
     * tripped gives none.
     */
    @Override
    public HotlistItemsDto getHotlist() {

        HotlistItemsDto results = new HotlistItemsDto();
        for (Hotlist h : this.hotlistService.getAll()) {
            if (h.getHotlistType().equals(HotlistType.PARAMETER_TRIP)) {
                for (AssetParameterThreshold threshold : h.getAssetParameter().getAssetParameterThresholds()) {
                    if (threshold.isThresholdTripped()) {
                        results.getItemsList().add(this.hotlistItemAssembler.assembleForParameterTrip(h, threshold));
                    }
                }
            } else {
                results.getItemsList().add(this.hotlistItemAssembler.assemble(h));
            }
        }
        return results;
    }

    /**
     * Same expansion as getHotlist, limited to the hotlists that getByLocationMinusServiceProvider
     * returns for the location, then ordered by priority.
     */
    @Override
    public HotlistItemsDto getHotlistItemsByLocation(Long locationId) {

        HotlistItemsDto results = new HotlistItemsDto();
        Location location = this.locationDao.findById(locationId, false);

        List<Hotlist> hotlists = this.hotlistService.getByLocationMinusServiceProvider(location);

        for (Hotlist h : hotlists) {
            if (h.getHotlistType().equals(HotlistType.PARAMETER_TRIP)) {
                for (AssetParameterThreshold threshold : h.getAssetParameter().getAssetParameterThresholds()) {
                    if (threshold.isThresholdTripped()) {
                        results.getItemsList().add(this.hotlistItemAssembler.assembleForParameterTrip(h, threshold));
                    }
                }
            } else {
                results.getItemsList().add(this.hotlistItemAssembler.assemble(h));
            }
        }

        // Sorts highest priority first, so priorities 1, 3, 2 end up as 3, 2, 1. Collections.sort
        // is stable, so items of equal priority keep the order in which they were added.
        Collections.sort(results.getItemsList(), new Comparator<HotlistItemDto>() {
            @Override
            public int compare(HotlistItemDto h1, HotlistItemDto h2) {
                if (h1.getPriority() < h2.getPriority()) {
                    return 1;
                }
                if (h1.getPriority() > h2.getPriority()) {
                    return -1;
                }
                return 0;
            }
        });

        return results;
    }

    /**
     * Resets the asset parameter named by each DTO through the asset manager and returns the same
     * list unchanged.
     */
    @Override
    public List<HotlistDto> resetAssetParameters(List<HotlistDto> hotlistDtos) {
        for (HotlistDto dto : hotlistDtos) {
            this.assetManager.resetAssetParameter(dto.getAssetParameter());
        }
        return hotlistDtos;
    }

    /**
     * Builds one request DTO per hotlist carrying only the service provider request ID and fulfils
     * them all in a single call; the hotlist DTOs are returned as given.
     */
    @Override
    public List<HotlistDto> fulfillServiceProviderRequests(List<HotlistDto> hotlistDtos) {
        List<ServiceProviderRequestDto> serviceProviderRequestDtos = new ArrayList<>(0);
        for (HotlistDto dto : hotlistDtos) {
            ServiceProviderRequestDto spr = new ServiceProviderRequestDto();
            spr.setId(dto.getServiceProviderRequest());
            serviceProviderRequestDtos.add(spr);
        }
        this.serviceProviderManager.fulfillServiceProviderRequests(serviceProviderRequestDtos);
        return hotlistDtos;
    }

    /**
     * setHotlistAssembler.
     *
     * @param hotlistAssembler hotlistAssembler
     */
    public void setHotlistAssembler(HotlistAssembler hotlistAssembler) {
        this.hotlistAssembler = hotlistAssembler;
    }

    /**
     * getHotlistAssembler.
     *
     * @return HotlistAssembler
     */
    public HotlistAssembler getHotlistAssembler() {
        return hotlistAssembler;
    }

    /**
     * setHotlistDao.
     *
     * @param hotlistDao hotlistDao
     */
    public void setHotlistDao(HotlistDao hotlistDao) {
        this.hotlistDao = hotlistDao;
    }

    /**
     * getHotlistDao.
     *
     * @return HotlistDao
     */
    public HotlistDao getHotlistDao() {
        return hotlistDao;
    }

    /**
     * setHotlistService.
     *
     * @param hotlistService hotlistService
     */
    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    /**
     * getHotlistService.
     *
     * @return HotlistService
     */
    public HotlistService getHotlistService() {
        return hotlistService;
    }

    /**
     * setMessageSource.
     *
     * @param messageSource messageSource
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * getMessageSource.
     *
     * @return MessageSource
     */
    public MessageSource getMessageSource() {
        return messageSource;
    }

    /**
     * setStatusTypeDao.
     *
     * @param statusTypeDao statusTypeDao
     */
    public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
        this.statusTypeDao = statusTypeDao;
    }

    /**
     * getStatusTypeDao.
     *
     * @return StatusTypeDao
     */
    public StatusTypeDao getStatusTypeDao() {
        return statusTypeDao;
    }

    /**
     * getHotlistDetailsAssembler.
     *
     * @return HotlistDetailsAssembler
     */
    public HotlistDetailsAssembler getHotlistDetailsAssembler() {
        return hotlistDetailsAssembler;
    }

    /**
     * setHotlistDetailsAssembler.
     *
     * @param hotlistDetailsAssembler hotlistDetailsAssembler
     */
    public void setHotlistDetailsAssembler(HotlistDetailsAssembler hotlistDetailsAssembler) {
        this.hotlistDetailsAssembler = hotlistDetailsAssembler;
    }

    /**
     * getLocationDao.
     *
     * @return LocationDao
     */
    public LocationDao getLocationDao() {
        return locationDao;
    }

    /**
     * setLocationDao.
     *
     * @param locationDao locationDao
     */
    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    /**
     * getHotlistItemAssembler.
     *
     * @return HotlistItemAssembler
     */
    public HotlistItemAssembler getHotlistItemAssembler() {
        return hotlistItemAssembler;
    }

    /**
     * setHotlistItemAssembler.
     *
     * @param hotlistItemAssembler hotlistItemAssembler
     */
    public void setHotlistItemAssembler(HotlistItemAssembler hotlistItemAssembler) {
        this.hotlistItemAssembler = hotlistItemAssembler;
    }

    /**
     * getAssetManager.
     *
     * @return AssetManager
     */
    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * setAssetManager.
     *
     * @param assetManager the assetManager to set
     */
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * @return the configurationService
     */
    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    /**
     * @param configurationService the configurationService to set
     */
    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * @return the serviceProviderManager
     */
    public ServiceProviderManager getServiceProviderManager() {
        return serviceProviderManager;
    }

    /**
     * @param serviceProviderManager the serviceProviderManager to set
     */
    public void setServiceProviderManager(ServiceProviderManager serviceProviderManager) {
        this.serviceProviderManager = serviceProviderManager;
    }

}
