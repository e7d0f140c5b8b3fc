package com.evvato.rms.dao.metadata;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;
import com.evvato.rms.model.metadata.MetadataValue;

import java.util.List;

/**
 * Metadata Value Dao Interface
 */
public interface MetadataValueDao extends GenericDao<MetadataValue, Long> {
    /**
     * Finds list of MetadataValue filtered by Metadata Enumeration Value
     * @param mev
     * @return List<MetadataValue>
     */
    public List<MetadataValue> findByMetadataEnumerationValue(MetadataEnumerationValue mev);

    /**
     * Find metadata value by name and asset
     * 
     * @param name
     * @param asset
     */
    public MetadataValue findByNameAndAsset(String name, Asset asset);

    /**
     * Finds metadata value by key for a client asset
     * 
     * @param key
     *        Asset metadata key
     * @param asset
     */
    public MetadataValue findByKeyAndAsset(String key, Asset asset);

    /**
     * Finds all keyed metadata values for a client asset
     * 
     * @param asset
     */
    public List<MetadataValue> findAllClientAssetMetadata(Asset asset);

    /**
     * Find metadata value by name and location
     * 
     * @param name
     * @param location
     */
    public MetadataValue findByNameAndLocation(String name, Location location);

    /**
     * Builds list of unique instance only metadata values that can be used to
     * do searches on locations.
     */
    public List<MetadataValue> findUniqueInstanceOnlyLocationMetadata();

    /**
     * Builds list of unique instance only metadata values that can be used to
     * do searches on asset model.
     */
    public List<MetadataValue> findUniqueInstanceOnlyAssetMetadata();
}
