/*
 * System event reporting a power change; the boolean power state is fixed at construction and read
 * back through getPowerState.
 */
package com.evvato.rms.client.netlinx.platform.event;

import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

public class SystemPowerChangeEvent extends SystemEvent {

	private boolean powerState;
	
	public SystemPowerChangeEvent(NlpSystemAssetManagementService service, boolean powerState) {
		super(service);
		this.powerState = powerState;
	}
	
	public boolean getPowerState() {
		return powerState;
	}

	
}
