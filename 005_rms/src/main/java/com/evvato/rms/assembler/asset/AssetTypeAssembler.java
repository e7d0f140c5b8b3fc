/*
 * Converts AssetType entities and AssetTypeDto objects both ways through the inherited mapper
 * calls.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetTypeDto;
import com.evvato.rms.model.asset.AssetType;

public class AssetTypeAssembler extends EntityAssembler<AssetType, AssetTypeDto> {

}
