/*
 * Maps Manufacturer entities to and from ManufacturerDto, using only the inherited assemble and
 * merge methods.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.ManufacturerDto;
import com.evvato.rms.model.asset.Manufacturer;

public class ManufacturerAssembler extends EntityAssembler<Manufacturer, ManufacturerDto> {

}
