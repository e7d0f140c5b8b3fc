/*
 * Maps AssetParameterBargraph entities to and from their DTOs; merges still throw
 * StaleDataException when the two versions differ.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.AssetParameterBargraphDto;
import com.evvato.rms.model.asset.AssetParameterBargraph;

public class AssetParameterBargraphAssembler extends EntityAssembler<AssetParameterBargraph, AssetParameterBargraphDto> {

}
