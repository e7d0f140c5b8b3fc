/*
 * Bundles an asset type with its image in one Serializable holder so both travel together; both
 * fields stay null until their setters are called, and nothing is checked.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.image.ImageDto;

import java.io.Serializable;

public class AssetTypeWrapperDto implements Serializable {

    private static final long serialVersionUID = -3632372127492018552L;

    private AssetTypeDto assetType;
    private ImageDto image;

    public AssetTypeDto getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetTypeDto assetType) {
        this.assetType = assetType;
    }

    public ImageDto getImage() {
        return image;
    }

    public void setImage(ImageDto image) {
        this.image = image;
    }

}
