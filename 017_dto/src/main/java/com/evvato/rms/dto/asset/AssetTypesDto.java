/*
 * Wraps a list of asset types so they travel as one serializable object.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of asset types in one object.
 */
public class AssetTypesDto implements Serializable {

    private static final long serialVersionUID = 1357744796867260438L;

    private List<AssetTypeDto> assetTypes;

    public AssetTypesDto() {
    }

    public List<AssetTypeDto> getAssetTypes() {
        // This may return null, because no constructor or getter creates the list.
        return assetTypes;
    }

    public void setAssetTypes(List<AssetTypeDto> assetTypes) {
        this.assetTypes = assetTypes;
    }
}
