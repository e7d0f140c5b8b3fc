/*
 * Maps AssetFirmwareHistory entities to and from AssetFirmwareHistoryDto, adding nothing to the
 * inherited assembling and version-checked merging.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetFirmwareHistoryDto;
import com.evvato.rms.model.asset.AssetFirmwareHistory;

public class AssetFirmwareHistoryAssembler extends EntityAssembler<AssetFirmwareHistory, AssetFirmwareHistoryDto> {

}
