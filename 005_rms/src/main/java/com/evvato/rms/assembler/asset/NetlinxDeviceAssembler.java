/*
 * Maps NetlinxDevice entities to and from NetlinxDeviceDto; merge refuses a DTO whose version
 * differs from the entity.
 */
package com.evvato.rms.assembler.asset;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.asset.NetlinxDeviceDto;
import com.evvato.rms.model.asset.NetlinxDevice;

public class NetlinxDeviceAssembler extends EntityAssembler<NetlinxDevice, NetlinxDeviceDto> {

}
