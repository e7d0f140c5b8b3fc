/*
 * Binds the inherited assemblers to AssetParameterBargraphData and its DTO; the base class reads
 * these two type arguments reflectively.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetParameterBargraphDataDto;
import com.evvato.rms.model.asset.AssetParameterBargraphData;

public class AssetParameterBargraphDataAssembler extends EntityAssembler<AssetParameterBargraphData, AssetParameterBargraphDataDto> {

}
