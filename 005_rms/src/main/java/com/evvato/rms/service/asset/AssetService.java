package com.evvato.rms.service.asset;

import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.transfer.FileTransferTarget;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for Asset objects.
 * 
 */
@Transactional
public interface AssetService {

    /**
     * Returns an Asset by its ID.
     * 
     * @param id
     *            ID
     * @return an Asset. May be null.
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    public Asset getAssetById(Long id);

    /**
     * Returns an Asset by its client gateway ID and key.
     * 
     * @param clientGatewayId
     *            ID or name of the client gateway
     * @param clientKey
     *            Unique key per client gateway
     * @return an Asset. May be null.
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public Asset getAssetByClientAndKey(String clientGatewayId, String clientKey);

    /**
     * Returns an Asset by its Global key
     * 
     * @param globalKey
     *            Global Key
     * @return an Asset. May be null.
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public Asset getAssetByGlobalKey(String globalKey);

    /**
     * Returns the assets contained in the given location.
     * 
     * @param location
     *            Location to list
     * @return assets Collection of assets contained in this location.
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public Collection<Asset> getAssetsByLocation(Location location);
    
    /**
     * Returns the client's assets
     *
     * @param clientGateway
     * 		client's gateway
     * @return assets Collection of the client's assets
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public Collection<Asset> getAssetsByClientGateway(ClientGateway clientGateway);

    /**
     * Returns all assets in the system.
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public List<Asset> getAssets();

    /**
     * Returns all assets. Filters based on types. Caller must have View_Assets/Manage_Assets permissions.
     * 
     * @param assetTypes
     *            Collection of AssetTypes
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    public List<Asset> getAssetsByTypes(final List<AssetType> assetTypes);

    /**
     * Returns all assets based on types and locations. Caller must have Manage_Control_Macros/View_Assets/Manage_Assets permissions
     * 
     * @param assetTypes
     *            Collection of AssetTypes
     * @param ownerLocations
     * 
     * @param ownerGroups
     */
    @Secured({ "ROLE_MANAGE_CONTROL_MACROS", "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    public List<Asset> getAssetsByTypesAndLocations(final List<AssetType> assetTypes, final List<Location> ownerLocations,
            final List<LocationGroup> ownerGroups);

    /**
     * Retrieves a list of assets by type and location.
     * @param assetType
     * @param location
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public List<Asset> getAssetsByTypeAndLocation(AssetType assetType, Location location);
    
    /**
     * Finds assets that have the given asset parameter type and location.
     * @param type
     * @param location
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public List<Asset> getAssetsByAssetParameterTypeAndLocation(AssetParameterType type, Location location);

    /**
     * Returns untagged assets for the specified location.
     * 
     * @param location
     *            Location to start search
     * @return collection of assets that match this criteria
     */
    public List<Asset> getUntaggedAssetsForLocation(Location location);

    /**
     * Returns assets that have an ownerloaction id that is not tied to an actual location.
     * 
     * @return list of Assets or empty list
     */
    @Transactional(readOnly = true)
    public List<Asset> getOrphanedAssets();

    /**
     * Returns the count of assets that have an ownerloaction id that is not tied to an actual location.
     * 
     * @return count of orphaned assets.
     */
    @Transactional(readOnly = true)
    public int getOrphanedAssetCount();

    /**
     * Searches assets for text
     * 
     * @param searchText
     *            Text to search for
     * @param fields
     *            Search parameters
     * 
     * @return list of objects returned from search
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    public List<Asset> searchAssets(final String searchText, final String[] fields);
   
    /**
     * Executes paged call to search for assets
     * @param pageNumber
     * 		offset
     * @param pageSize
     * 		the size
     * @param sortColumn
     * 		asset column to sort by
     * @param searchText
     * 		keyword to search
     * @param ascending
     *      result will be in ascending order
     * @return
     * 		Paged result
     */
    @Transactional(readOnly = true)
    public PagedResult<Asset> pagedSearchAssets(final int pageNumber,final int pageSize, final String sortColumn, final String searchText, final boolean ascending);

    /**
     * Executes paged call to search for assets
     * @param pageNumber
     * 		offset
     * @param pageSize
     * 		limit how many to return
     * @param sortColumn
     * 		what to sort by
     * @param searchFields
     * 		which fields to search from
     * @param searchText
     *     keyword to search
     * @param ascending
     *     result will be in ascending order
     * @return
     * 		Paged result
     */
    @Transactional(readOnly = true)
    public PagedResult<Asset> pagedSearchAssets(final int pageNumber, final int pageSize,
        final String sortColumn, final String[] searchFields, final String searchText,
        final boolean ascending);

    /**
     * Filters paged result on assets based on location permissions
     * @param pagedResult
     * 		asset paged result
     * @return list of assets
     */
    @Secured("ROLE_VIEW_ASSETS")
    public List<Asset> filterPagedResult(final PagedResult<Asset> pagedResult);
    
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public List<Location> searchLocations(final String searchText, final String[] fields);

    /**
     * Saves an Asset.
     * 
     * @param asset
     *            Asset
     * @return Asset created or updated
     */
    public Asset saveAsset(Asset asset);

    /**
     * Assigns an asset to a new owner location. Caller must have manage assets permission at the new location.
     * 
     * @param asset
     *            asset to move
     * @param newLocation
     *            new owner location
     * 
     * @return asset
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public Asset reparentAsset(final Asset asset, final Location newLocation);

    /**
     * Assigns an asset to a new owner location. Same as {@link #reparentAsset(Asset, Location)} except no access checks are performed.
     * 
     * @param asset
     *            asset to move
     * @param newLocation
     *            new owner location
     * 
     * @return asset
     * @see #reparentAsset(Asset, Location)
     */
    public Asset reparentAssetNoAcl(final Asset asset, final Location newLocation);

    @Secured("ROLE_MANAGE_ASSETS")
    public Asset enableMaintenanceMode(Asset asset, boolean isMaintenanceModeEnabled);

    /**
     * Deletes an asset.
     * 
     * @param asset
     *            asset to delete
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public void deleteAsset(final Asset asset);

    /**
     * Deletes all assets that are owned by the given ClientGateway.
     * @param cg ClientGateway whose assets are deleted
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    public void deleteAssets(final ClientGateway cg);

    /**
     * Verify security so that caller has manage asset permission for this asset
     * 
     * @param asset
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public void verifyManageablePermission(final Asset asset);

    /**
     * Verifies manage assets access for this location
     * 
     * @param ownerLocation
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public void verifyManageablePermission(final Location ownerLocation);

    /**
     * Verifies manage assets access for this Location Group
     *
     * @param group
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public void verifyManageablePermission(final LocationGroup group);

    /**
     * Verifies view or manage assets access for this asset
     * 
     * @param asset
     *            asset
     */
    @Secured({ "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS" })
    public void verifyViewablePermission(final Asset asset);

    /**
     * Verify view asset permission for this location
     * 
     * @param ownerLocation
     */
    @Secured( { "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS" } )
    public void verifyViewablePermission(final Location ownerLocation);

    /**
     * Delete an asset parameter.
     * 
     * @param parameter
     *            parameter to delete
     */
    public void deleteAssetParameter(final AssetParameter parameter);

    /**
     *  Execute asset parameter threshold evaluation.
     * 
     *  @param threshold Threshold used to find the asset parameter to use in evaluation.
     */
    public void evaluateThreshold(final AssetParameterThreshold threshold);

    /**
     * Reset an asset parameter trip and return the updated parameter object.
     * @param assetParam
     * @param resetBy
     */
    public AssetParameter resetAssetParameter(final AssetParameter assetParam, final String resetBy);

    /**
     * Return an asset parameter threshold for a given id, if it exists.
     * @param thresholdId  identifier of the desired threshold
     * @return asset parameter threshold with the given id
    **/
    @Transactional(readOnly = true)
    public AssetParameterThreshold getAssetParameterThreshold(Long thresholdId);

    /**
     * Return the asset parameter thresholds for a given asset parameter.
     * @param param asset parameter that is associated with the desired list of thresholds
     * @return List of asset parameter thresholds associated with the parameter
    **/
    @Transactional(readOnly = true)
    public List<AssetParameterThreshold> getAssetParameterThresholds(AssetParameter param);

    /**
     * Delete an asset parameter threshold.
     * @param threshold threshold to delete
    **/
    public void deleteAssetParameterThreshold(final AssetParameterThreshold threshold);

    /**
     * Returns a list of AssetParameterBargraph objects configured within the system.
     */
    @Transactional(readOnly = true)
    public List<AssetParameterBargraph> getAssetParameterBargraphs();

    /**
     * Returns an AssetParameterBargraph by ID.
     * @param id identifier
     */
    public AssetParameterBargraph getAssetParameterBargraphById(final Long id);

    /**
     * Returns an AssetParameterBargraph by key.
     * @param key unique key
     */
    public AssetParameterBargraph getAssetParameterBargraphByKey(final String key);

    /**
     * Delete a parameter bargraph.
     * @param bargraph parameter bargraph to delete
     */
    public void deleteAssetParameterBargraph(final AssetParameterBargraph bargraph);

    /**
     * Returns the NetLinx device based on the associated asset.
     * @param asset
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    public NetlinxDevice getNetlinxDeviceByAsset(Asset asset);

    /**
     * Returns a corresponding AssetType for a NetLinx device type.
     * @param netlinxDeviceType
     */
    @Transactional(readOnly = true)
    public AssetType getAssetTypeFromNetlinxType(NetlinxDeviceType netlinxDeviceType);

    /**
     * Based on a netlinx device type id, returns a corresponding AssetType
     * @param netlinxDeviceTypeId
     */
    @Transactional(readOnly = true)
    public AssetType getAssetTypeFromNetlinxType(long netlinxDeviceTypeId);

    /**
     * Returns the AssetType used for source usage.
     */
    @Transactional(readOnly = true)
    public AssetType getAssetTypeForSourceUsage();

    /**
     * Saves a netlinx device and associates it with an asset.
     * @param netlinxDevice
     * @param asset
     * @param netlinxDeviceType
     * @param addressType
     */
    public NetlinxDevice saveNetlinxDevice(NetlinxDevice netlinxDevice, Asset asset, NetlinxDeviceType netlinxDeviceType, NetlinxDeviceAddressType addressType);

    @Transactional(readOnly = true)
    public Model lookupAssetModel(String vendorName, String familyName, String modelName, String modelNumber);

    @Transactional(readOnly = true)
    public Asset findByClientGatewayIdAndClientKey(long cgId, String clientKey);

    @Transactional(readOnly = true)
    public AssetParameter findAssetParameterByName(long assetId, String name, String fromKey);

    @Transactional(readOnly = true)
    public AssetParameter findAssetParameterByName(Asset asset, String name);

    @Secured( { "ROLE_MANAGE_ASSETS" } )
    public void resetAllTrippedParameters(Asset asset);

    /**
     * @param group  group with locations
     * @return locations associated with the given group
     */
    @Secured("ROLE_VIEW_ASSETS")
    @Transactional(readOnly = true)
    public List<Location> getLocationsByGroup(LocationGroup group);
    
    /**
     * Get a list of locations for the group where there
     * are associated assets
     *
     * @param group that owns this location
     * @return list of locations
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
    @Transactional(readOnly = true)
    public List<Location> getLocationsWithAssetsByGroup(LocationGroup group);

    /**
     * @param locationId  identifier of desired location
     * @return Location with given identifier
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
    @Transactional(readOnly = true)
    public Location getLocationById(Long locationId);
    
    /**
     * Removes the asset's overridden metadata for its asset type category.
     * @param asset
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public void deleteOverriddenMetadataForAssetTypeCategory(Asset asset);

    public AssetParameter updateAssetParameterValue(AssetParameter parameter,
            String value, ParameterOperator operator);

    public void recordAssetParameterHistory(AssetParameter parameter,
        String previousValue, String value);

    public void performParameterTripActions(Long assetParameterThresholdId,
        String resetCode);

    public void performParameterTripActions(AssetParameterThreshold threshold,
        String resetCode);

    public void performParameterRestoreActions(AssetParameterThreshold threshold,
            String resetCode);
    
    /**
     * Creates a history summary for the asset parameter.
     * <br>Runs in a separate transaction.
     * 
     * @param param
     * @param endOfDate end date of the summary
     */
    @Transactional(propagation=Propagation.REQUIRES_NEW)
    public void createAssetParameterHistorySummaryForAssetParameter(AssetParameter param, Date endOfDate);

    /**
     * Called when a model's consumption changes.
     * 
     * @param modelId
     *      the id of the model that is changed
     */
    void modelConsumptionChange(long modelId);
    
    /**
     * Called when an assetType's consumption changes.
     * 
     * @param assetTypeId
     *      the id of the assetType that is changed
     */
    public void assetTypeConsumptionChange(long assetTypeId);

    /**
     * Returns the assets matching this firmware file.
     * @param firmwareFile
     */
    @Secured({"ROLE_MANAGE_ASSETS"})
    @Transactional(readOnly = true)
    public List<Asset> getAssetsByFirmwareFile(FirmwareFile firmwareFile);

    /**
     * Adds a record that a firmware file has been transferred to a target device.
     * @param asset
     * @param firmwaretransferTarget
     */
    @Secured({"ROLE_MANAGE_ASSETS"})
    public void addFirmwareHistory(Asset asset, FileTransferTarget firmwaretransferTarget);
    
    /**
     * Deletes all metadata definitions for an asset type.
     * @param assetType
     */
    public void deleteMetadataDefinitionForAssetType(AssetType assetType);

}
