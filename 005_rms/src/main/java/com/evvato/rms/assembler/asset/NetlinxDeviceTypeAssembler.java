/*
 * Binds the inherited assemblers to NetlinxDeviceType and its DTO, which the base class reads as
 * type arguments.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.NetlinxDeviceTypeDto;
import com.evvato.rms.model.asset.NetlinxDeviceType;

public class NetlinxDeviceTypeAssembler extends EntityAssembler<NetlinxDeviceType, NetlinxDeviceTypeDto> {

}
