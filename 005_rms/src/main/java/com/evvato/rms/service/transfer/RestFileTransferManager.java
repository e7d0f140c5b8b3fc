package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.transfer.ui.FileTransferJobDto;
import com.evvato.rms.dto.transfer.ui.FileTransferJobsDto;
import com.evvato.rms.dto.transfer.ui.MatchingDevicesDto;

import java.io.IOException;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the user interface service that is used to represent all "file transfer related entities" API.
 * <p>
 * This service is used by the UI to perform actions related to file transfers.
 *
 */
@Transactional
public interface RestFileTransferManager {

	/**
	 * Unlike the file reads, job reads also need ROLE_MANAGE_ASSETS.
	 */
	@Transactional(readOnly = true)
	@Secured("ROLE_MANAGE_ASSETS")
	public FileTransferJobDto getFileTransferJob(Long jobId);

	/**
	 * Takes a file id, not a job id.
	 */
	@Transactional(readOnly = true)
	@Secured("ROLE_MANAGE_ASSETS")
	public FileTransferJobsDto getFileTransferJobs(Long fileId);

	/**
	 * fileId is a primitive long, so a null id cannot be passed.
	 */
	@Secured("ROLE_MANAGE_ASSETS")
	public FileTransferJobDto createFirmwareFileTransferJob(long fileId, MatchingDevicesDto matchingDevices);

	@Secured("ROLE_MANAGE_ASSETS")
	public FileTransferJobDto startFileTransferJob(Long jobId) throws IOException;
}
