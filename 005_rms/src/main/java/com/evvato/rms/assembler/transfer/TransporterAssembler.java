package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.TransporterDto;
import com.evvato.rms.model.transfer.Transporter;

/**
 * An assembler that translates between {@code Transporter} and
 * {@code TransporterDto} objects.
 */
public class TransporterAssembler extends EntityAssembler<Transporter, TransporterDto> {

}
