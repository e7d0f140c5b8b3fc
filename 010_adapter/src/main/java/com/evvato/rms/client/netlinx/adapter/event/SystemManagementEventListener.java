package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.event.RmsSystemManagementEventListener;
import com.evvato.rms.client.netlinx.platform.event.SystemModeChangeEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemModeChangeRequestEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemPowerChangeEvent;
import com.evvato.rms.client.netlinx.platform.event.SystemPowerChangeRequestEvent;

import org.osgi.framework.BundleContext;

/**
 * 
 * This class represents the event handlers for RMS system events.
 *
 */
public class SystemManagementEventListener extends RmsEventListenerBase implements RmsSystemManagementEventListener {

	private Logger logger = Log.getLogger("RmsNetLinxAdapter::AssetMgmtEventListener");	
	
	/**
	 * Create handlers for RMS system events sent from RMS.
	 *  
	 * @param context bundle context
	 * @param virtualDevice RMS virtual device instance
	 */
	public SystemManagementEventListener(BundleContext context, NetLinxDeviceEx virtualDevice) {
		super(context, virtualDevice);

	}

	@Override
	public void powerChangeRequest(SystemPowerChangeRequestEvent systemPowerChangeRequestEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("received system power state change request event; requested power state[" + systemPowerChangeRequestEvent.getRequestedPowerState() + "]");
		}

		// notify the NetLinx control device of the event
		if (systemPowerChangeRequestEvent.getRequestedPowerState() == true) {
			rmsVirtualDevice.push(27);
			sendResponse("SYSTEM.POWER.REQUEST.ON");
		}
		else {
			rmsVirtualDevice.push(28);
			sendResponse("SYSTEM.POWER.REQUEST.OFF");
		}

	}

	@Override
	public void powerChange(SystemPowerChangeEvent systemPowerChangeEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("received system power state change event; " + "set system power [" + systemPowerChangeEvent.getPowerState() + "]");
		}

		// notify the NetLinx control device of the event
		if (systemPowerChangeEvent.getPowerState() == true) {
			// Channel 255 follows the actual power state: on when powered, off otherwise.
			rmsVirtualDevice.on(255);
			sendResponse("SYSTEM.POWER.ON");
		}
		else {
			rmsVirtualDevice.off(255);
			sendResponse("SYSTEM.POWER.OFF");
		}

	}

	@Override
	public void modeChangeRequest(SystemModeChangeRequestEvent systemModeChangeRequestEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("received system mode change request event; requested system mode [" + systemModeChangeRequestEvent.getRequestedModeName() + "]");
		}
		
		// notify the NetLinx control device of the event
		sendResponse(new SendStringBuilder("SYSTEM.MODE.REQUEST", systemModeChangeRequestEvent.getRequestedModeName()).toString());
	}

	@Override
	public void modeChange(SystemModeChangeEvent systemModeChangeEvent) {
		// Mode changes set no channel. The controller learns of them only through the SYSTEM.MODE
		// string.
		if (logger.isDebugEnabled()) {
			logger.debug("received system mode change event; set system mode [" + systemModeChangeEvent.getModeName() + "]");
		}

		// notify the NetLinx control device of the event
		sendResponse(new SendStringBuilder("SYSTEM.MODE", systemModeChangeEvent.getModeName()).toString());	
	}

}
