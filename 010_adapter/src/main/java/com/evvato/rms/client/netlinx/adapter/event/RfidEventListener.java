package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;

import org.osgi.framework.BundleContext;

/**
 * 
 * This class represents handlers for RMS RFID events.
 */
public class RfidEventListener extends RmsEventListenerBase implements RmsRFIDEventListener {

	private Logger logger = Log.getLogger("RmsNetLinxAdapter::RmsRFIDEventListener");	

	/**
	 * Create handlers for RFID events received from RMS
	 * 
	 * @param context bundle context
	 * @param virtualDevice RMS virtual device instance
	 */
	public RfidEventListener(BundleContext context, NetLinxDeviceEx virtualDevice) {
		super(context, virtualDevice);
		
	}

	@Override
	public void initializeRFIDEvent() {
		// Channel 248 is switched on before RFID.INITIALIZE is sent. Nothing in this class
		// switches it off again.
		if (logger.isInfoEnabled()) {
			logger.info("RFID management initialized");
		}

		// notify the controller of event
		rmsVirtualDevice.on(248);
		sendResponse("RFID.INITIALIZE");
	}

}
