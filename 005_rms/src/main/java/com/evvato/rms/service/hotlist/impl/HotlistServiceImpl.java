/*
 * Keeps the hotlist, the set of entries that flag gateways, resource profiles, transporters,
 * trollers, asset parameters, service provider requests, notification providers, user contacts and
 * maintenance states for attention. Add methods build and persist entries through HotlistDao,
 * sometimes reusing an existing entry and refreshing it with touch instead. Remove methods only
 * set the marked-for-deletion flag and modified date, and purgeHotlist later deletes the flagged
 * rows in one flushed batch. The hide methods switch the hidden flag when an asset, a location or
 * the whole system enters or leaves maintenance mode. The four collaborators are shared fields set
 * through setters, so every setter must run before any service method.
 */
package com.evvato.rms.service.hotlist.impl;

import static com.evvato.rms.enumeration.hotlist.HotlistType.*;

import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.hotlist.HotlistRequest;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.misc.ConfigurationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor leaves every collaborator null, so calling a service method before the matching
 * setter has run throws a NullPointerException.
 */
public class HotlistServiceImpl implements HotlistService {

	/**
	 * Obtained with getClass(), so a subclass logs under its own class name.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());

	private HotlistDao hotlistDao;
	private StatusTypeDao statusTypeDao;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	/**
	 * Read only to check system-wide maintenance mode when deciding whether a new parameter trip
	 * or service provider entry starts hidden.
	 */
	private ConfigurationService configurationService;

