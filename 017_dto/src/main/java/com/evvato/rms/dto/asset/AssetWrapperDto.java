/*
 * Gathers asset types, locations and location groups into one serializable object. All three lists
 * start as null and are set from outside.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;

import java.io.Serializable;
import java.util.List;

/**
 * The asset types, locations and location groups that select assets.
 */
public class AssetWrapperDto implements Serializable {

    private static final long serialVersionUID = -7950501244090436428L;

    private List<AssetTypeDto> assetTypes;

    private List<LocationDto> locations;

    private List<LocationGroupDto> locationGroups;

    public AssetWrapperDto() {
    }

    /**
     * None of the getters creates a list, so callers must handle null for each of the three.
     */
    public List<AssetTypeDto> getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(List<AssetTypeDto> assetTypes) {
        this.assetTypes = assetTypes;
    }

    public List<LocationDto> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationDto> locations) {
        this.locations = locations;
    }

    public List<LocationGroupDto> getLocationGroups() {
        return locationGroups;
    }

    public void setLocationGroups(List<LocationGroupDto> locationGroups) {
        this.locationGroups = locationGroups;
    }
}
