/*
 * System event asking for a mode change, carrying the requested mode name exactly as given at
 * construction, alongside the service inherited from SystemEvent.
 */
package com.evvato.rms.client.netlinx.platform.event;

import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

public class SystemModeChangeRequestEvent extends SystemEvent {

	private String requestedModeName;

	public SystemModeChangeRequestEvent(NlpSystemAssetManagementService service, String requestedModeName) {
		super(service);
		this.requestedModeName = requestedModeName;
	}

	public String getRequestedModeName() {
		return requestedModeName;
	}

}
