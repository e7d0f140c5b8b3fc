/*
 * Base for system events, holding the NlpSystemAssetManagementService given at construction, which
 * listeners read back through getService.
 */
package com.evvato.rms.client.netlinx.platform.event;

import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

public class SystemEvent {

	protected NlpSystemAssetManagementService service;
	
	public SystemEvent(NlpSystemAssetManagementService service) {
		this.service = service;
	}
	
	public NlpSystemAssetManagementService getService() {
		return service;
	}
}
