/*
 * Supplies a Duet device utility whose NetLinx hooks do nothing: button and data events are
 * ignored, no listeners are added, and initialization, data readiness and online status all report
 * true unconditionally.
 */
package com.evvato.rms.client.gui.duet;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.devicesdk.Utility;

public class RmsGuiAdapterDuetWrapper extends Utility
		implements IButtonListener, IDataListener {

	@Override
	public void handleDataEvent(Event event) {
	}

	@Override
	public void handleButtonEvent(Event event) {
	}

	@Override
	protected void doAddNetLinxDeviceListeners() {
	}

	@Override
	protected boolean doNetLinxDeviceInitialization() {
		return true;
	}

	@Override
	public boolean isDataInitialized() {
		return true;
	}

	@Override
	public boolean isDeviceOnLine() {
		return true;
	}
	
}
