/*
 * System event reporting a mode change, carrying the mode name given at construction alongside the
 * service inherited from SystemEvent.
 */
package com.evvato.rms.client.netlinx.platform.event;

import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

public class SystemModeChangeEvent extends SystemEvent {

	private String modeName;

	public SystemModeChangeEvent(NlpSystemAssetManagementService service, String modeName) {
		super(service);
		this.modeName = modeName;
	}

	public String getModeName() {
		return modeName;
	}

}
