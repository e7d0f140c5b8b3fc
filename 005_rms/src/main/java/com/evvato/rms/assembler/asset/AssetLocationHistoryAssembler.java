/*
 * Maps AssetLocationHistory entities to and from AssetLocationHistoryDto, relying entirely on the
 * inherited assembling and version-checked merge methods.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetLocationHistoryDto;
import com.evvato.rms.model.asset.AssetLocationHistory;

public class AssetLocationHistoryAssembler extends EntityAssembler<AssetLocationHistory, AssetLocationHistoryDto> {

}
