package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.model.asset.Asset;

public class AssetAssembler extends EntityAssembler<Asset, AssetDto> {

    /**
     * The superclass rejects a null asset before control methods are read. The flag is only ever
     * set here, never cleared, so the mapped value stays for assets without control methods.
     */
    @Override
    public AssetDto assemble(Asset asset) {
        final AssetDto dto = super.assemble(asset);
        // An asset with control methods is flagged as executable
        if (asset.getControlMethods() != null && asset.getControlMethods().size() > 0) {
            dto.setExecutable(true);
        }
        return dto;
    }

    @Override
    public AssetDto assemble(Asset asset, String mapId) {
        final AssetDto dto = super.assemble(asset, mapId);
        // An asset with control methods is flagged as executable
        if (asset.getControlMethods() != null && asset.getControlMethods().size() > 0) {
            dto.setExecutable(true);
        }
        return dto;
    }

}
