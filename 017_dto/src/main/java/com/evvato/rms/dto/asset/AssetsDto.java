/*
 * Wraps a list of assets so they travel as one serializable object.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of assets in one object.
 */
public class AssetsDto implements Serializable {

    private static final long serialVersionUID = 2024495332196601226L;

    private List<AssetDto> assets;

    public AssetsDto() {
    }

    /**
     * This returns null until setAssets is called.
     */
    public List<AssetDto> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetDto> assets) {
        this.assets = assets;
    }
}
