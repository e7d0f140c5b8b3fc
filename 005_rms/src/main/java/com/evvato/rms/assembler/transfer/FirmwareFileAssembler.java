package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.model.transfer.FirmwareFile;

/**
 * An assembler that translates between {@code FirmwareFile} and
 * {@code FirmwareFileDto} objects.
 */
public class FirmwareFileAssembler extends EntityAssembler<FirmwareFile, FirmwareFileDto> {

}
