package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.TransporterMessageDto;
import com.evvato.rms.model.transfer.TransporterMessage;

/**
 * An assembler that translates between {@code TransporterMessage} and
 * {@code TransporterMessageDto} objects.
 */
public class TransporterMessageAssembler extends EntityAssembler<TransporterMessage, TransporterMessageDto> {

}
