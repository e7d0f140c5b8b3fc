package com.evvato.rms.assembler.rfid;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.rfid.RfidReaderDto;
import com.evvato.rms.model.rfid.RfidReader;

/**
 * An assembler that translates between {@code RfidReader} and
 * {@code RfidReaderDto} objects.
 */
public class RfidReaderAssembler extends EntityAssembler<RfidReader, RfidReaderDto> {

}
