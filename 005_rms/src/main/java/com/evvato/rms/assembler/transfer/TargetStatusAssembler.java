package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.TargetStatusDto;
import com.evvato.rms.model.transfer.FileTransferTarget;

/**
 * An assembler that translates between {@code FileTransferTarget} and
 * {@code TargetStatusDto} objects.
 */
public class TargetStatusAssembler extends EntityAssembler<FileTransferTarget, TargetStatusDto> {

}
