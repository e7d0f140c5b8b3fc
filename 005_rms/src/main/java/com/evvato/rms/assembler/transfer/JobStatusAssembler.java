package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.JobStatusDto;
import com.evvato.rms.model.transfer.FileTransferJob;

/**
 * An assembler that translates between {@code FileTransferJob} and
 * {@code JobStatusDto} objects.
 */
public class JobStatusAssembler extends EntityAssembler<FileTransferJob, JobStatusDto> {

}
