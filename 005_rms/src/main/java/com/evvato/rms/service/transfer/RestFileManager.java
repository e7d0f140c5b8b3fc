/*
 * Declares the file REST operations: fetching one file or firmware file, listing all of them or
 * only those needing updates, staging an uploaded zip, deleting by an id list and checking for
 * available updates. The type-level @Transactional puts every method in a transaction, and the
 * lookups are marked read-only. Reads accept either the view or the manage role, while writes need
 * the manage role.
 */
package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.dto.transfer.ui.FilesDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;

import java.io.IOException;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the "main" interface for the "file(s)" REST API.
 * 
 */
@Transactional
public interface RestFileManager {

	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public FileDto getFile(Long fileId);

	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public FilesDto getAllFiles();

	/**
	 * @param fileId
	 * @return FirmwareFileDto
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public FirmwareFileDto getFirmwareFile(Long fileId);

	/**
	 * @return FirmwareFilesDto
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public FirmwareFilesDto getAllFirmwareFiles();

	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public FirmwareFilesDto getFirmwareFileUpdates();

	/**
	 * Any IOException from staging the uploaded zip reaches the caller.
	 */
	@Secured("ROLE_MANAGE_ASSETS")
	public FirmwareFileDto saveFirmwareFile(String tempStorageDirectory, String zipFileName) throws IOException;

	@Secured("ROLE_MANAGE_ASSETS")
	public boolean deleteFiles(String fileIds);

	@Secured("ROLE_MANAGE_ASSETS")
	public boolean isNewAmxFirmwareAvailable();
}