	public HotlistServiceImpl() {
		log.trace("HotlistServiceImpl() constructed");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Hotlist> getAll() {
		// Also serves as the full result of getHotlistChanges when no earlier request time is
		// given.
		return hotlistDao.findAllExcludingMarkedForDeletionAndHidden();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Hotlist> getByLocation(Location location) {
		// in maintenance mode the location's own live hotlist entries are shown
		if ( location.isMaintenanceModeEnabled() ) {
			List<Hotlist> results = new ArrayList<>();
			// Entries already marked for deletion are left out. A location with no entries
			// gives an empty list.
			for ( Hotlist h : location.getHotlists() ) {
				if ( !h.isMarkedForDeletion() ) {
					results.add(h);
				}
			}
			return results;
		}

		// Outside maintenance mode the DAO query is used instead of the location's in-memory
		// collection.
		return hotlistDao.findByLocation(location);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Hotlist> getByLocationMinusServiceProvider(Location location) {
		return hotlistDao.findByLocationMinusServiceProvider(location);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Hotlist> getHotlistChanges(Date lastRequest) {
		// With no earlier request time the caller gets the whole list from getAll rather than only
		// the changes since that time.
		if ( lastRequest == null ) {
			return getAll();
		}
		else {
			return hotlistDao.findHotlistChanges(lastRequest);
		}
	}

	@Override
	public List<Hotlist> getHotlistItems(Long... hotlistIds) {
		// Each id is loaded in turn, and the input order is kept while marked entries are dropped;
		// for ids 1, 2, 1 with entry 2 marked, the result is entry 1 twice.
		List<Hotlist> results = new ArrayList<Hotlist>();
		for ( Long id : hotlistIds ) {
			Hotlist item = hotlistDao.findById(id, false);
			if ( !item.isMarkedForDeletion() ) {
				results.add(item);
			}
		}
		return results;
	}

	@Override
	public void secureMarkForDeletion(Hotlist hotlist) {
		// Delegates straight to markForDeletion, so it behaves exactly like it.
		markForDeletion(hotlist);
	}

	@Override
	public void markForDeletion(Hotlist hotlist) {
		// Soft delete only; the row stays until purgeHotlist. An entry that is already marked
		// keeps its original modified date, so repeated removals do not refresh it.
		if ( !hotlist.isMarkedForDeletion() ) {
			hotlist.setModified(new Date());
			hotlist.setMarkedForDeletion(true);
		}
	}

	@Override
	public void markForDeletion(Collection<Hotlist> hotlist) {
		for ( Hotlist hotlistEntry : hotlist ) {
			markForDeletion(hotlistEntry);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int purgeHotlist() {
		log.debug("purgeHotlist()");

		// Only entries already flagged by markForDeletion are physically deleted here.
		List<Hotlist> deleteList = hotlistDao.findMarkedForDeletion();

		int count = deleteList.size();
		// The flush runs once after all deletes and is skipped when nothing was found; with 3
		// flagged rows the method deletes 3, flushes once and returns 3.
		if ( count > 0 ) {
			for ( Hotlist h : deleteList ) {
				log.debug("Deleting hotlist record <{}>", h.getId());
				hotlistDao.delete(h);
			}
			hotlistDao.flush();
		}

		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addClientGatewayToHotlist(ClientGateway cg, StatusType statusType) {
		log.debug("addClientGatewayToHotlist:  {}", cg.getClientUid());
		// Unlike the resource profile path, this creates a new entry on every call without
		// checking for an existing one or for isAppearOnHotlist on the status type.
		Hotlist hotlist = new Hotlist();
		hotlist.setClientGateway(cg);
		hotlist.setHotlistType(CLIENT_GATEWAY);
		hotlist.addStatusType(statusType);
		hotlist = hotlistDao.makePersistent(hotlist);
	}

	@Override
	public Hotlist addResourceProfileToHotlist(ResourceProfile resourceProfile) {
		Hotlist hotlist = null;
		log.debug("addResourceProfileToHotlist:  {}", resourceProfile.getFriendlyName());

		// will use general ResourceSynchronizationFailure local status type
		StatusType statusType = statusTypeDao.findResourceSynchronizationFailure();

		// When this status type is not meant to appear on the hotlist, nothing is created or
		// refreshed and null is returned.
		if ( statusType.isAppearOnHotlist() ) {
			// Keeps at most one entry per resource profile: a found entry is touched and flushed
			// instead of being duplicated.
			hotlist = hotlistDao.findByResourceProfile(resourceProfile);
			if ( hotlist == null ) {
				hotlist = new Hotlist();
				hotlist.setResourceProfile(resourceProfile);
				hotlist.setHotlistType(RESOURCE_PROFILE);
				hotlist.addStatusType(statusType);

				hotlist = hotlistDao.makePersistent(hotlist);
			}
			else {
				// already listed: refresh the existing entry
				hotlist = touch(hotlist);
				hotlistDao.flush();
			}
		}

		return hotlist;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTransporterToHotlist(Transporter transporter, StatusType statusType) {
		log.debug("addTransporterToHotlist:  {}", transporter.getName());
		// Creates a new entry on every call with no duplicate or isAppearOnHotlist check.
		Hotlist hotlist = new Hotlist();
		hotlist.setTransporter(transporter);
		hotlist.setHotlistType(TRANSPORTER);
		hotlist.addStatusType(statusType);
		hotlist = hotlistDao.makePersistent(hotlist);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTrollerToHotlist(Troller troller, StatusType statusType) {
		log.debug("addTrollerToHotlist:  {}", troller.getName());
		Hotlist hotlist = new Hotlist();
		hotlist.setTroller(troller);
		hotlist.setHotlistType(TROLLER);
		hotlist.addStatusType(statusType);
		hotlist = hotlistDao.makePersistent(hotlist);
	}

	@Override
	public Hotlist addSchedulingErrorToHotlist(Troller troller) {
		Hotlist hotlist = null;
		log.debug("addSchedulingErrorToHotlist:  {}", troller.getName());

		// Scheduling errors use the trolley communication error status type.
		StatusType statusType = statusTypeDao.findTrollerCommunicationError();

		if ( statusType.isAppearOnHotlist() ) {
			// The lookup includes the SCHEDULING type, so this entry is kept apart from the
			// TROLLER entry that addTrollerToHotlist creates for the same troller.
			hotlist = hotlistDao.findByTrollerAndHotlistType(troller, HotlistType.SCHEDULING);
			if ( hotlist == null ) {
				hotlist = new Hotlist();
				hotlist.setTroller(troller);
				hotlist.setHotlistType(SCHEDULING);
				hotlist.addStatusType(statusType);

				hotlist = hotlistDao.makePersistent(hotlist);
			}
			else {
				// already listed: refresh the existing entry
				hotlist = touch(hotlist);
				hotlistDao.flush();
			}
		}

		return hotlist;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeClientGatewayFromHotlist(ClientGateway cg) {
		log.debug("removeClientGatewayFromHotlist:  {}", cg.getClientUid());

		// Only CLIENT_GATEWAY entries are marked, and they remain in the database until
		// purgeHotlist runs.
		if ( cg != null && cg.getHotlists() != null ) {
			// search for Hotlist entry for this particular ClientGateway
			cg.getHotlists().stream().filter(h -> CLIENT_GATEWAY.equals(h.getHotlistType())).forEach(h -> {
				log.debug("Marking for deletion the Hotlist record for ClientGateway <{}>", cg.getClientUid());
				markForDeletion(h);
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeResourceProfileFromHotlist(ResourceProfile resourceProfile) {
		log.debug("removeResourceProfileFromHotlist:  {}", resourceProfile.getFriendlyName());

		// Only RESOURCE_PROFILE entries of this profile are marked, matching the type set by
		// addResourceProfileToHotlist.
		if ( resourceProfile != null && resourceProfile.getHotlists() != null ) {
			// search for Hotlist entry for this particular ResourceProfile
			resourceProfile.getHotlists().stream().filter(h -> RESOURCE_PROFILE.equals(h.getHotlistType())).forEach(h -> {
				log.debug("Marking for deletion the Hotlist record for ResourceProfile <{}>",
						resourceProfile.getFriendlyName());
				markForDeletion(h);
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeTransporterFromHotlist(Transporter transporter) {
		log.debug("removeTransporterFromHotlist:  {}", transporter.getName());

		// Only TRANSPORTER entries of this transporter are marked.
		if ( transporter != null && transporter.getHotlists() != null ) {
			// search for Hotlist entry for this particular Transporter
			transporter.getHotlists().stream().filter(h -> TRANSPORTER.equals(h.getHotlistType())).forEach(h -> {
				log.debug("Marking for deletion the Hotlist record for Transporter <{}>", transporter.getName());
				markForDeletion(h);
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeTrollerFromHotlist(Troller troller) {
		log.debug("removeTrollerFromHotlist:  {}", troller.getName());

		if ( troller != null && troller.getHotlists() != null ) {
			// search for Hotlist entry for this particular Troller
			troller.getHotlists().stream().filter(h -> TROLLER.equals(h.getHotlistType())).forEach(h -> {
				log.debug("Marking for deletion the Hotlist record for Troller <{}>", troller.getName());
				markForDeletion(h);
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeSchedulingErrorFromHotlist(Troller troller) {
		log.debug("removeSchedulingErrorFromHotlist:  {}", troller.getName());

		// Marks only SCHEDULING entries and leaves the TROLLER entries that
		// removeTrollerFromHotlist handles.
		if ( troller != null && troller.getHotlists() != null ) {
			// search for Hotlist entry for this particular Troller
			troller.getHotlists().stream().filter(h -> SCHEDULING.equals(h.getHotlistType())).forEach(h -> {
				log.debug("Marking for deletion the SCHEDULING ERROR Hotlist record for Troller <{}>",
						troller.getName());
				markForDeletion(h);
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAssetParameterToHotlist(Long thresholdId) {
		// Loads the threshold by id and then takes the same path as the entity overload.
		AssetParameterThreshold threshold = assetParameterThresholdDao.findById(thresholdId, false);
		addAssetParameterToHotlist(threshold);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAssetParameterToHotlist(AssetParameterThreshold threshold) {
		log.debug("addAssetParameterToHotlist for threshold <{}>", threshold.getId());
		// One entry is shared per asset parameter; each threshold whose status type appears on the
		// hotlist adds its status type to that entry.
		if ( threshold.getStatusType().isAppearOnHotlist() ) {
			// find hotlist item for the asset parameter
			AssetParameter param = threshold.getAssetParameter();
			Hotlist hotlist = hotlistDao.findByAssetParameter(param);
			// if no item found, create a new one
			if ( hotlist == null ) {
				hotlist = new Hotlist();
				hotlist.setAssetParameter(param);
				hotlist.setHotlistType(PARAMETER_TRIP);

				Asset asset = threshold.getAssetParameter().getAsset();
				// A new entry starts hidden when the asset, the asset's location or the whole
				// system is in maintenance mode. An entry that already exists keeps its current
				// hidden flag.
				if ( (asset != null && asset.isMaintenanceModeEnabled())
						|| (asset != null && asset.getLocation() != null && asset.getLocation().isMaintenanceModeEnabled())
						|| configurationService.isSystemMaintenanceModeEnabled() ) {
					hotlist.setHidden(true);
				}
				hotlist = hotlistDao.makePersistent(hotlist);
			}
			// add (possibly new) status type to the collection
			hotlist.addStatusType(threshold.getStatusType());
			// The modified date is refreshed on both the new-entry and existing-entry paths.
			hotlist.setModified(new Date());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void touchAssetParameterOnHotlist(AssetParameterThreshold threshold) {
		log.debug("touchAssetParameterOnHotlist for threshold <{}>", threshold.getId());
		// Only refreshes an entry that already exists, and only while the threshold is tripped; it
		// never creates one.
		if ( threshold.getStatusType().isAppearOnHotlist() && threshold.isThresholdTripped() ) {
			Hotlist hotlist = hotlistDao.findByAssetParameter(threshold.getAssetParameter());
			if ( hotlist != null ) {
				hotlist = touch(hotlist);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void touchClientGatewayOnHotlist(ClientGateway cg) {
		log.debug("touchClientGatewayOnHotlist({})", cg.getId());
		// Every entry linked to the gateway is touched, whatever its type and including entries
		// already marked for deletion.
		for ( Hotlist hotlist : cg.getHotlists() ) {
			hotlist = touch(hotlist);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void touchAssetOnHotlist(Asset asset) {
		log.debug("touchAssetOnHotlist({})", asset.getId());
		// As with gateways, all of the asset's own entries are touched without filtering by type
		// or deletion flag.
		for ( Hotlist hotlist : asset.getHotlists() ) {
			hotlist = touch(hotlist);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAssetParameterFromHotlist(AssetParameterThreshold threshold) {
		log.debug("removeAssetParameterFromHotlist for threshold <{}>", threshold.getId());
		Hotlist hotlist = hotlistDao.findByAssetParameter(threshold.getAssetParameter());
		if ( hotlist != null ) {
			// With status types {A, B}, removing A leaves {B} on a live entry with a new modified
			// date. With only {A}, the whole entry is marked for deletion and its status set is
			// left as it is. With an empty set nothing changes.
			if ( hotlist.getStatusTypes().size() == 1 ) {
				// last status type on the entry: mark for deletion
				markForDeletion(hotlist);
			}
			else if ( hotlist.getStatusTypes().size() > 1 ) {
				// remove status type, leaving others on list
				hotlist.removeStatusType(threshold.getStatusType());
				hotlist.setModified(new Date());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addServiceProviderRequestToHotlist(ServiceProviderRequest request) {
		log.debug("addServiceProviderRequestToHotlist: {}", request.getUserTextEntry());
		// The request's service provider item supplies the status type. A new entry is created on
		// each call, and it is hidden when the request's location or the system is in maintenance.
		StatusType statusType = request.getServiceProviderItem().getStatusType();
		if ( statusType.isAppearOnHotlist() ) {
			Hotlist hotlist = new Hotlist();
			hotlist.setServiceProviderRequest(request);
			hotlist.addStatusType(statusType);
			hotlist.setHotlistType(SERVICE_PROVIDER);
			if ( request.getLocation().isMaintenanceModeEnabled()
					|| configurationService.isSystemMaintenanceModeEnabled() ) {
				hotlist.setHidden(true);
			}
			hotlist = hotlistDao.makePersistent(hotlist);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAssetToHotlist(Asset asset) {
		log.debug("addAssetToHotlist:  <{}>", asset.getId());

		// put on the hotlist
		Hotlist hotlist = new Hotlist();
		// The entry is linked through asset.addHotlist before it is persisted. No existing
		// ASSET_MAINTENANCE entry is checked for, so repeated calls add more entries.
		asset.addHotlist(hotlist);
		hotlist.addStatusType(statusTypeDao.findSystemMaintenanceMode());
		hotlist.setHotlistType(ASSET_MAINTENANCE);
		hotlist = hotlistDao.makePersistent(hotlist);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAssetFromHotlist(Asset asset) {
		log.debug("removeAssetFromHotlist:  <{}>", asset.getId());

		// remove from hotlist
		for ( Hotlist h : asset.getHotlists() ) {
			// Only the maintenance marker is removed; parameter trip entries on the asset are left
			// alone.
			if ( ASSET_MAINTENANCE.equals(h.getHotlistType()) ) {
				markForDeletion(h);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addLocationToHotlist(Location location) {
		log.debug("addLocationToHotlist:  <{}>", location.getId());

		// put on the hotlist
		Hotlist hotlist = new Hotlist();
		// Same pattern as addAssetToHotlist, linked through location.addHotlist and typed
		// LOCATION_MAINTENANCE.
		location.addHotlist(hotlist);
		hotlist.addStatusType(statusTypeDao.findSystemMaintenanceMode());
		hotlist.setHotlistType(LOCATION_MAINTENANCE);
		hotlist = hotlistDao.makePersistent(hotlist);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeLocationFromHotlist(Location location) {
		log.debug("removeLocationFromHotlist:  <{}>", location.getId());

		// remove from hotlist
		for ( Hotlist h : location.getHotlists() ) {
			// Only LOCATION_MAINTENANCE entries are marked, and other entries of the location stay
			// live.
			if ( LOCATION_MAINTENANCE.equals(h.getHotlistType()) ) {
				markForDeletion(h);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotificationProviderToHotlist(NotificationProvider notificationProvider) {
		log.debug("addNotificationProviderToHotlist:  <{}>", notificationProvider.getId());

		StatusType statusType = statusTypeDao.findNotificationProviderError();
		if ( statusType.isAppearOnHotlist() ) {
			// Keeps at most one entry per provider, and a repeat failure only logs.
			Hotlist hotlist = hotlistDao.findByNotificationProvider(notificationProvider);
			// an existing entry for this provider is left as is
			if ( hotlist == null ) {
				hotlist = new Hotlist();
				hotlist.setNotificationProvider(notificationProvider);
				hotlist.addStatusType(statusType);
				hotlist.setHotlistType(NOTIFICATION_PROVIDER);
				hotlist = hotlistDao.makePersistent(hotlist);
			}
			else {
				log.debug("A hotlist record for failed NotificationProvider <{}> already exists",
						notificationProvider.getId());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotificationProviderFromHotlist(NotificationProvider notificationProvider) {
		log.debug("removeNotificationProviderFromHotlist:  <{}>", notificationProvider.getId());

		// Marks whatever entry the DAO finds for the provider, and does nothing when there is
		// none.
		Hotlist hotlist = hotlistDao.findByNotificationProvider(notificationProvider);
		if ( hotlist != null ) {
			markForDeletion(hotlist);
		}
	}

	@Override
	public void addUserContactToHotlist(UserContact contact) {
		log.debug("addUserContactToHotlist:  <{}>", contact.getValue());

		StatusType statusType = statusTypeDao.findNotificationDeliveryFailure();
		if ( statusType.isAppearOnHotlist() ) {
			Hotlist hotlist = hotlistDao.findByUserContact(contact);
			// An existing entry for the contact is left unchanged without logging.
			if ( hotlist == null ) {
				hotlist = new Hotlist();
				hotlist.setUserContact(contact);
				hotlist.addStatusType(statusType);
				hotlist.setHotlistType(USER_CONTACT);
				hotlist = hotlistDao.makePersistent(hotlist);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSystemMaintenanceModeToHotlist() {

		// only create a new entry if no live one exists
		List<Hotlist> hotlistItems = hotlistDao.findByHotlistType(HotlistType.SYSTEM_MAINTENANCE);
		// Marked entries are ignored here, so after removeSystemMaintenanceModeFromHotlist a new
		// entry is created even before purgeHotlist has deleted the old one.
		boolean createHotlistItem = true;
		for ( Hotlist hotlistItem : hotlistItems ) {
			if ( !hotlistItem.isMarkedForDeletion() ) {
				createHotlistItem = false;
				break;
			}
		}

		if ( createHotlistItem ) {
			// put on the hotlist
			Hotlist hotlist = new Hotlist();
			hotlist.addStatusType(statusTypeDao.findSystemMaintenanceMode());
			hotlist.setHotlistType(SYSTEM_MAINTENANCE);
			hotlist = hotlistDao.makePersistent(hotlist);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeSystemMaintenanceModeFromHotlist() {
		// remove from hotlist
		for ( Hotlist h : hotlistDao.findByHotlistType(HotlistType.SYSTEM_MAINTENANCE) ) {
			// Already marked entries are passed in too, and markForDeletion leaves them unchanged.
			markForDeletion(h);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hideHotlistRecords(Asset asset, boolean hidden) {
		log.debug("hideHotlistRecords({}) for asset {}", hidden, asset.getName());
		// Counts only entries whose flag actually changed. For an asset with a maintenance marker
		// and two parameter entries, one already hidden, hiding gives a count of 1. All changed
		// rows share one modified timestamp.
		int count = 0;
		Date modified = new Date();

		for ( Hotlist h : asset.getHotlists() ) {
			// The ASSET_MAINTENANCE marker is skipped so that it stays visible while the rest is
			// hidden.
			if ( !ASSET_MAINTENANCE.equals(h.getHotlistType()) && h.isHidden() != hidden ) {
				h.setHidden(hidden);
				h.setModified(modified);
				hotlistDao.makePersistent(h);
				count++;
			}
		}

		for ( AssetParameter param : asset.getAssetParameters() ) {
			for ( Hotlist h : param.getHotlists() ) {
				if ( h.isHidden() != hidden ) {
					h.setHidden(hidden);
					h.setModified(modified);
					hotlistDao.makePersistent(h);
					count++;
				}
			}
		}

		log.debug("Set hidden={} for {} hotlist records.", hidden, count);
		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hideHotlistRecords(Location location, boolean hidden) {
		log.debug("hideHotlistRecords({}) for location {}", hidden, location.getName());
		int count = 0;
		Date modified = new Date();

		for ( Hotlist h : location.getHotlists() ) {
			// The LOCATION_MAINTENANCE marker is skipped in the same way as the asset marker
			// above.
			if ( !LOCATION_MAINTENANCE.equals(h.getHotlistType()) && h.isHidden() != hidden ) {
				h.setHidden(hidden);
				h.setModified(modified);
				hotlistDao.makePersistent(h);
				count++;
			}
		}

		for ( ServiceProviderRequest request : location.getServiceProviderRequests() ) {
			for ( Hotlist h : request.getHotlists() ) {
				if ( h.isHidden() != hidden ) {
					h.setHidden(hidden);
					h.setModified(modified);
					hotlistDao.makePersistent(h);
					count++;
				}
			}
		}

		// Asset counts are added to the location total. Assets in their own maintenance mode are
		// skipped, so their entries keep the state set at asset level.
		for ( Asset a : location.getAssets() ) {
			// skip the assets that are offline on their own
			if ( !a.isMaintenanceModeEnabled() ) {
				count += hideHotlistRecords(a, hidden);
			}
		}

		log.debug("Set hidden={} for {} hotlist records.", hidden, count);
		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hide(Hotlist hotlist, boolean hidden) {
		int count = 0;
		// Returns 1 when the flag changed and was persisted, and 0 when it already matched.
		if ( hotlist.isHidden() != hidden ) {
			hotlist.setHidden(hidden);
			hotlist.setModified(new Date());
			hotlistDao.makePersistent(hotlist);
			log.trace("Set Hotlist <{}> to hidden = {}", hotlist.getId(), hidden);
			count++;
		}
		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hide(Long hotlistId, boolean hidden) {
		return hide(hotlistDao.findById(hotlistId, false), hidden);
	}

	/**
	 * Refreshes an entry by writing the current epoch milliseconds into its description and
	 * persisting it. The modified date and the deletion flag are left untouched. Callers use the
	 * returned instance.
	 */
	Hotlist touch(Hotlist hotlist) {
		hotlist.setDescription(Long.toString(System.currentTimeMillis()));
		return hotlistDao.makePersistent(hotlist);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideHotlistsForSystemMaintenance(boolean enableHide) {
		log.debug("Setting hidden={} for hotlist items", enableHide);

		// toggle the hidden flag of all live service provider and parameter trip entries
		HotlistRequest request = new HotlistRequest();
		request.setMarkedForDeletion(false);
		request.setHidden(null);
		List<Hotlist> hotListItems = hotlistDao.findAllByRequestCriteria(request);
		int count = 0;
		if ( hotListItems != null && hotListItems.size() > 0 ) {
			for ( Hotlist hotListItem : hotListItems ) {
				// Only SERVICE_PROVIDER and PARAMETER_TRIP entries are toggled, the same two types
				// whose add methods check system maintenance mode.
				if ( SERVICE_PROVIDER.equals(hotListItem.getHotlistType())
						|| PARAMETER_TRIP.equals(hotListItem.getHotlistType()) ) {
					// This repeats the test inside hide, so each increment matches an entry that
					// hide actually changed.
					if ( hotListItem.isHidden() != enableHide ) {
						hide(hotListItem, enableHide);
						count++;
					}
				}
			}
		}

		log.debug("Finished Setting hidden={} for {} hotlist items", enableHide, count);
	}

	/**
	 * Setter injection point; it must be called before any service method uses hotlistDao.
	 */
	public void setHotlistDao(HotlistDao hotlistDao) {
		this.hotlistDao = hotlistDao;
	}

	public HotlistDao getHotlistDao() {
		return hotlistDao;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}

	public void setAssetParameterThresholdDao(AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
}
