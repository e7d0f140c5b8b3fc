package com.evvato.rms.assembler.rfid;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.rfid.RfidTagDto;
import com.evvato.rms.model.rfid.RfidTag;

/**
 * An assembler that translates between {@code RfidTag} and
 * {@code RfidTagDto} objects.
 */
public class RfidTagAssembler extends EntityAssembler<RfidTag, RfidTagDto> {

}
