/*
 * Persistence access for AssetType by Long id, adding lookups by key, by types in use, and by a
 * set of locations.
 */
package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetType;

import java.util.List;

public interface AssetTypeDao extends GenericDao<AssetType, Long> {

    AssetType findByKey(String key);

    List<AssetType> findAllInUse();

    /**
     * Takes the location ids as one String, unlike the List<Location> parameters that AssetDao
     * uses for locations.
     */
    List<AssetType> findAssetTypesForLocations(String locationIds);

}
