/*
 * Declares the entity-level hotlist service that the manager layers build on. It offers read-only
 * queries, marking entries for deletion and purging them, adding, removing or touching hotlist
 * entries for each kind of domain object (gateways, transporters, trollers, resource profiles,
 * asset parameter thresholds, service provider requests, locations, assets, notification
 * providers, user contacts and system maintenance mode), and hide flags per entry, asset, location
 * or maintenance mode. Every method runs in a transaction, and the queries are marked read-only.
 */
package com.evvato.rms.service.hotlist;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The read-write default applies to every method without its own annotation, including the add,
 * remove, touch and hide calls.
 */
@Transactional
public interface HotlistService
{

    @Transactional(readOnly = true)
    List<Hotlist> getAll();
    
    @Transactional(readOnly = true)
    List<Hotlist> getByLocation(Location location);
        
    /**
     * This query is a separate location lookup from getByLocation; the two are not
     * interchangeable.
     */
    @Transactional(readOnly = true)
    List<Hotlist> getByLocationMinusServiceProvider(Location location);
    
    @Transactional(readOnly = true)
    List<Hotlist> getHotlistChanges(Date lastSync);

    /**
     * Varargs lets callers pass one id, several ids or an array of ids.
     */
    @Transactional(readOnly = true)
    List<Hotlist> getHotlistItems(Long... hotlistIdArgs);

    /**
     * A separate entry point from markForDeletion for marking a single entry.
     */
    void secureMarkForDeletion(Hotlist hotlist);
    
    void markForDeletion(Hotlist hotlist);
    
    /**
     * Collection overload of markForDeletion for marking several entries in one call.
     */
    void markForDeletion(Collection<Hotlist> hotlistItems);
    
    /**
     * Runs inside the interface's read-write transaction and returns an int result.
     */
    int purgeHotlist();

    // CLIENT GATEWAY

    void addClientGatewayToHotlist(ClientGateway clientGateway, StatusType statusType);

    // TRANSPORTER

    void addTransporterToHotlist(Transporter transporter, StatusType statusType);

    // TROLLER

    void addTrollerToHotlist(Troller troller, StatusType statusType);
   
    /**
     * Unlike the void add methods, this one returns the Hotlist it produces for the troller.
     */
    Hotlist addSchedulingErrorToHotlist(Troller troller);

    // RESOURCE PROFILE
    // Models a Resource Profile entry on the Hotlist.
    Hotlist addResourceProfileToHotlist(ResourceProfile resourceProfile);
    
    void removeClientGatewayFromHotlist(ClientGateway clientGateway);
    
    void removeTrollerFromHotlist(Troller troller);
    
    void removeTransporterFromHotlist(Transporter transporter);

    void removeSchedulingErrorFromHotlist(Troller troller);    
    
    void removeResourceProfileFromHotlist(ResourceProfile resourceProfile);    

    //  ASSET PARAMETER

    void addAssetParameterToHotlist(Long assetId);

    /**
     * Overload keyed by a threshold object rather than by an asset id.
     */
    void addAssetParameterToHotlist(AssetParameterThreshold assetParameterThreshold);

    /**
     * Touch methods form a third group next to add and remove, taking the threshold, gateway or
     * asset concerned.
     */
    void touchAssetParameterOnHotlist(AssetParameterThreshold assetParameterThreshold);

    void touchClientGatewayOnHotlist(ClientGateway clientGateway);

    void touchAssetOnHotlist(Asset asset);
   

    /**
     * Counterpart of the threshold overload of addAssetParameterToHotlist.
     */
    void removeAssetParameterFromHotlist(AssetParameterThreshold assetParameterThreshold);

    // SERVICE PROVIDER REQUEST

    void addServiceProviderRequestToHotlist(ServiceProviderRequest serviceProviderRequest); 

    // LOCATION

    void addLocationToHotlist(Location location);
    
    /**
     * Counterpart of addLocationToHotlist.
     */
    void removeLocationFromHotlist(Location location);

    // ASSET

    void addAssetToHotlist(Asset asset);
    
    void removeAssetFromHotlist(Asset asset);

    // NOTIFICATION PROVIDER

    void addNotificationProviderToHotlist(NotificationProvider notificationProvider);

    /**
     * Counterpart of addNotificationProviderToHotlist.
     */
    void removeNotificationProviderFromHotlist(NotificationProvider notificationProvider);

    // USER CONTACT

    void addUserContactToHotlist(UserContact userContact);

    // SYSTEM MAINTENANCE

    void addSystemMaintenanceModeToHotlist();

    /**
     * Counterpart of addSystemMaintenanceModeToHotlist; both take no argument.
     */
    void removeSystemMaintenanceModeFromHotlist();   

    // HIDE/SHOW

    int hideHotlistRecords(Asset asset, boolean hidden);

    /**
     * Location variant of hideHotlistRecords; hidden chooses whether the records are hidden or
     * shown.
     */
    int hideHotlistRecords(Location location, boolean hidden);

    int hide(Hotlist hotlistItem, boolean hidden);

    /**
     * Overload taking an entry id instead of the Hotlist entity.
     */
    int hide(Long hotlistItem, boolean hidden);   
    
    /**
     * Unlike the other hide methods, this one returns nothing.
     */
    public void hideHotlistsForSystemMaintenance(boolean hidden);  

}
