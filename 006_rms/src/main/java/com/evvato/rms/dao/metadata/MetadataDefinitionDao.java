package com.evvato.rms.dao.metadata;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;

import java.util.List;

/**
 * Metadata Dao Interface
 */
public interface MetadataDefinitionDao extends GenericDao<MetadataDefinition, Long> {

    /**
     * Finds list of MetadataDefinition filtered by category
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findByCategory(MetadataCategory category);

    /**
     * Finds list of MetadataDefinition filtered by multiple metadata categories
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findByCategories(MetadataCategory... categories);

    /**
     * Finds list of MetadataDefinition filtered by AssetType
     * @param assetType
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findByAssetType(AssetType assetType);

    /**
     * Finds list of MetadataDefinition filtered for asset that are not overridden for this Asset
     * @param asset
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findNotOverriddenForAsset(Asset asset);

    /**
     * Finds list of MetadataDefinition filtered for location that are not overridden for this Location
     * @param location
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findNotOverriddenForLocation(Location location);

    /**
     * Finds list of MetadataDefinition filtered by metadata data type
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findByDataType(MetadataDataType dataType);

    /**
     * Finds list of MetadataDefinition for location group
     * @return List<MetadataDefinition>
     */
    public List<MetadataDefinition> findByLocationGroup(LocationGroup lg);
}
