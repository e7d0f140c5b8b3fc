/*
 * Converts AssetParameter entities and AssetParameterDto objects both ways, using only the
 * inherited mapping and merge behaviour.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.model.asset.AssetParameter;

public class AssetParameterAssembler extends EntityAssembler<AssetParameter, AssetParameterDto> {

}
