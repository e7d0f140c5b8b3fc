package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.util.List;

/**
 * Asset entities keyed by Long, with the generic CRUD, search and session methods inherited from
 * GenericDao.
 */
public interface AssetDao extends GenericDao<Asset, Long> {

    /**
     * One String parameter stands for either a device id or a global id. The gateway, the old
     * AssetType and the NetlinxDeviceType narrow the match, and a single Asset is returned rather
     * than a list.
     */
    Asset findOldStyleAmxAsset(ClientGateway clientGateway, String deviceIdOrGlobalId, AssetType oldType, NetlinxDeviceType netlinxDeviceType);

    /**
     * Finds asset by ClientGateway And ClientKey
     *
     * @param clientGateway owner of the asset
     * @param clientKey     key used by gateway to match up the device
     * @return an asset object if found
     */
    Asset findByClientGatewayAndClientKey(ClientGateway clientGateway, String clientKey);

    /**
     * Returns a single Asset, so a global key is treated as identifying at most one asset.
     */
    Asset findByGlobalKey(String globalKey);

    /**
     * Finds List of Assets with AssetTypes
     *
     * @param assetTypes assetTypes
     * @return list of assets
     */
    List<Asset> findByAssetTypes(AssetType... assetTypes);

    /**
     * Finds a list of assets for the given asset type and heirarachy
     *
     * @param assetType asset type to limit the scope of the search
     * @param location  All devices associated to location or children will be included in search
     * @return a list of assets that match criteria
     */
    List<Asset> findByAssetTypeAndLocation(AssetType assetType, Location location);

    /**
     * Finds List of Assets with AssetTypes and Heirarchy
     *
     * @param assetTypes assetTypes
     * @param locations  list of locations devices are assigned to
     * @return list of assets
     */
    List<Asset> findByAssetTypesAndLocations(List<AssetType> assetTypes, List<Location> locations);

    /**
     * Finds assets for the given location
     *
     * @param assetParameterType Asset Parameter Type that was enumerated (FREE_DISK_SPACE,etc)
     * @param location           the children NMS heirarchal attachment point.
     * @return list of assets
     */
    List<Asset> findByAssetParameterTypeAndLocation(AssetParameterType assetParameterType, Location location);

    /**
     * Scoped by one Location and returns a list, possibly empty, rather than a single asset.
     */
    List<Asset> findTaggedByLocation(Location location);

    /**
     * Takes no arguments, so its scope is every asset the implementation can see.
     */
    List<Asset> findOrphanedAssets();

    /**
     * Returns every asset tied to the given firmware file as a list, not just one.
     */
    List<Asset> findByFirmwareFile(FirmwareFile firmwareFile);

    /**
     * Find all assets whose firmware is exporting Netlinx Device data
     *
     * @param netlinxDevice This device needs to be configured as a parameter and its type needs to be exported in
     *                      order for this device to be returned.
     * @return list of assets
     */
    List<Asset> findByNetlinxDevice(NetlinxDevice netlinxDevice);

    /**
     * @param count             the number of records to fetch
     * @param lastProcessedDate the ID of the last asset that was processed
     * @return Given a count, return assets from lastid
     */
    List<Asset> findConsecutiveAssets(int count, Long lastProcessedDate);

    /**
     * Find assets from a startId, going up count, where the asset has asset parameters
     *
     * @param count         how many entities you'd like returned.
     * @param fromAssetId   where to begin returning entities
     * @see Asset
     */
    List<Asset> findConsecutiveAssetsWithParameters(int count, Long fromAssetId);

    /**
     * Find assets from a startId, going up count, where the asset has asset parameters with asset thresholds
     *
     * @param count       how many entities you'd like returned.
     * @param fromAssetId where to begin returning entities
     * @see Asset
     */
    List<Asset> findConsecutiveAssetsWithParametersWithThresholds(int count, Long fromAssetId);

    /**
     * @return Assets without locations
     */
    List<Asset> findAssetsWithoutLocations();

    /**
     * Returns a primitive int, so unlike the inherited getCount it can never yield null.
     */
    int countByModel(Model model);
}
