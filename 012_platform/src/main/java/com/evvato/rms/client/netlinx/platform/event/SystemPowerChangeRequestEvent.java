/*
 * System event asking for a power change, carrying the requested boolean power state, fixed at
 * construction, alongside the service inherited from SystemEvent.
 */
package com.evvato.rms.client.netlinx.platform.event;

import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

public class SystemPowerChangeRequestEvent extends SystemEvent {

	private boolean requestedPowerState;

	public SystemPowerChangeRequestEvent(NlpSystemAssetManagementService service, boolean requestedPowerState) {
		super(service);
		this.requestedPowerState = requestedPowerState;
	}

	public boolean getRequestedPowerState() {
		return requestedPowerState;
	}
}
