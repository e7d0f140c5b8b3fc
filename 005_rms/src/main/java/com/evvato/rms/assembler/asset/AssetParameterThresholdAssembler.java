/*
 * Assembles AssetParameterThreshold entities and DTOs with the inherited methods, and names two
 * map IDs that callers can pass to the overloads taking a mapId.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.model.asset.AssetParameterThreshold;

public class AssetParameterThresholdAssembler extends EntityAssembler<AssetParameterThreshold, AssetParameterThresholdDto> {

    public static final String THRESHOLD_MAP_ID = "assetParameterThreshold";
    public static final String REST_THRESHOLD_MAP_ID = "restAssetParameterThreshold";
}
