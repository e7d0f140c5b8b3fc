/*
 * Declares the auto-staging operations: checking for out-of-date firmware, downloading new
 * firmware and reporting when auto-staging last ran, each behind a role check.
 */
package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface FileManager {
	
	@Secured("ROLE_MANAGE_ASSETS")
    public boolean isNewAmxFirmwareAvailable();
	
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public FirmwareFilesDto downloadFirmwareFromAmx();
	
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public String getAutoStageLastUpdate();
}
