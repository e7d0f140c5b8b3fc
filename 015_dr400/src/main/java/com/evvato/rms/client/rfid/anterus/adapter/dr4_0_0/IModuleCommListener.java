/*
 * Callback receiving REGISTERED or UNREGISTERING codes when a tracked OSGi service changes state.
 */
package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0;

public interface IModuleCommListener {

	public final static int UNREGISTERING = 1;
	public final static int REGISTERED = 2;
	
	public void serviceChanged(int changeType);
}
