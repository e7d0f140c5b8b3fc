package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.ui.MatchingDeviceDto;
import com.evvato.rms.model.asset.Asset;

/**
 * An assembler that translates between {@code Asset} and
 * {@code MatchingDeviceDto} objects.
 */
public class MatchingDeviceAssembler extends EntityAssembler<Asset, MatchingDeviceDto> {

}
