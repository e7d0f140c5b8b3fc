package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.ui.FileTransferJobDto;
import com.evvato.rms.model.transfer.FileTransferJob;

/**
 * An assembler that translates between {@code FileTransferJob} and
 * {@code FileTransferJobDto} objects.
 */
public class FileTransferJobAssembler extends EntityAssembler<FileTransferJob, FileTransferJobDto> {

}
