/*
 * Declares one read-only lookup of the devices that match a file id, limited to the manage-assets
 * role.
 */
package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.transfer.ui.MatchingDevicesDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RestMatchingDeviceManager {

	@Transactional(readOnly = true)
	@Secured("ROLE_MANAGE_ASSETS")
	public MatchingDevicesDto getMatchingDevices(Long fileId) throws Exception;

}
