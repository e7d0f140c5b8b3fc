/*
 * Converts Model entities and ModelDto objects both ways, adding no behaviour of its own.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.ModelDto;
import com.evvato.rms.model.asset.Model;

public class ModelAssembler extends EntityAssembler<Model, ModelDto> {

}
