/*
 * Manages assets and their parameters, Netlinx devices, manufacturers, models and locations on top
 * of a set of DAOs. Many operations first check ACL permissions, and those checks are skipped
 * entirely when no AclUtil is set. Every parameter value change goes through
 * updateAssetParameterValueUnverified, which re-evaluates each threshold, writes a history row and
 * then stores the value. Threshold evaluation trips, restores or schedules delayed checks, and
 * these feed the hotlist, logging, event and control-macro services. A daily roll-up turns history
 * rows into per-location summaries through the inner HistorySummary accumulator, and model or
 * asset-type consumption changes recompute power consumption parameters one asset at a time.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetFirmwareHistoryDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterHistorySummaryDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.ManufacturerDao;
import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.controlmacro.ControlMacroMethodMemberDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.asset.ThresholdStatus;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetFirmwareHistory;
import com.evvato.rms.model.asset.AssetLocationHistory;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterHistory;
import com.evvato.rms.model.asset.AssetParameterHistorySummary;
import com.evvato.rms.model.asset.AssetParameterHistorySummaryState;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Manufacturer;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.transfer.File;
import com.evvato.rms.model.transfer.FileTransferTarget;
import com.evvato.rms.model.transfer.FirmwareFile;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.logging.LoggingService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.DateIterator;
import com.evvato.rms.utility.DateTimeUtils;
import com.evvato.rms.utility.VersionComparator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.ObjectNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.util.StringUtils;

public class AssetServiceImpl implements AssetService {
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log=LoggerFactory.getLogger(getClass());

	private MessageSource messageSource;
	private Auditor auditor;
	private AssetDao assetDao;
	private AssetLocationHistoryDao assetLocationHistoryDao;
	private AssetParameterDao assetParameterDao;
	private AssetParameterHistoryDao assetParameterHistoryDao;
	private AssetTypeDao assetTypeDao;
	private ClientGatewayDao clientGatewayDao;
	private FirmwareFileDao firmwareFileDao;
	private HotlistDao hotlistDao;
	private LocationDao locationDao;
	private ManufacturerDao manufacturerDao;
	private MetadataValueDao metadataValueDao;
	private MetadataDefinitionDao metadataDefinitionDao;
	private ModelDao modelDao;
	private NetlinxDeviceDao netlinxDeviceDao;
	private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private AssetParameterBargraphDao assetParameterBargraphDao;
	private ControlMacroMethodMemberDao controlMacroMethodMemberDao;
	
	private AssetParameterHistorySummaryDao assetParameterHistorySummaryDao;
	private AssetFirmwareHistoryDao assetFirmwareHistoryDao;
	
	/**
	 * When left null, every verify...Permission method passes without any check.
	 */
	private AclUtil aclUtil;
	
	private ControlMacroService controlMacroService;
	private HotlistService hotlistService;
	private LegacyService legacyService;
	private LoggingService loggingService;
	private ConfigurationService configurationService;
   private EventFacade eventFacade;
   private JobManager jobManager;
   
   
   /**
    * Holds lower-case aliases. lookupAssetModel trims and lower-cases the manufacturer name before
    * testing membership, so an entry containing capitals never matches.
    */
   private Set<String> amxManufacturer;
   
   /**
    * Rounds to seven significant digits, half-up: 1 divided by 3 gives 0.3333333 and 2 divided by
    * 3 gives 0.6666667. All BigDecimal sums, deltas, averages and usages in this class use it.
    */
   private static final MathContext MATH_CONTEXT = new MathContext(7, RoundingMode.HALF_UP);
	/**
	 * Divisor that turns millisecond spans into hours; for example, 5400000 ms becomes 1.5.
	 */
	private static final BigDecimal MILLIS_IN_AN_HOUR = new BigDecimal(3600000);
   
	
	/**
	 * Used only by saveNetlinxDevice, to rank a device's version against its type's latest
	 * firmware file.
	 */
	private VersionComparator versionComparator = new VersionComparator();

	public AssetServiceImpl() {
		log.trace("AssetServiceImpl() constructed");
	}

	// ### getters ###

	@Override
	public Asset getAssetById(Long assetId) {
		// The ACL check runs after the load, so a caller without VIEW or MANAGE rights gets
		// AccessDeniedException instead of the asset.
		Asset asset = assetDao.findById(assetId, false);
		verifyViewablePermission(asset);
		return asset;
	}

	@Override
	public Asset getAssetByClientAndKey(String clientUid, String clientKey) {
		// Unlike getAssetById, this makes no ACL check. The gateway found by UID is passed to the
		// key lookup without a null test.
		ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);

		return assetDao.findByClientGatewayAndClientKey(cg, clientKey);
	}

	@Override
	public Asset getAssetByGlobalKey(String globalKey) {
		return assetDao.findByGlobalKey(globalKey);
	}

	@Override
	public Collection<Asset> getAssetsByLocation(Location location) {
		return	location.getAssets();
	}

	@Override
	public Collection<Asset> getAssetsByClientGateway(ClientGateway clientGateway) {
		return clientGateway.getAssets();
	}

	@Override
	public List<Asset> getAssets() {
		return assetDao.findAll();
	}

	@Override
	public List<Asset> getAssetsByTypes(List<AssetType> assetTypes) {
		// Converts the list into the array the DAO expects; an empty list gives an empty array.
		return assetDao.findByAssetTypes(assetTypes.toArray(new AssetType[assetTypes.size()]));
	}

	@Override
	public List<Asset> getAssetsByTypeAndLocation(AssetType assetType, Location location) {
		return assetDao.findByAssetTypeAndLocation(assetType, location);
	}

	
	@Override
	public List<Asset> getAssetsByTypesAndLocations(List<AssetType> assetTypes, List<Location> locations, List<LocationGroup> locationGroups) {
	   // Appends group members to the caller's own locations list, so the caller sees that list
	   // grow. A location that is both listed and in a group appears twice.
	   for (LocationGroup group : locationGroups) {
	      locations.addAll(group.getLocations());
	   }

	   List<Asset> assetList = assetDao.findByAssetTypesAndLocations(assetTypes, locations);
	   
	   // Returns only assets that have at least one control method; the rest are logged and
	   // skipped.
	   List<Asset> assetsWithMethods = new ArrayList<>(0);
	   for (Asset asset : assetList) {
	      if (asset.getControlMethods().size() > 0) {
	         assetsWithMethods.add(asset);
	      }
	      else {
	         log.debug("For Macro building, skipping asset {}, it has not methods", asset.getName());
	      }
	   }
	   
		return assetsWithMethods;
	}
	
	@Override
	public List<Asset> getAssetsByAssetParameterTypeAndLocation(
			AssetParameterType assetParameterType, Location location) {
			return assetDao.findByAssetParameterTypeAndLocation(assetParameterType, location);
	}
	
	@Override
	public List<Asset> getUntaggedAssetsForLocation(Location location) {
		List<Asset> all = assetDao.findTaggedByLocation(location);
		List<Asset> untagged = new ArrayList<Asset>(0);
		
		// Keeps only the assets whose RFID tag is null from what the DAO returned.
		for (Asset asset : all) {
			if (asset.getRfidTag() == null)
				untagged.add(asset);
		}
		
		return untagged;
	}

	/* Assets that are potentially orphaned from a remote network.
	 */
	@Override
	public List<Asset> getOrphanedAssets() {
		return assetDao.findOrphanedAssets();
	}
	
	/* Number of assets that are potentially orphaned from a remote network.
	 */
	@Override
	public int getOrphanedAssetCount() {
		// Counts the orphans by loading the full list.
		return assetDao.findOrphanedAssets().size();
	}
	//
	// Searching
	//
	
	@Override
	public List<Asset> searchAssets(String queryString, String[] defaultFields) {
		return assetDao.search(queryString, defaultFields);
	}
	
	@Override
	public PagedResult<Asset> pagedSearchAssets(int rowStart, int numOfRecords, String queryString, String sortField, boolean reverse) {
		return assetDao.search(rowStart, numOfRecords, queryString, sortField, reverse);
	}
	
	@Override
	public PagedResult<Asset> pagedSearchAssets(int rowStart, int numOfRecords, String queryString, String[] defaultFields, String sortField, boolean reverse) {
		return assetDao.search(rowStart, numOfRecords, queryString, defaultFields, sortField, reverse);
	}
	
	@Override
	public List<Asset> filterPagedResult(PagedResult<Asset> result) {
		// Returns the page's results as they are, without further filtering.
		return result.getResults();
	}
		
	@Override
	public List<Location> searchLocations(String queryString, String[] defaultFields) {
		return locationDao.search(queryString, defaultFields);
	}
	
	//
	// Save / Update

	@Override
	public Asset saveAsset(Asset asset) {
		Date modified = new Date();
		// An id of -1 marks an unsaved asset. Any other id goes straight to the modified stamp and
		// the persist call.
		if (asset.getId() == -1) {
			// An asset without a client gateway skips the duplicate lookup, so it is always
			// created as new.
			Asset existingAsset = null;
			if (asset.getClientGateway() != null) // asset might have no client gateway
				existingAsset = assetDao.findByClientGatewayAndClientKey(asset.getClientGateway(), asset.getClientKey());
			
			if (existingAsset == null) {
				log.debug("Creating a new Asset:  {}", asset.getName());
				// The created time is set only for a truly new asset. Modified is set below on
				// every path, so on creation both hold the same instant.
				asset.setCreated(modified);
				if (asset.getModel() != null) {
					// Adds the asset to its model's, gateway's and location's collections before
					// it is persisted.
					asset.getModel().addAsset(asset);
				}
				if (asset.getClientGateway() != null) {
					asset.getClientGateway().addAsset(asset);
				}
				
				if (asset.getLocation() != null) {
					asset.getLocation().addAsset(asset);
					
					// Opens the first location history row at the creation time. reparentAsset
					// later closes it by setting its time-out.
					AssetLocationHistory history = new AssetLocationHistory(asset, asset.getLocation(), false);
					history.setTimeIn(modified);
					asset.addAssetLocationHistory(history);
				}
				// A global key is generated only for a newly created asset, not when an existing
				// asset absorbs the update.
				asset.generateGlobalKey();
			} else {
				log.debug("Updating an existing Asset:  {}", asset.getName());
				// When the gateway already has an asset with this client key, only serial number,
				// module name, module version and firmware version are copied across. The existing
				// entity is then saved and returned in place of the argument, and all other fields
				// of the argument are dropped.
				existingAsset.setSerialNumber(asset.getSerialNumber());
				existingAsset.setModuleName(asset.getModuleName());
				existingAsset.setModuleVersion(asset.getModuleVersion());
				existingAsset.setFirmwareVersion(asset.getFirmwareVersion());
				
				asset = existingAsset;
			}
		}

		asset.setModified(modified);
	
		// The returned instance can differ from the argument, so callers must use the return
		// value.
		return assetDao.makePersistent(asset);
	}

	@Override
	public Asset reparentAsset(Asset asset, Location newLocation) {
		// One timestamp serves as both the prior history's time-out and the new history's time-in,
		// so the two rows meet with no gap.
		Date movetime = new Date();
		Location oldLocation = asset.getLocation();
		
		// No permission check is made here. An asset with no location is simply added to the new
		// one and has no prior history to close.
		if (oldLocation == null) {
			newLocation.addAsset(asset);
			log.debug("Reparented unassigned asset ({}) to new location ({})", 
							new Object[]{asset.getName(), newLocation.getName()});
		} else if (!oldLocation.equals(newLocation)) {
			oldLocation.removeAsset(asset);
			newLocation.addAsset(asset);
			log.debug("Reparented asset ({}) from location ({}) to new location ({})", 
							new Object[]{asset.getName(), oldLocation.getName(), newLocation.getName()});
			
			// update the timeOut of the prior history record
			AssetLocationHistory priorHistory = assetLocationHistoryDao.getLastLocation(asset);
			if (priorHistory != null) {
				priorHistory.setTimeOut(movetime);
			}
		}
		
		// if the asset is in maintenance mode, refresh its hotlist entry
		if (asset.isMaintenanceModeEnabled()) {
			this.hotlistService.touchAssetOnHotlist(asset);
		}
		
		// create a new history record
		AssetLocationHistory history = new AssetLocationHistory(asset, asset.getLocation(), false);
		history.setTimeIn(movetime);
		asset.addAssetLocationHistory(history);
		assetLocationHistoryDao.makePersistent(history);

		// disassociate and delete all ControlMacroMethodMembers of this asset
		for (ControlMacroMethodMember member : asset.getControlMacroMethodMembers()) {
			member.disassociateLocations();
			member.disassociateControlMacroMethods();
			member.setAsset(null);
			controlMacroMethodMemberDao.delete(member);
		}
		// The collection is cleared after the loop rather than during it, because removing from a
		// collection while a for-each walks it breaks the iteration.
		asset.getControlMacroMethodMembers().clear();
		
		// if connected via CG, inform the client
		ClientGateway clientGateway = asset.getClientGateway();
		// Legacy gateways receive no location-change message.
		if (clientGateway != null && clientGateway.isLegacy() == false) { //not by a legacy Gateway or Asset
			clientGateway.addClientMessage(new ClientMessage("asset_location_change", ClientMessage.generateAssetLocationChangeData(asset, newLocation)));
		}
		
		return asset;
	}
	
	@Override
	public Asset reparentAssetNoAcl(Asset asset, Location newLocation) {
		// Behaves exactly like reparentAsset, which makes no ACL check of its own.
		return reparentAsset(asset, newLocation);
	}

	@Override
	public Asset enableMaintenanceMode(Asset asset, boolean enabled) {
		// Runs before anything else, so a denied caller changes nothing. The check also runs when
		// the flag already matches.
		verifyManageablePermission(asset);

		// When the requested state equals the current one, nothing else happens: no hotlist
		// update, no event and no flush.
		if (asset.isMaintenanceModeEnabled() != enabled) {
			log.debug("Setting asset <{}> maintenance mode to {}", asset.getId(), enabled);
			asset.setMaintenanceModeEnabled(enabled);
			asset.setModified(new Date());
			asset = assetDao.makePersistent(asset);
			
			// hide/unhide the asset's hotlist records unless the location or the system is in maintenance mode
			if ((asset.getLocation() == null || !asset.getLocation().isMaintenanceModeEnabled()) && !configurationService.isSystemMaintenanceModeEnabled())
				this.hotlistService.hideHotlistRecords(asset, enabled);

			// A newly enabled asset is added to the hotlist and a disabled one is removed. This is
			// independent of the hide or unhide step above.
			if (enabled) 
				this.hotlistService.addAssetToHotlist(asset);
			else 
				this.hotlistService.removeAssetFromHotlist(asset);
			
			//initiate maint begin/end event
			this.eventFacade.generateAssetMaintenanceModeEvent(asset);
			// Forces the changes of this call to the database before returning.
			assetDao.flush();
		}
		return asset;
	}

	@Override
	public void deleteAsset(Asset asset) {
		verifyManageablePermission(asset);

		// The removal message is queued before deletion, so its data is built from the
		// still-complete asset. Legacy gateways get no message.
		ClientGateway clientGateway = asset.getClientGateway();
		if (clientGateway != null && clientGateway.isLegacy() == false) {
			clientGateway.addClientMessage(new ClientMessage("asset_removal", ClientMessage.generateAssetRemovalData(asset)));
		}

		//mark related hotlist events for deletion
		hotlistDao.markForDeletionByParameters(asset.getAssetParameters());
		// Hotlist rows are marked for deletion, not deleted, here: first by each of the asset's
		// parameters, then by the asset itself.
		hotlistDao.markForDeletionByAsset(asset);
		
		// The asset is detached from its location before the delete.
		asset.removeLocation();
		assetDao.delete(asset);
	}	

	@Override
	public void deleteAssets(ClientGateway clientGateway) {
		//mark hotlist events for deletion
		hotlistDao.markForDeletionByAssets(clientGateway.getAssets());
		
		// No ACL check and no client messages happen here. Each parameter marks its own hotlists
		// and drops those links before its asset is deleted. The gateway's asset collection, which
		// this loop walks, is emptied only after the loop.
		for (Asset asset : clientGateway.getAssets()) {
			for(AssetParameter assetParameter: asset.getAssetParameters()) {
				hotlistService.markForDeletion(assetParameter.getHotlists());
				assetParameter.disassociateAllHotlists();
			}
			asset.removeLocation();
			assetDao.delete(asset);
		}
		clientGateway.removeAllAssets();
	}
	
	// verify permissions on entity

	@Override
	public void verifyManageablePermission(Asset asset) {
		// With aclUtil null the check is skipped and the call always passes. Otherwise
		// MANAGE_ASSETS is required, looked up on the asset's id.
		if (aclUtil != null && !aclUtil.isGranted(Asset.class, asset.getId(), RmsPermission.MANAGE_ASSETS)) {
			throw new AccessDeniedException("User does not have MANAGE_ASSETS permission on asset " + asset.getId());
		}
		log.trace("Current user has permission to manage asset <{}> '{}'", asset.getId(), asset.getName());
	}
	
	@Override
	public void verifyManageablePermission(Location location) {
		// Same rule as for assets, but the permission is looked up on the location's id.
		if (aclUtil != null && !aclUtil.isGranted(Location.class, location.getId(), RmsPermission.MANAGE_ASSETS)) {
			throw new AccessDeniedException("User does not have MANAGE_ASSETS permission on location " + location.getId());
		}
		log.trace("Current user has permission to manage assets in location <{}> '{}'", location.getId(), location.getName());
	}
	
	@Override
	public void verifyManageablePermission(LocationGroup group) {
		// Same rule again, looked up on the location group's id.
		if (aclUtil != null && !aclUtil.isGranted(LocationGroup.class, group.getId(), RmsPermission.MANAGE_ASSETS)) {
			throw new AccessDeniedException("User does not have MANAGE_ASSETS permission on location group " + group.getId());
		}
		log.trace("Current user has permission to manage assets in location group <{}> '{}'", group.getId(), group.getName());
	}

	@Override
	public void verifyViewablePermission(Asset asset) {
		// Passes both VIEW_ASSETS and MANAGE_ASSETS to isGranted, and the exception text names
		// them as alternatives. Unlike the location variant, a successful check is not logged.
		if (aclUtil != null && !aclUtil.isGranted(Asset.class, asset.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS)) {
			throw new AccessDeniedException("User does not have VIEW_ASSETS or MANAGE_ASSETS permission on asset " + asset.getId());
		}
	}

	@Override
	public void verifyViewablePermission(Location location) {
		log.trace("Checking permissions for location <{}> '{}'", location.getId(), location.getName());
		if (aclUtil != null && !aclUtil.isGranted(Location.class, location.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS)) {
			throw new AccessDeniedException("User does not have VIEW_ASSETS or MANAGE_ASSETS permission on location " + location.getId());
		}
		log.trace("Current user has permission to view location <{}> '{}'", location.getId(), location.getName());
	}

	// ### AssetParameter ###

	@Override
	public void deleteAssetParameter(AssetParameter assetParameter) {
		// Marks the parameter's hotlists for deletion, then removes the parameter from its asset's
		// collection before deleting its row.
		hotlistService.markForDeletion(assetParameter.getHotlists());
		assetParameter.getAsset().removeAssetParameter(assetParameter);
		assetParameterDao.delete(assetParameter);	
	}

	@Override
	public AssetParameter resetAssetParameter(AssetParameter parameter, String resetValue) {

		// When reset is not allowed, only a debug line is logged, but the audit below still
		// records the call.
		if (parameter.isAllowReset() == true) {
			//only override the reset value if one was passed in.
			if (resetValue != null) {
				parameter.setResetValue(resetValue);
			} 
			log.debug("Reset asset parameter {} to {}", parameter.getName(), parameter.getResetValue());
	
			// The reset time and reset value are set before updateAssetParameterValue runs. The
			// manage-permission check inside that call can therefore throw after both have already
			// been set on the parameter.
			parameter.setLastReset(new Date());
			// Applies the stored reset value with RESET_VALUE and reset true. Thresholds, history
			// and any trip or restore event therefore see this change as a reset.
			updateAssetParameterValue(parameter, parameter.getResetValue(), ParameterOperator.RESET_VALUE, true);
			
			ClientGateway clientGateway = parameter.getAsset().getClientGateway();
			// The local value is updated in every case; only the notification differs. With no
			// gateway nothing is sent, a legacy gateway goes through the legacy service, and any
			// other gateway gets a queued client message.
			if (clientGateway == null) {
				this.log.debug("Asset of parameter {} has no client gateway.", parameter.getName());
			} else if (clientGateway.isLegacy() == true) {
				this.legacyService.sendParameterReset(parameter);
			}  else {
				clientGateway.addClientMessage(new ClientMessage("send_parameter_reset", ClientMessage.generateSendParameterResetData(parameter)));
			}
		} else {
			this.log.debug("Asset parameter {} does not allow reset.", parameter.getName());
		}
		// The audit runs whether or not the reset was allowed.
		auditor.auditTargetByAuditableEntity(new AuditableInfo("reset asset parameter", "rmsAssetParameterDao"), parameter);
		
		return parameter;
	}

	@Override
	public AssetParameterThreshold getAssetParameterThreshold(Long id) {
		return assetParameterThresholdDao.findById(id, false);
	}

	@Override
	public List<AssetParameterThreshold> getAssetParameterThresholds(AssetParameter assetParameter) {
		return assetParameterThresholdDao.findByAssetParameter(assetParameter);
	}

	@Override
	public void deleteAssetParameterThreshold(AssetParameterThreshold threshold) {
		hotlistService.removeAssetParameterFromHotlist(threshold);
		threshold.getAssetParameter().removeAssetParameterThreshold(threshold);
		assetParameterThresholdDao.delete(threshold);
	}

	// reset any parameters that have tripped thresholds
	@Override
	public void resetAllTrippedParameters(Asset asset) {
		// A parameter is reset once if any of its thresholds is tripped. Passing a null reset
		// value keeps each parameter's stored reset value.
		for (AssetParameter assetParameter : asset.getAssetParameters()) {
			boolean tripped = false;
			for (AssetParameterThreshold threshold : assetParameter.getAssetParameterThresholds()) {
			 	if (threshold.isThresholdTripped()) {
			 		tripped = true;
			 		break;
			 	}	
			}	
			if (tripped) {
				resetAssetParameter(assetParameter, null);
			}
		}	
	}
	
	// AssetParamterBarGraph
	
	@Override
	public void deleteAssetParameterBargraph(
			AssetParameterBargraph assetParameterBargraph) {
		// Each parameter that uses this bargraph has bargraphs disabled and its link cleared
		// before the bargraph row is deleted, so no parameter still points at it.
		List<AssetParameter> parms = this.assetParameterDao.findByBargraph(assetParameterBargraph);
		for(AssetParameter ap : parms) {
			ap.setBargraphEnabled(false);
			ap.setAssetParameterBargraph(null);
		}
		assetParameterBargraphDao.delete(assetParameterBargraph);
		
	}

	@Override
	public AssetParameterBargraph getAssetParameterBargraphById(Long bargraphId) {
		return assetParameterBargraphDao.findById(bargraphId, false);
	}

	@Override
	public AssetParameterBargraph getAssetParameterBargraphByKey(String key) {
		return assetParameterBargraphDao.findByKey(key);
	}

	@Override
	public List<AssetParameterBargraph> getAssetParameterBargraphs() {
		return assetParameterBargraphDao.findAll();
	}

	// ### NetlinxDevice and AssetType ###

	@Override
	public NetlinxDevice getNetlinxDeviceByAsset(Asset asset) {
		return asset.getNetlinxDevice();
	}

	@Override
	public AssetType getAssetTypeFromNetlinxType(NetlinxDeviceType netlinxDeviceType)
	{
	   return getAssetTypeFromNetlinxType(netlinxDeviceType.getId());
	}
	
	@Override
	public AssetType getAssetTypeFromNetlinxType(long netlinxDeviceTypeId) {
		AssetType assetType;
		// A device type id that is not found falls back to the asset type with id 0.
		NetlinxDeviceType ndt = netlinxDeviceTypeDao.getById(netlinxDeviceTypeId);
		
		if (ndt == null) {
			assetType = assetTypeDao.findById(0L, false);
		}
		else {
			assetType = ndt.getAssetType();
		}
		return assetType;
	}
	
	@Override
	public AssetType getAssetTypeForSourceUsage() {
		// Looks the asset type up by the key Unknown.
		return assetTypeDao.findByKey("Unknown");
	}

	@Override
	public NetlinxDevice saveNetlinxDevice(NetlinxDevice netlinxDevice, Asset asset, 
			NetlinxDeviceType netlinxDeviceType, NetlinxDeviceAddressType netlinxDeviceAddressType) {
		/*
		 * If a NetlinxDevice already exists for this asset, update it.
		 */
		NetlinxDevice result = asset.getNetlinxDevice();
		// The passed device is adopted only when the asset has none. Otherwise it only supplies
		// six values that are copied onto the existing device, and the passed object itself is not
		// saved.
		if (result == null) {
			result = netlinxDevice;
			asset.setNetlinxDevice(result);
			result.setAsset(asset);
		} else {
			/*
			 * copy the new device information onto the existing netlinx device.
			 */
			 result.setNetlinxDeviceVersion(netlinxDevice.getNetlinxDeviceVersion());
			 result.setSerialNumber(netlinxDevice.getSerialNumber());
			 result.setAddress(netlinxDevice.getAddress());
			 result.setDps(netlinxDevice.getDps());
			 result.setFirmwareId(netlinxDevice.getFirmwareId());
			 result.setNetlinxDeviceManufacturerId(netlinxDevice.getNetlinxDeviceManufacturerId());
		}
		
		// The type is resolved again when the device has none or when its id differs from the
		// requested type's id.
		NetlinxDeviceType ndt = result.getNetlinxDeviceType();
		if(ndt == null || ndt.getId() != netlinxDeviceType.getId())
		{
			// A stored type with the same id is preferred. The passed type is saved only when no
			// type with its id exists yet.
			ndt = netlinxDeviceTypeDao.getById(netlinxDeviceType.getId());
				
			if (ndt == null) { 
				ndt = netlinxDeviceType;
				log.debug("Creating a new NetlinxDeviceType: {} -- {}", ndt.getId(), ndt.getName());
				
				// A newly saved device type takes the asset's type, or the asset type with id 0
				// when the asset has none.
				if (asset.getAssetType() == null) {
					ndt.setAssetType(assetTypeDao.findById(0L, false));
				} else {
					ndt.setAssetType(asset.getAssetType());
				}
				
				ndt = netlinxDeviceTypeDao.makePersistent(ndt);
			}
			
			result.setNetlinxDeviceType(ndt);
			
			// An asset without a type is added to the device type's asset-type collection. Its own
			// assetType field is set only by the step below.
			if (asset.getAssetType() == null) {
				ndt.getAssetType().addAsset(asset);			
			}
		}
		
		// Applies only to assets whose isManufacturedByAmx is true: a missing type, or the type
		// with id 0, is replaced by the device type's asset type. Here ndt is either the type
		// resolved above or the device's existing type when no lookup was needed.
		if (asset.isManufacturedByAmx() && (asset.getAssetType() == null || asset.getAssetType().getId() == 0)) {
		    asset.setAssetType(ndt.getAssetType());
		}
		
		// The address type is replaced only when it differs, as judged by equals.
		if (result.getNetlinxDeviceAddressType() == null || !result.getNetlinxDeviceAddressType().equals(netlinxDeviceAddressType)) {
			log.debug("Assigning NetlinxDeviceAddressType {}", netlinxDeviceAddressType);
			result.setNetlinxDeviceAddressType(netlinxDeviceAddressType);
		}
		// The managed instance returned replaces result, and the firmware flag below is set on
		// that instance after the flush.
		result = netlinxDeviceDao.makePersistent(result);
		netlinxDeviceDao.flush();
		/*
		 * now that netlinxdevice is persistent, we want to compare it's version
		 * to the latest version for it's netlinxdevice type.
		 */

		/*
		 * if no firmware for type, we default to not the latest.
		 */
		FirmwareFile ff = ndt.getLatestFirmwareFile();
		// The flag is true only when the type has a latest firmware file and the comparator
		// returns 0 or more. A result of 0, meaning equal versions, counts as latest.
		if (ff != null) {
			if (versionComparator.compare(result.getNetlinxDeviceVersion(), ff.getFileVersion()) >= 0) {
				result.setLatestFirmware(true);
			} else {
				result.setLatestFirmware(false);
			}
		} else {
			result.setLatestFirmware(false);
		}
		
		return result;
	}

	//###  manufacturer and model ###

	@Override
	public Model lookupAssetModel(String modelName, String modelUrl, String manufacturerName, String manufacturerUrl) {
		
		Model model = null;
		
		//AMX detection is from a configured list of names
		if (manufacturerName != null) {
		   // The trimmed name is used everywhere below. If its lower-case form is in
		   // amxManufacturer, it is replaced by the single canonical name written in the code.
		   manufacturerName = manufacturerName.trim();
		   if (this.amxManufacturer.contains(manufacturerName.toLowerCase())) {
	         manufacturerName = "AMX";	
	      }
		}
		
		// A null name, or one that is empty after trimming, skips everything and returns null.
		// Trimming turns a name made only of spaces into an empty string, so such a name also
		// fails hasLength.
		if (StringUtils.hasLength(manufacturerName)) {
			
			Manufacturer manufacturer = manufacturerDao.findByManufacturerName(manufacturerName);
	
			// A manufacturer is created on first sight with the given URL. An existing
			// manufacturer keeps its stored URL and ignores the one passed.
			if (manufacturer == null) {
				manufacturer = new Manufacturer();
				manufacturer.setName(manufacturerName);
				manufacturer.setUrl(manufacturerUrl);
				manufacturerDao.makePersistent(manufacturer);
				log.debug("created manufacturer: {}--{}", manufacturer.getId(), manufacturer.getName());
			} else {
				log.debug("found manufacturer: {}--{}", manufacturer.getId(), manufacturer.getName());
			}
			
			if (StringUtils.hasLength(modelName)) {
				
				// Only the text before the first comma is used as the model name, so ABC,rev2
				// becomes ABC. A name that starts with a comma becomes empty and is still looked
				// up.
				int index = modelName.indexOf(",");
				if (index != -1) {
					modelName = modelName.substring(0, modelName.indexOf(","));
				}
				// The model is searched among the found manufacturer's own models.
				model = manufacturer.getModelByModelName(modelName);
				
				if (model == null) {
					model = new Model();
					model.setName(modelName);
					model.setUrl(modelUrl);

					model.setManufacturer(manufacturer);
					manufacturer.addModel(model);
					
					// The new model is linked on both sides and then saved by persisting its
					// manufacturer.
					manufacturerDao.makePersistent(manufacturer);
					log.debug("created model: {}--{}", model.getId(), model.getName());
				} else {
					log.debug("found model: {}--{}", model.getId(), model.getName());
				}
			}
		}
		// Null when the manufacturer name or the model name is missing.
		return model;
	}
	
	@Override
	public Asset findByClientGatewayIdAndClientKey(long clientGatewayId, String clientKey) {
		
		// No ACL check. The gateway is loaded by id and the asset is found by its client key
		// within that gateway.
		ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);
		Asset asset = assetDao.findByClientGatewayAndClientKey(cg, clientKey);
		
		return asset;
	}

	@Override
	public AssetParameter findAssetParameterByName(long clientGatewayId, String clientKey, String parameterName) {

		ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);
		Asset asset = assetDao.findByClientGatewayAndClientKey(cg, clientKey);
		
		// Delegates to the asset-based overload with whatever the key lookup returned.
		return findAssetParameterByName(asset, parameterName);
	}
	
	@Override
	public AssetParameter findAssetParameterByName(Asset asset, String parameterName) {
		
		return assetParameterDao.findByAssetAndParameterName(asset, parameterName);
	}
	
	// ### Locations ###
	
	@Override
	public List<Location> getLocationsByGroup(LocationGroup group) {
		return locationDao.findByLocationGroup(group);
	}

	@Override
	public List<Location> getLocationsWithAssetsByGroup(LocationGroup group) {
		return locationDao.findByLocationGroupWithAssets(group);
	}

	@Override
	public Location getLocationById(Long locationId) {
		return locationDao.findById(locationId, false);
	}

	/*
	 * This method deletes all the MetadataValues with a category of 'Asset Type' 
	 * corresponding to the specified Asset.
	 */
	@Override
	public void deleteOverriddenMetadataForAssetTypeCategory(Asset asset) {
		log.debug("deleteOverriddenMetadataForAssetTypeCategory(asset id = {})", asset.getId());

		/*
		 * iterate on all the MetadataValues for the Asset, 
		 * if finds a MetadataValue that is 'Asset Type' category then add it 
		 * its deletion list
		 */
		List<MetadataValue> toDeleteList = new ArrayList<MetadataValue>();
		
		// Values with no definition are skipped, and only definitions in the ASSET_TYPE category
		// are selected. Selection is a separate first pass, so the unlinking below does not run
		// inside the loop over the asset's own collection.
		for (MetadataValue mv : asset.getMetadataValues()) {
			if(mv.getMetadataDefinition() != null && mv.getMetadataDefinition().getMetadataCategory().equals(MetadataCategory.ASSET_TYPE)) {
				toDeleteList.add(mv);
			}
		}
		
		/*
		 * iterate on the deletion list and delete them from metadata_value and clear association wherever is necessary.   
		 */
		 
		 if( toDeleteList.size() > 0) {
			// Each value is unlinked from all locations, all assets and its definition, then
			// passed through makePersistent. The instance that call returns is the one deleted.
			for (MetadataValue mv : toDeleteList) { 
				log.debug("  Removing asset from MV<{}> {}", mv.getId(), mv.getName());
	        	mv.removeAllLocations();
	        	mv.removeAllAssets();
	        	mv.getMetadataDefinition().removeMetadataValue(mv);
	    		    		
	        	mv = metadataValueDao.makePersistent(mv);
	        	metadataValueDao.delete(mv);
			}
		 }
	}


	// ### threshold checking ###

	@Override
	public void evaluateThreshold(AssetParameterThreshold threshold) {
		// Checks manage permission on the owning asset, then evaluates the stored value against
		// itself with NO_CHANGE and no reset. Any trip or restore event therefore reports the same
		// value as both old and new.
		AssetParameter parameter = threshold.getAssetParameter();
		
		verifyManageablePermission(parameter.getAsset());
		
		evaluateThreshold(threshold, parameter.getValue(), parameter.getValue(), ParameterOperator.NO_CHANGE, false, parameter.getResetValue());
	}

	/* 
	 * Evaluates valueToCheck against the threshold and trips, restores or schedules a delayed check.
	 */
	private void evaluateThreshold(AssetParameterThreshold threshold, String parameterValue, String valueToCheck, 
						ParameterOperator op, Boolean reset, String parameterResetValue) { 
		
		//determines thresholdStatus
		threshold.evaluate(valueToCheck);	
		// threshold.evaluate has set the status read below. Only the in-bounds and out-of-bounds
		// statuses are acted on; any other status does nothing.
		log.debug("Threshold '{}' evaluated to {}", threshold.getName(), threshold.getThresholdStatus().name());
		
		// threshold is within bounds
		if (ThresholdStatus.THRESHOLD_IN_BOUNDS.equals(threshold.getThresholdStatus())) {
				
			// For a time-delayed threshold whose job is still pending, coming back in bounds
			// cancels the job. The pending trip never happens and no restore event is raised.
			if (threshold.getTimeDelayed() && jobManager.isDelayedParameterThresholdJobScheduled(threshold)) {
				jobManager.unscheduleDelayedParameterThresholdJob(threshold);
				
				if(threshold.isThresholdTripped()) {	//defensive, catches illegal condition where 
														//threshold got in stamped as tripped before time expired
					threshold.setThresholdTripped(false);
					log.warn("A delayed threshold {} was somehow tripped before the delay elapsed.  Restoring. ", threshold.getId());
				}

			} else {
				//...... if was tripped, perform restore updates
				if (threshold.isThresholdTripped() == true) {
					//update status, remove hotlistRecords, actions, events
					log.debug("#### RESTORING:  Current Status is: {}", threshold.isThresholdTripped());
					// The threshold is marked untripped and taken off the hotlist before the
					// restore event is generated.
					performParameterRestoreActions(threshold, valueToCheck);
					this.eventFacade.generateParameterRestoreEvent(threshold, parameterValue, valueToCheck, op, reset);
				}
				// was not tripped, nothing to do
			}
		} else 
		
		// threshold is out of bounds
		if (ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS.equals(threshold.getThresholdStatus())) {
			
			// if not yet tripped, either schedule a delayed recheck or trip now
			if (!threshold.isThresholdTripped()) {
				// A time-delayed threshold that is out of bounds but not yet tripped only gets a
				// job scheduled, carrying the values listed, and nothing trips now. Without a
				// delay, the trip actions run at once and the trip event follows.
				if (threshold.getTimeDelayed()) {
					jobManager.scheduleDelayedParameterThresholdJob(threshold, parameterValue, valueToCheck, parameterResetValue, op, reset);
				} else {
					log.debug("#### TRIPPING:  Current Status is: {}", threshold.isThresholdTripped());
					// set status, add hotlistevents, actions, events
					performParameterTripActions(threshold, valueToCheck);
					this.eventFacade.generateParameterTripEvent(threshold, parameterValue, valueToCheck, op, reset);
				}
			// already tripped and on the hotlist, so just touch it for timestamp update	
			} else { //already tripped
				// Further out-of-bounds values on an already tripped threshold only refresh its
				// hotlist timestamp, with no new trip event.
				this.hotlistService.touchAssetParameterOnHotlist(threshold);
			}
		}
	}
	
	// ### Update AssetParameter ###

	
	private AssetParameter updateAssetParameterValueUnverified(AssetParameter parameter, String value, ParameterOperator op, Boolean reset) {
		
		// The operator is applied to the incoming value, and the result, not the raw value, is
		// what gets compared, checked and stored. There is no change when old and new are both
		// null, or when a non-null old value compares equal through compareValues. A null old
		// value with a non-null new one always counts as a change.
		String updatedValue = parameter.computeUpdatedValue(op, value);


		//if parameter value went nullToNull or was nonNull before comparevalues
		if ((parameter.getValue() == null && updatedValue == null) || 
				(parameter.getValue() != null && parameter.compareValues(parameter.getValue(), updatedValue))) { 
			// no changes, do nothing
		} else {

			// Everything here runs before storeUpdatedValue. Thresholds therefore see the old
			// value as parameterValue and the new one as valueToCheck, and
			// recordAssetParameterHistory still reads the old value from the parameter to compute
			// its delta.
			String originalValue = parameter.getValue();
			/*
			 * re-check all thresholds of the parameter
			 */
			for (AssetParameterThreshold threshold : parameter.getAssetParameterThresholds()) {
				
				//.....per threshold...evalulate, setting threshold.thresholdStatus, and schedule delays, setting threshold.isTripped, 
				evaluateThreshold(threshold, parameter.getValue(), updatedValue, op, reset, parameter.getResetValue());
			}
			
			//.... boilerplate updating the asset parameter history
			recordAssetParameterHistory(parameter, updatedValue, originalValue);

			//.......boilerplate updating the parameter value
			parameter.storeUpdatedValue(updatedValue, op);	
		}
				
		// Flushes even when nothing changed.
		assetParameterDao.flush();
		
		return parameter;		
	}
	
	private AssetParameter updateAssetParameterValue(AssetParameter parameter, String value, ParameterOperator op, Boolean reset) {
		// Checks manage permission on the parameter's asset. The consumption routines call the
		// unverified variant directly and so skip this check.
		verifyManageablePermission(parameter.getAsset());
		
		return updateAssetParameterValueUnverified(parameter, value, op, reset);
	}
	
	// verifies manage permission, then updates without reset
	@Override
	public AssetParameter updateAssetParameterValue(AssetParameter parameter, String value, ParameterOperator op) {
		// Always passes reset false; only resetAssetParameter passes true.
		return updateAssetParameterValue(parameter, value, op, false);
	}
	
	@Override
	public void recordAssetParameterHistory(AssetParameter parameter, String updatedValue, String originalValue) {
		// Writes nothing for parameters that do not track changes. The delta reads
		// parameter.getValue(), so this must be called before the new value is stored, as
		// updateAssetParameterValueUnverified does.
		if (parameter.isTrackChanges()) {
			AssetParameterHistory history = new AssetParameterHistory();
			history.setAssetParameter(parameter);
			history.setCreated(Calendar.getInstance().getTime());
			history.setValue(updatedValue);
			history.setPreviousValue(originalValue);
			history.setLocation(parameter.getLocation());
			
			if (parameter.getParameterDataType() == ParameterDataType.NUMBER ||
				parameter.getParameterDataType() == ParameterDataType.LEVEL) {
				try {
					// NUMBER and LEVEL values are parsed as int, so a change from 7 to 10 gives
					// 3.0. A value such as 7.5, a null or an int-overflowing number makes parsing
					// fail; the error is logged, the delta is left unset, and the row is still
					// saved.
					int deltaChange = Integer.parseInt(updatedValue) - Integer.parseInt(parameter.getValue());
					history.setDeltaChange((double) deltaChange);
				} catch (Exception ex) {
					log.error("Unable to determine delta change for parameter: {}, value: {}"
							,parameter.getName(), updatedValue);
				}
			} else if (parameter.getParameterDataType() == ParameterDataType.DECIMAL) {
				try {
					// DECIMAL values use BigDecimal at seven significant digits, so a change from
					// 1.25 to 2.5 gives 1.25. A failure likewise leaves the delta unset.
					Double change = new BigDecimal(updatedValue).subtract(new BigDecimal(parameter.getValue()), MATH_CONTEXT).doubleValue();
					history.setDeltaChange(change);
				} catch (Exception ex) {
					log.error("Unable to determine delta change for parameter: {}, value: {}"
							,parameter.getName(), updatedValue);
				}
			} else {
				// Every other data type gets a delta of 0.0.
				history.setDeltaChange(0.0);
			}
			
			assetParameterHistoryDao.makePersistent(history);
		}
	}
	

	//---------- ASSET HISTORY SUMMARY INFO---------------
	
	@Override
	public void createAssetParameterHistorySummaryForAssetParameter(AssetParameter assetParameter, Date date) {
		// The end date is the day before the given date, so the given day itself is never
		// summarized. Given the 10th, the roll-up ends on the 9th.
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date);
		endCal.add(Calendar.DAY_OF_YEAR, -1);
		Date endDate = endCal.getTime();
		// Every lookup below uses the managed copy that merge returns, not the argument.
		AssetParameter ap = assetParameterDao.merge(assetParameter);
		Date startDate = endDate;
		// The roll-up starts the day after the newest summary. With no summaries it starts at the
		// oldest history row's time, and with neither it starts at the end date. With a newest
		// summary on the 5th and an end on the 9th, dates from the 6th up to the 9th are rolled.
		AssetParameterHistorySummary newestSummary = assetParameterHistorySummaryDao.findLastCreatedSummary(ap);
      if (newestSummary != null) {
      	Calendar startCal = Calendar.getInstance();
      	startCal.setTime(newestSummary.getDate());
      	startCal.add(Calendar.DAY_OF_YEAR, 1);
      	startDate = startCal.getTime();
      	// The summary and history rows read here are evicted from the session once their dates
      	// have been taken.
      	assetParameterHistorySummaryDao.evict(newestSummary);
      } else {
      	AssetParameterHistory oldestHistory = assetParameterHistoryDao.findOldestHistory(ap, false);
      	if (oldestHistory!=null)
      		startDate = oldestHistory.getCreated();
      	assetParameterHistoryDao.evict(oldestHistory);
      }
      
      this.log.debug("        Parameter<{}>: {} - rolling dates: {} to {}", ap.getId(), ap.getName(), startDate, endDate);
      long count = 0;
      // Each date the DateIterator yields is summarized on its own, and the history-row counts are
      // added up for the log.
      for (DateIterator iterator = new DateIterator(startDate, endDate); iterator.hasNext();) {
      	Date curDate = iterator.next();
      	count += createAssetParameterHistorySummaries(ap, curDate);
      }
      log.debug("            Summarized {} HistoryRecords", count);
      
      // Flushes once, after all dates are done.
      assetParameterDao.flush();
	}
	
	/**
	 * Summarizes one day for one parameter. A day with history rows gets one summary per location,
	 * built by HistorySummary. A day without rows gets a single default summary carried over from
	 * the previous day. Returns the number of history rows read.
	 */
	private long createAssetParameterHistorySummaries(AssetParameter assetParameter, Date date) {
      // previousDay is used only when the date has no rows, to carry the previous day's end value
      // forward.
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      cal.add(Calendar.DAY_OF_YEAR, -1);
      Date previousDay = cal.getTime();
      long count = 0;
      
      // Parameters that do not track changes get no summary and return a count of 0.
      if (assetParameter.isTrackChanges()) {
      	
      	Map<Location, HistorySummary> historySummaries = new HashMap<Location, HistorySummary>();
            
      	// count is the number of rows found, not the number of summaries written.
      	List<AssetParameterHistory> assetParameterHistories = assetParameterHistoryDao.findBy(assetParameter, false, date);
      	count = assetParameterHistories.size();
      	
      	if (!assetParameterHistories.isEmpty()) {
      		
      		// Create a map summary by location
	         for (AssetParameterHistory history : assetParameterHistories) {

	         	/*
	         	 * The location associated with a history item may not be valid,
	         	 * so guard the location lookup.
	         	 */
	         	Location location = null;
	         	
	         	// A history row's location can point at a row that no longer exists. The
	         	// ObjectNotFoundException from getById is caught, and the row is then treated as
	         	// having no location.
	         	try
	         	{
	         	
	         	if (history.getLocation() != null)
	         		location = locationDao.getById(history.getLocation().getId());
	         	}
	         	catch (ObjectNotFoundException ex)
	         	{
	         		//This is a dead location, falls back to the placeholder below
	         		log.trace("            Access Location exception: {} ", ex.toString());
	         	}
	         	
	         	// allow null locations into the map under a placeholder location
	         	if (location==null) {
	         		// Rows without a usable location are grouped under an unsaved Location named
	         		// XYZZY. Grouping uses Location as the map key, so rows share a summary only
	         		// when their locations are equal as keys.
	         		location = new Location();
	         		location.setName("XYZZY");
	         	}
	         	
	            HistorySummary historySummary = historySummaries.get(location);
	            
	            if (historySummary == null) {
	               historySummary = new HistorySummary(location, assetParameter, date);
	               historySummaries.put(location, historySummary);
	            }
	            
	            historySummary.addHistory(history);
	            // Every row added to a summary is marked summarized.
	            history.setSummarized(true);
	         }

	         // Save all the summaries!
	         for (HistorySummary historySummary : historySummaries.values()) {
	            // Saves one summary per location group. completeSummary picks the calculation from
	            // the parameter type.
	            AssetParameterHistorySummary summary = historySummary.completeSummary();
	            summary.setAssetParameter(assetParameter);
	            summary = assetParameterHistorySummaryDao.makePersistent(summary);
	         }
      	 
      	
      	} else {

      		// build a default summary entry for parameters 
      		
         	List<AssetParameterHistorySummary> existingSummaries = assetParameterHistorySummaryDao
         			.findByAssetParameterAndDate(assetParameter, date);
         	
         	// A day with no rows gets a default summary only if none exists yet for that date.
         	// Otherwise a warning is logged and nothing is written.
         	if (existingSummaries.isEmpty()) {

	         	List<AssetParameterHistorySummary> previousDaySummaries = assetParameterHistorySummaryDao
	         			.findByAssetParameterAndDate(assetParameter, previousDay);
	         	
	         	// if a summary for the previous day exists then 
	         	//		retrieve the endValue else get the current parameter value
	         	String defaultSummaryValue = null;
	         	if (!previousDaySummaries.isEmpty()) {
	         	   // The last of the previous day's summaries supplies the carried value, its end
	         	   // value. Without such a summary, the parameter's current value is used.
	         	   AssetParameterHistorySummary previousDaySummary = previousDaySummaries.get(previousDaySummaries.size() -1);
	         		defaultSummaryValue  = previousDaySummary.getEndValue();
	         	} else {
	         		defaultSummaryValue  = assetParameter.getValue();
	         	}
	         	
         	
	         	AssetParameterHistorySummary summary = null;
	
         		
	         	// build a historySummary for the appropriate type
	         	if(assetParameter.getAssetParameterType() != AssetParameterType.POWER_CONSUMPTION) {
	         		
	         		// Numeric types repeat the carried value, parsed as a double, across the
	         		// numeric fields, with counts of zero. A carried value that
	         		// NumberUtils.isNumber rejects, such as null, gives 0.0.
	         		if(assetParameter.getParameterDataType().equals(ParameterDataType.DECIMAL) || 
	         				assetParameter.getParameterDataType().equals(ParameterDataType.NUMBER) ||
	         				assetParameter.getParameterDataType().equals(ParameterDataType.LEVEL)) {
	         			
		            	Double numericalValue = 0.0;
		            	if (NumberUtils.isNumber(defaultSummaryValue)) {
		            		numericalValue = Double.parseDouble(defaultSummaryValue);
		            	}
		            	   
		            	// default history records for non-consumption numerics can be generated with meaningful values
		            	summary = new AssetParameterHistorySummary(date, defaultSummaryValue, defaultSummaryValue, numericalValue, numericalValue, numericalValue, numericalValue, 0, 0.0);
	                 
	         		} else {
	         			
	         			   // Boolean, enumeration and string types record one state holding the
	         			   // carried value, with count 1 and 24.0 hours, so it covers the whole
	         			   // day.
	         			   summary = new AssetParameterHistorySummary(date, defaultSummaryValue, defaultSummaryValue, 0, 0.0);
	         			   
	         			   //for boolean/string types, default is simplest, set single state for entire day.  
	                     AssetParameterHistorySummaryState state = new AssetParameterHistorySummaryState(defaultSummaryValue, 1, 24.0);
	                     summary.addAssetParameterHistorySummaryState(state);
	         		}
	         		
	         	} else {
                 
                //Consumption-specialty types
                	
	         		BigDecimal value = new BigDecimal(0);
                 // Power consumption assumes the carried wattage held all day, so 150 W gives 150
                 // × 24 / 1000 = 3.6 kWh of usage. A non-numeric value counts as 0 W.
                 if (NumberUtils.isNumber(defaultSummaryValue)) {
                 	value = new BigDecimal(defaultSummaryValue);
                 }
                 
                 BigDecimal wattsTimesHours = value.multiply(new BigDecimal(24), MATH_CONTEXT);
                 BigDecimal usage = wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT);
                 
                 summary = new AssetParameterHistorySummary(date, defaultSummaryValue, defaultSummaryValue, 0, 0, value.doubleValue(), value.doubleValue(), 0, 0.0);
                 summary.setUsage(usage.doubleValue());
	         		
	         	}
	         	
	         	//.. set on and store them
	         	if (assetParameter.getLocation() != null) {
	         		// With no rows to take a location from, the parameter's own location is used,
	         		// and only when it is non-null.
	         		summary.setLocation(assetParameter.getLocation());
	         	}
	 						
	         	summary.setAssetParameter(assetParameter);
	         	summary = assetParameterHistorySummaryDao.makePersistent(summary);
         	
         	} else {
         		log.warn("summary history already exists for parameter ({}) on date {}", assetParameter.getName(), date);
         	}
	
         }
      }
      return count;
	}
	
	
	/**
	 * Accumulates one location's history rows for one day. addHistory must receive rows in time
	 * order, because first and last rows, state durations and priorTime all assume each row
	 * follows the previous one. completeSummary is then called once; power consumption is handled
	 * first, and otherwise the data type decides the calculation.
	 */
	private class HistorySummary {
		private AssetParameterHistorySummary summary;
		/**
		 * Running total of numeric values. completeNumericalSummary adds the start value to it
		 * once more.
		 */
		private BigDecimal sum;
		/**
		 * Holds kWh for power consumption, or the total of upward deltas for numeric types.
		 */
		private BigDecimal usage;
		private AssetParameterHistory firstHistory;
		private AssetParameterHistory lastHistory;
		private AssetParameter assetParameter;
		
		/**
		 * One state per distinct value string. Each new state is also added to the summary as soon
		 * as it is created.
		 */
		private Map<String, AssetParameterHistorySummaryState> states;
		/**
		 * State of the most recent row. The time until the next row, or until the end of the day,
		 * is credited to it.
		 */
		private AssetParameterHistorySummaryState lastProcessedState;
		/**
		 * In consumption mode, the end of the last billed interval; before the first row it is the
		 * start of that row's day.
		 */
		private Date priorTime = null;
		
		public HistorySummary(Location location, AssetParameter assetParameter, Date date) {
			this.sum = new BigDecimal(0);
			this.usage = new BigDecimal(0);
			this.states = new HashMap<String, AssetParameterHistorySummaryState>(); // for use with boolean/enumeration states
			
			summary = new AssetParameterHistorySummary();
			// A location is attached only when one is given and its id is not -1.
			if (location != null && location.getId() != -1) {
				summary.setLocation(location);
			}
			summary.setAssetParameter(assetParameter);
			
			this.assetParameter = assetParameter;

			summary.setDate(date);
		}

		
		public void addHistory(AssetParameterHistory history) {

			// Rows with a data type outside the listed cases are ignored entirely and not even
			// counted.
			if (assetParameter.getAssetParameterType() != AssetParameterType.POWER_CONSUMPTION) {
				
				// handle each of the parameter data types
		      switch (assetParameter.getParameterDataType()) {
		         case DECIMAL:
		         case NUMBER:
		         case LEVEL:
		         	addNumericalHistory(history);
		            break;
		         case BOOLEAN:
		         case ENUMERATION:
		         case STRING:
		            	addEnumerationHistory(history);
		            break;
		         default: break;
		      }
			} else {
				// special handling for power consumption parameters
				addConsumptionHistory(history);
			}
		}
		
		
		public AssetParameterHistorySummary completeSummary() {
			AssetParameterHistorySummary summary = null;
			
			// Returns null for data types outside the listed cases.
			if (assetParameter.getAssetParameterType() != AssetParameterType.POWER_CONSUMPTION) {
				switch (assetParameter.getParameterDataType()) {
					case DECIMAL:
					case NUMBER:
					case LEVEL:
						summary = completeNumericalSummary();
						break;
					case BOOLEAN:
					case ENUMERATION:
					case STRING:
						summary = completeEnumerationSummary();
						break;
					default: break;
				}
			} else {
				summary = completeConsumptionSummary();
			}
			
			
			return summary;
		}

		/**
		 * Each row's value must parse as a BigDecimal. A non-numeric value throws
		 * NumberFormatException and a null throws NullPointerException, both out of the roll-up.
		 */
		private void addNumericalHistory(AssetParameterHistory history) {
			upateFirstAndLastHistories(history);
			BigDecimal value = new BigDecimal(history.getValue());
			double valueDouble = value.doubleValue();
	       
	      sum = sum.add(value, MATH_CONTEXT);
	      updateLowAndHighValues(valueDouble);
	      
	      // track usage where it flows upward over time.    
			if (history.getDeltaChange() != null && history.getDeltaChange() > 0) {
				// Only positive deltas count toward usage, so rows with deltas 2, -1 and 3 give a
				// usage of 5.
				usage = usage.add(new BigDecimal(history.getDeltaChange()), MATH_CONTEXT);
			}
			summary.setCount(summary.getCount()+1);
		}
		
		private void addConsumptionHistory(AssetParameterHistory history) {
			upateFirstAndLastHistories(history);
      	// The first row bills from the start of its day.
      	if (summary.getCount() == 0) {
      		priorTime = DateTimeUtils.getStartOfDay(history.getCreated());
      	}
      	
      	// Each row bills the wattage that was in force before it, its previous value, for the time
      	// since the prior row. If the start of day is 00:00, a row at 06:00 with previous value
      	// 100 adds 100 × 6 / 1000 = 0.6 kWh.
      	long duration = history.getCreated().getTime() - priorTime.getTime();
      	BigDecimal hoursDuration = new BigDecimal(duration).divide(MILLIS_IN_AN_HOUR, MATH_CONTEXT); // 1 hour =3600000ms;
      	BigDecimal value = new BigDecimal(history.getPreviousValue());
      	double valueDouble = value.doubleValue();
      	
      	
      	// Low and high track previous values, because those were the values in force over the
      	// billed intervals.
      	updateLowAndHighValues(valueDouble);

      	BigDecimal wattsTimesHours = value.multiply(hoursDuration, MATH_CONTEXT);
      	usage = usage.add(wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT));	//convert to kwh
      	
      	log.debug("            Hours: {}  Watts:{}  Usage: {}", hoursDuration.doubleValue(), valueDouble, wattsTimesHours);
      	summary.setCount(summary.getCount()+1);
      	
      	// The next interval starts at this row's time.
      	priorTime = history.getCreated();
		}

		private void addEnumerationHistory ( AssetParameterHistory history ) {

			// The state for this row's value is fetched or created before any duration is
			// credited.
			AssetParameterHistorySummaryState state = getSummaryState(history.getValue());
			
			// The time since the previous row goes to that previous row's state. The first row
			// adds nothing here; its lead-in time is added in completeEnumerationSummary.
			if (lastHistory != null && history != null)
				addDurationInHours(lastProcessedState, lastHistory.getCreated(), history.getCreated());
					
	    	upateFirstAndLastHistories(history);

			state.setCount(state.getCount()+1);
			summary.setCount(summary.getCount()+1);
			
			lastProcessedState = state;
		}
		
		/**
		 * Creates a state the first time a value is seen, so the summary holds it even if its
		 * duration stays at 0.
		 */
		private AssetParameterHistorySummaryState getSummaryState(String value) {
			AssetParameterHistorySummaryState state = this.states.get(value);
			
			if (state == null) {
				state = new AssetParameterHistorySummaryState(value);
				states.put(value, state);
				summary.addAssetParameterHistorySummaryState(state);
			} 
			return state;
		}

		/**
		 * Adds end minus start, in hours, to the state's duration; a null state gets nothing. For
		 * example, 90 minutes adds 1.5.
		 */
		private void addDurationInHours ( AssetParameterHistorySummaryState state, Date start, Date end) {
			if (state != null) {
				BigDecimal durationMillis = new BigDecimal(end.getTime() - start.getTime());
				BigDecimal durationHours = durationMillis.divide(MILLIS_IN_AN_HOUR, MATH_CONTEXT);
				durationHours = durationHours.add(new BigDecimal(state.getDuration()), MATH_CONTEXT);
				state.setDuration(durationHours.doubleValue());
			}
		}
		
		private void upateFirstAndLastHistories(AssetParameterHistory history) {
	    	// Must be called before the count is incremented, because a count of 0 is what marks
	    	// the first row.
	    	if (summary.getCount() == 0) {
	    		firstHistory = history;
	    	}
	    	lastHistory = history;
		}
		
		private void updateLowAndHighValues(double value) {
	      // At count 0 the first value sets both low and high.
	      if (summary.getCount() == 0 || value < summary.getLowValue()) {
	         summary.setLowValue(value);
	      }

	      if (summary.getCount() == 0 || value > summary.getHighValue()) {
	         summary.setHighValue(value);
	      }
		}
		
		
		private AssetParameterHistorySummary completeNumericalSummary() {
			//Defensively check if previousValue is non numeric, which shouldnt happen.
			if (!NumberUtils.isNumber(firstHistory.getPreviousValue())) {
				log.warn("History previous value was non numeric ({}) defaulting to 0", firstHistory.getPreviousValue());
				firstHistory.setPreviousValue("0");
			}
	
			// The start value is the first row's previous value and the end value is the last
			// row's value. The start value also joins the sum and the low/high range, which is why
			// the average divides by count + 1. Start 10 with rows 12 and 14 gives sum 36, average
			// 36 / 3 = 12, and delta 14 − 10 = 4.
			summary.setStartValue(firstHistory.getPreviousValue());
			summary.setEndValue(lastHistory.getValue());
			
	      BigDecimal startValue = new BigDecimal(firstHistory.getPreviousValue());
	      sum = sum.add(startValue, MATH_CONTEXT);
	      summary.setSum(sum.doubleValue());
	         
	      updateLowAndHighValues(startValue.doubleValue());
	      
	      BigDecimal endValue = new BigDecimal(summary.getEndValue());
	      BigDecimal delta = endValue.subtract(startValue, MATH_CONTEXT);
			summary.setDelta(delta.doubleValue());

	      summary.setUsage(usage.doubleValue());
		      
	      BigDecimal valueCount = new BigDecimal(summary.getCount()+1);
	      summary.setAverage(sum.divide(valueCount, MATH_CONTEXT).doubleValue());
			
			return summary;
		}
		

		private AssetParameterHistorySummary completeConsumptionSummary() {
			
			//Defensively check if previousValue is non numeric, which shouldnt happen.
			if (!NumberUtils.isNumber(firstHistory.getPreviousValue())) {
				log.warn("History previous value was non numeric ({}) defaulting to 0", firstHistory.getPreviousValue());
				firstHistory.setPreviousValue("0");
			}
	
			summary.setStartValue(firstHistory.getPreviousValue());
			summary.setEndValue(lastHistory.getValue());
			
			BigDecimal startValue = new BigDecimal(firstHistory.getPreviousValue());
			updateLowAndHighValues(startValue.doubleValue());
	      
	      
	      // summarize the final duration, use variant logic of addConsumptionHistory, in which priorTime is set to the last log.
	      Date eod = DateTimeUtils.getEndOfDay(priorTime);
	      // The last row's value is billed from priorTime, the last row's time, to the end of that
	      // day. Over 18 hours, 200 W adds 200 × 18 / 1000 = 3.6 kWh.
	      long duration = eod.getTime() - priorTime.getTime();
	      BigDecimal hoursDuration = new BigDecimal(duration).divide(MILLIS_IN_AN_HOUR, MATH_CONTEXT); // 1 hour =3600000ms;
	      BigDecimal value = new BigDecimal(lastHistory.getValue());
	      double valueDouble = value.doubleValue();
	      
	      BigDecimal wattsTimesHours = value.multiply(hoursDuration, MATH_CONTEXT);
	      usage = usage.add(wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT));	//convert to kwh
	      
	      log.debug("           *Hours: {}  Watts:{}  Usage: {}", hoursDuration.doubleValue(), valueDouble, wattsTimesHours);
  
	      summary.setUsage(usage.doubleValue());
	      
			// Consumption summaries store 0 for average and sum; usage, start, end, low and high
			// carry the data.
			summary.setAverage(0);
			summary.setSum(0);
	      
	      return summary;
		}
		
		private AssetParameterHistorySummary completeEnumerationSummary() {
			// The value held before the first row is credited from the start of the day up to that
			// row, and its state's count goes up by one for this lead-in. For example, take
			// previous value OFF, ON at 08:00 and OFF at 20:00, with a midnight start: OFF gets 8
			// hours plus the padding after 20:00, ON gets 12 hours, OFF ends with count 2 and ON
			// with count 1.
			AssetParameterHistorySummaryState state = getSummaryState(firstHistory.getPreviousValue());
			
			// snapshot value for beginning of the day.
			Date startOfDay = DateTimeUtils.getStartOfDay(firstHistory.getCreated());
			addDurationInHours(state, startOfDay, firstHistory.getCreated());
			state.setCount(state.getCount()+1);  //track that we have a start state

			// pad back the end of the day.
			Date endOfDay = DateTimeUtils.getEndOfDay(lastHistory.getCreated());
			// The last row's state is padded from that row's time to the end of the day.
			addDurationInHours(lastProcessedState, lastHistory.getCreated(), endOfDay);
			
			summary.setStartValue(firstHistory.getPreviousValue());
			summary.setEndValue(lastHistory.getValue());
			
			return summary;
		}
	}

	
	/* 
	 * Updates the consumption parameter of one asset's working set from the model's
	 * runtime or standby consumption, depending on the online and power parameters.
	 */
	private void processModelWorkingSet(Model model, List<AssetParameter> workingSet) {
		AssetParameter consumption = null;
		AssetParameter power = null;
		AssetParameter online = null;;
		
		// Each working set holds one asset's parameters. If several share a type, the last one in
		// the list wins.
		for (AssetParameter i : workingSet) {
			if (i.getAssetParameterType() == AssetParameterType.POWER_CONSUMPTION) {
				consumption = i;
			} else if (i.getAssetParameterType() == AssetParameterType.ASSET_ONLINE) {
			  online = i;
			} else if (i.getAssetParameterType() == AssetParameterType.ASSET_POWER) {
			  power = i;
			}
		}
		
		// if there is no consumption parameter then nothing to do.
		if (consumption == null) {
         // workingSet is never empty here, because both callers add at least one parameter before
         // calling.
         log.debug("no powerConsumption parameter for Asset: {}", workingSet.get(0).getAsset().getName());
			return;
		} 
		
		String newValue = "0";
		
		// A missing online parameter counts as online. Offline gives "0". Online with power in
		// runtime gives the runtime value; otherwise it gives standby. The value is the model's, or
		// the asset type's where the model has none; with neither, the parameter is left as it is.
		if (online == null || online.determineOnline()) {
			if (power != null && power.determineRuntime()) {
			  newValue = consumption.determinePowerConsumptionValue(true);
			} else {
			  newValue = consumption.determinePowerConsumptionValue(false);
			}
		}
	
		log.debug("Consumption:  current: {}, new: {}",consumption.getValue(), newValue);
		
		// If the consumption value has changed then update the parameter
		if (consumption.getValue() == null || !consumption.getValue().equalsIgnoreCase(newValue)) {
			// The values are compared ignoring case. The write goes through the unverified update,
			// so no ACL check is made, but thresholds, history and events still run with SET_VALUE
			// as for any other change.
			consumption = updateAssetParameterValueUnverified(consumption, newValue, ParameterOperator.SET_VALUE, false);
		}
		

	}
	
	//1. find all the non-monitored PowerConsumption parms for the model
	//2. divide the parm list into working sets per asset
	//3. for each set, look for any for ASSET_POWER or ASSET_ONLINE
	//4. for each set, update the consumption parm to the current model value.
	@Override
	public void modelConsumptionChange(long modelId) {
		// The control-system asset type is loaded and passed to the DAO together with the model.
		Model model = modelDao.findById(modelId, false);
		AssetType assetType = assetTypeDao.findById(AssetType.CONTROL_SYSTEM_TYPE, false);

		List<AssetParameter> parms = assetParameterDao.findNonMonitoredPowerConsumptionForModel(model, assetType);
		log.debug("ParmCount: {}", parms.size());
	
		// Returning early on an empty list also keeps parms.get(0) below from failing.
		if (parms.size() == 0) {
			return;
		}
		
		List<AssetParameter> workingSet = new ArrayList<AssetParameter>();
		
		// Grouping assumes the DAO returns each asset's parameters next to one another. For assets
		// A, A, B, the set [A, A] is processed when B appears and [B] after the loop. If an
		// asset's parameters were split apart, they would be processed as separate sets.
		long currentAsset = parms.get(0).getAsset().getId();
		
		for (AssetParameter parm : parms) {
			log.debug("Asset: {}, Parm: {}", parm.getAsset().getName(), parm.getName());			
			
			if (parm.getAsset().getId() == currentAsset) {
				workingSet.add(parm);
			} else {
				log.debug("-------------------- assetChange --------------------");
				// Every set receives the model loaded for the whole call.
				this.processModelWorkingSet(model, workingSet);
				currentAsset = parm.getAsset().getId();
				workingSet.clear();
				workingSet.add(parm);
			}
		}
		
		// process the working set after the last item
		this.processModelWorkingSet(model, workingSet);
	}

	// Updates the consumption parameter from the asset type values unless the model has its own value.
	
	private void processAssetTypeWorkingSet(AssetType assetType, Model model, List<AssetParameter> workingSet) {
		AssetParameter consumption = null;
		AssetParameter power = null;
		AssetParameter online = null;
		
		for (AssetParameter i : workingSet) {
			if (i.getAssetParameterType() == AssetParameterType.POWER_CONSUMPTION) {
				consumption = i;
			} else if (i.getAssetParameterType() == AssetParameterType.ASSET_ONLINE) {
			  online = i;
			} else if (i.getAssetParameterType() == AssetParameterType.ASSET_POWER) {
			  power = i;
			}
		}
		
		// if there is no consumption parameter then nothing to do.
		if (consumption == null) {
         log.debug("no powerConsumption parameter for Asset: {}", workingSet.get(0).getAsset().getName());
			return;
		} 
		
		// The value stays 0 when the online parameter reports offline. No model check is made on
		// that path, so offline assets are set to 0 even when their model has values.
		String newValue = "0";
		
		// The asset type value is used only when the asset has no model or the model has no value
		// for the branch taken, runtime or standby. Otherwise, or when the asset type has none
		// either, the parameter is left as it is.
		if (online == null || online.determineOnline()) {
			if (power != null && power.determineRuntime()) {
				// if model has a value then don't overwrite this
				if (model != null && model.getPowerConsumptionRuntime() != null) {
					log.debug("assetType consumption not used due to model value");
					return;
				}
				else {
					newValue = consumption.determinePowerConsumptionValue(true);
				}
				
			} else {
				if (model != null && model.getPowerConsumptionStandby() != null) {
					log.debug("assetType consumption not used due to model value");
					return;
				}
				else {
					newValue = consumption.determinePowerConsumptionValue(false);
				}
			}
		}
	
		log.debug("Consumption:  current: {}, new: {}",consumption.getValue(), newValue);
		
		// If the consumption value has changed then update the parameter
		if (consumption.getValue() == null || !consumption.getValue().equalsIgnoreCase(newValue)) {
			// Uses the same ignore-case comparison and unverified write as processModelWorkingSet.
			consumption = updateAssetParameterValueUnverified(consumption, newValue, ParameterOperator.SET_VALUE, false);
		}
		

	}
	
	
	//only the asset type with id -11 is processed:
	//1. find all the non-monitored powerConsumption parms for the AssetType
	//2. divide the parm list into working sets per asset
	//3. for each set, look for any for ASSET_POWER or ASSET_ONLINE
	//4. for each set, update the consumption parm to the current asset type value.
	@Override
	public void assetTypeConsumptionChange(long assetTypeId) {
		AssetType assetType = assetTypeDao.findById(assetTypeId, false);
		
		// any other assetType: nothing to do
		if (assetType.getId() != AssetType.CONTROL_SYSTEM_TYPE) {
			return;
		}

		List<AssetParameter> parms = assetParameterDao.findNonMonitoredPowerConsumptionForAssetType(assetType);
		log.debug("ParmCount: {}", parms.size());
	
		if (parms.size() == 0)
			return;
		
		List<AssetParameter> workingSet = new ArrayList<AssetParameter>();
		
		long currentAsset = parms.get(0).getAsset().getId();
		Model model = null;
		
		for (AssetParameter parm : parms) {
			log.debug("Asset: {}, Parm: {}", parm.getAsset().getName(), parm.getName());	
			
			// Follows the current parameter's asset, so after the loop it holds the model of the
			// last set's asset, which is used for the final call.
			model = parm.getAsset().getModel();
			
			if (parm.getAsset().getId() == currentAsset) {
				workingSet.add(parm);
			} else {
				log.debug("-------------------- assetChange --------------------");
				// Sets closed inside the loop take their model from the asset of the set's first
				// parameter.
				this.processAssetTypeWorkingSet(assetType, workingSet.get(0).getAsset().getModel(), workingSet);
				currentAsset = parm.getAsset().getId();
				workingSet.clear();
				workingSet.add(parm);
			}
		}
		
		// process the working set after the last item
		this.processAssetTypeWorkingSet(assetType, model, workingSet);
	}	
	
	//--------------------- Delay Actions -------------------
	@Override
	public void performParameterTripActions(Long thresholdId, String updatedValue) {
		//re-find the threshold in the current session
		AssetParameterThreshold threshold = assetParameterThresholdDao.findById(thresholdId, false);

		// Delegates to the entity overload with the reloaded threshold.
		performParameterTripActions(threshold, updatedValue);
	}
	
	@Override
	public void performParameterTripActions(AssetParameterThreshold threshold, String updatedValue) {
		log.debug("Performing inline Parameter Trip actions [T]:{} [U]:{}", threshold.getId(), updatedValue);
		
		// The threshold is marked tripped first. The hotlist entry, the internal log entry and,
		// when a trip macro is set, the macro run by threshold id follow in that order.
		threshold.setThresholdTripped(true);
		hotlistService.addAssetParameterToHotlist(threshold);
		loggingService.addInternalLogEntry(threshold, updatedValue);
		
		if (threshold.getControlMacroTrip() != null) {
			controlMacroService.executeControlMacroByParameterThresholdId(threshold.getId());
		}	
	}

	@Override
	public void performParameterRestoreActions(AssetParameterThreshold threshold, String updatedValue) {
		log.debug("Performing inline Parameter Restore actions [T]:{} [U]:{}", threshold.getId(), updatedValue);

		// Mirrors the trip actions: the threshold is marked untripped, removed from the hotlist
		// and logged, and a macro is run by threshold id only when a restore macro is set.
		threshold.setThresholdTripped(false);
		hotlistService.removeAssetParameterFromHotlist(threshold);
		loggingService.addInternalLogEntry(threshold, updatedValue);
		
		if (threshold.getControlMacroRestore() != null) {
			controlMacroService.executeControlMacroByParameterThresholdId(threshold.getId());
		}
	}

	@Override
	public List<Asset> getAssetsByFirmwareFile(FirmwareFile firmwareFile) {
		return assetDao.findByFirmwareFile(firmwareFile);
	}
	
	
	// ### DI Setters and Getters ###

	public AssetDao getAssetDao() {
		// Each collaborator must be set before any method that uses it is called; aclUtil is the
		// only one tested for null.
		return assetDao;
	}
	
	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}
	
	public AssetParameterDao getAssetParameterDao() {
		return assetParameterDao;
	}

	public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
		this.assetParameterDao = assetParameterDao;
	}
	
	public ClientGatewayDao getClientGatewayDao() {
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		this.clientGatewayDao = clientGatewayDao;
	}


	public ManufacturerDao getManufacturerDao() {
		return manufacturerDao;
	}

	public void setManufacturerDao(ManufacturerDao manufacturerDao) {
		this.manufacturerDao = manufacturerDao;
	}

	public ModelDao getModelDao() {
		return modelDao;
	}

	public void setModelDao(ModelDao modelDao) {
		this.modelDao = modelDao;
	}

	public NetlinxDeviceDao getNetlinxDeviceDao() {
		return netlinxDeviceDao;
	}

	public void setNetlinxDeviceDao(NetlinxDeviceDao netlinxDeviceDao) {
		this.netlinxDeviceDao = netlinxDeviceDao;
	}

	public AssetTypeDao getAssetTypeDao() {
		return assetTypeDao;
	}

	public void setAssetTypeDao(AssetTypeDao assetTypeDao) {
		this.assetTypeDao = assetTypeDao;
	}

	public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
		return netlinxDeviceTypeDao;
	}

	public void setNetlinxDeviceTypeDao(NetlinxDeviceTypeDao netlinxDeviceTypeDao) {
		this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}

	public void setAssetParameterThresholdDao(AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public void setAssetParameterBargraphDao(AssetParameterBargraphDao assetParameterBargraphDao) {
		this.assetParameterBargraphDao = assetParameterBargraphDao;
	}

	public AssetParameterBargraphDao getAssetParameterBargraphDao() {
		return assetParameterBargraphDao;
	}

	public MetadataValueDao getMetadataValueDao() {
		return metadataValueDao;
	}

	public void setHotlistDao(HotlistDao hotlistDao) {
		this.hotlistDao = hotlistDao;
	}

	public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
		this.metadataValueDao = metadataValueDao;
	}

	public MetadataDefinitionDao getMetadataDefinitionDao() {
		return metadataDefinitionDao;
	}

	public void setMetadataDefinitionDao(MetadataDefinitionDao metadataDefinitionDao) {
		this.metadataDefinitionDao = metadataDefinitionDao;
	}

	public HotlistService getHotlistService() {
		return hotlistService;
	}

	public void setHotlistService(HotlistService hotlistService) {
		this.hotlistService = hotlistService;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public ControlMacroService getControlMacroService() {
		return controlMacroService;
	}

	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
	}

	public LegacyService getLegacyService() {
		return legacyService;
	}

	public void setLegacyService(LegacyService legacyService) {
		this.legacyService = legacyService;
	}

	public EventFacade getEventFacade() {
		return eventFacade;
	}

	public void setEventFacade(EventFacade eventFacade) {
		this.eventFacade = eventFacade;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public void setJobManager(JobManager jobManager) {
		this.jobManager = jobManager;
	}
	
	public AssetLocationHistoryDao getAssetLocationHistoryDao() {
		return assetLocationHistoryDao;
	}

	public void setAssetLocationHistoryDao(
			AssetLocationHistoryDao assetLocationHistoryDao) {
		this.assetLocationHistoryDao = assetLocationHistoryDao;
	}
	
	public ControlMacroMethodMemberDao getControlMacroMethodMemberDao() {
		return controlMacroMethodMemberDao;
	}

	public void setControlMacroMethodMemberDao(
			ControlMacroMethodMemberDao controlMacroMethodMemberDao) {
		this.controlMacroMethodMemberDao = controlMacroMethodMemberDao;
	}

	public void setAssetParameterHistoryDao(
			AssetParameterHistoryDao assetParameterHistoryDao) {
		this.assetParameterHistoryDao = assetParameterHistoryDao;
	}

	public AssetParameterHistoryDao getAssetParameterHistoryDao() {
		return assetParameterHistoryDao;
	}

	public AssetParameterHistorySummaryDao getAssetParameterHistorySummaryDao() {
		return assetParameterHistorySummaryDao;
	}

	public void setAssetParameterHistorySummaryDao(
			AssetParameterHistorySummaryDao assetParameterHistorySummaryDao) {
		this.assetParameterHistorySummaryDao = assetParameterHistorySummaryDao;
	}

	public Auditor getAuditor() {
		return auditor;
	}

	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}

	public LoggingService getLoggingService() {
		return loggingService;
	}

	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public AssetFirmwareHistoryDao getAssetFirmwareHistoryDao() {
		return assetFirmwareHistoryDao;
	}
	
	public void setAssetFirmwareHistoryDao(
			AssetFirmwareHistoryDao assetFirmwareHistoryDao) {
		this.assetFirmwareHistoryDao = assetFirmwareHistoryDao;
	}
	
	public Set<String> getAmxManufacturer() {
		return amxManufacturer;
	}

	/**
	 * Entries are matched against the trimmed, lower-cased manufacturer names in lookupAssetModel.
	 */
	public void setAmxManufacturer(Set<String> amxManufacturer) {
		this.amxManufacturer = amxManufacturer;
	}

	
	@Override
	public void addFirmwareHistory(Asset asset, FileTransferTarget t) {
		AssetFirmwareHistory assetFirmwareHistory = new AssetFirmwareHistory();
		// The file comes from the target's transfer job. Without one, the history row is named
		// <MISSING FILE> and gets an empty version.
		File file = t.getFileTransferJob().getFile();
		if (file != null) {
			assetFirmwareHistory.setName(file.getName());
			assetFirmwareHistory.setFileVersion(file.getFileVersion());
		} else {
			assetFirmwareHistory.setName("<MISSING FILE>");
			assetFirmwareHistory.setFileVersion("");
		}
		// The installed time is the target's finish time.
		assetFirmwareHistory.setInstalled(t.getFinished());
		// The history row is linked to the asset before it is persisted.
		asset.addAssetFirmwareHistory(assetFirmwareHistory);
		assetFirmwareHistoryDao.makePersistent(assetFirmwareHistory);
	}
	
	@Override
	public void deleteMetadataDefinitionForAssetType (AssetType assetType) {
		log.debug("deleteMetadataDefinitionForAssetType(assetType id = {})", assetType.getId());

		List<MetadataDefinition> mdList = metadataDefinitionDao.findByAssetType (assetType);
	     
		// Each definition has its values and enumeration values removed, then is deleted and
		// flushed on its own, so every delete reaches the database before the next definition is
		// handled.
		if (null != mdList && mdList.size() > 0) {
			for (MetadataDefinition md : mdList)
	        {
	        	md.removeAllMetadataValues(); 
	     		md.removeAllEnumerationValues();
	     		metadataDefinitionDao.delete(md);
	     		metadataDefinitionDao.flush();
	        }
		}
	}

	public FirmwareFileDao getFirmwareFileDao() {
		return firmwareFileDao;
	}
	public void setFirmwareFileDao(FirmwareFileDao firmwareFileDao) {
		this.firmwareFileDao = firmwareFileDao;
	}
	
	public AclUtil getAclUtil() {
		return aclUtil;
	}

	/**
	 * Leaving this unset disables every permission check in this service.
	 */
	public void setAclUtil(AclUtil aclUtil) {
		this.aclUtil = aclUtil;
	}

}
