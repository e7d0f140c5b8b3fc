package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDataStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;

import org.apache.commons.lang.BooleanUtils;
import org.osgi.framework.BundleContext;

/**
 * Base class for RMS Event Handlers
 *
 */
public abstract class RmsEventListenerBase {
	/**
	 * getClass() gives the runtime subclass, so each listener logs under its own class name.
	 */
	private Logger logger = Log.getLogger(getClass().getName());
	
	protected BundleContext context;
	protected NetLinxDeviceEx rmsVirtualDevice;
	
	/**
	 * Taken from the device given to the two-argument constructor or to
	 * setRmsVirtualDevice.
	 */
	private NlpServiceTracker nlpServiceTracker;
	
	/**
	 * Create handler base
	 */
	public RmsEventListenerBase() {		
	}

	/**
	 * Create handler base
	 * 
	 * @param context bundle context
	 * @param virtualDevice RMS virtual device instance
	 */
	public RmsEventListenerBase(BundleContext context, NetLinxDeviceEx virtualDevice) {
		this.context = context;
		this.rmsVirtualDevice = virtualDevice;
		// virtualDevice must not be null, since its tracker is read right away.
		this.nlpServiceTracker = virtualDevice.getNlpServiceTracker();
	}
	
	/**
	 * Get bundle context
	 * 
	 * @return bundle context
	 */
	protected BundleContext getContext() {
		return context;
	}
	
	/**
	 * Set the bundle context
	 * 
	 * @param context bundle context
	 */
	protected void setContext(BundleContext context) {
		this.context = context;
	}
	
	/**
	 * Get the RMS virtual device instance
	 * 
	 * @return RMS virtual device instance
	 */
	protected NetLinxDeviceEx getRmsVirtualDevice() {
		return rmsVirtualDevice;
	}
	
	/**
	 * Set the RMS virtual device instance
	 * 
	 * @param rmsVirtualDevice RMS virtual device instance
	 */
	protected void setRmsVirtualDevice(NetLinxDeviceEx rmsVirtualDevice) {
		// The service tracker is taken from this device as well.
		this.rmsVirtualDevice = rmsVirtualDevice;
		this.nlpServiceTracker = rmsVirtualDevice != null ? rmsVirtualDevice.getNlpServiceTracker() : null;
	}
	
	/**
	 * Send command / response (send_string) to connected NetLinx controller.
	 * 
	 * @param response - command / response string
	 */
	protected void sendResponse(String response) {
		// Every text response to the controller goes out through the wide-string send.
		rmsVirtualDevice.sendStringWide(response);
	}
	
	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtValue1 - event value 1
	 */
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct, int customEvtValue1) {
		// The overloads below differ only in defaults: any value not given becomes 0, and any text
		// not given becomes "".
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, customEvtValue1, 0, 0, "");
	}
	
	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtValue1 - event value 1
	 * @param customEvtValue2 - event value 2
	 * @param customEvtValue3 - event value 3
	 * @param customEvtText - event value string
	 */	
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct, int customEvtValue1, int customEvtValue2, int customEvtValue3, String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, customEvtValue1, customEvtValue2, customEvtValue3, customEvtText);
	}

	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtValue1 - event value 1
	 * @param customEvtValue2 - event value 2
	 * @param customEvtText - event value string
	 */
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct, int customEvtValue1, int customEvtValue2, String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, customEvtValue1, customEvtValue2, 0, customEvtText);
	}
	
	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtValue1 - event value 1
	 * @param customEvtText - event value string
	 */
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct, int customEvtValue1, String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, customEvtValue1, 0, 0, customEvtText);
	}
	
	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtText - event value string
	 */
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct, String customEvtText) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, 0, 0, 0, customEvtText);
	}	
	
	/**
	 * Send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 */
	protected void sendCustomEvent(int customEvtAddress, int customEvtId, RmsDataStructure struct) {
		sendCustomEvtInternal(customEvtAddress, customEvtId, struct, 0, 0, 0, "");
	}	
	
	/**
	 * Internal method to send RMS custom event to NetLinx
	 * 
	 * @param customEvtAddress - address (port)
	 * @param customEvtId - custom event ID
	 * @param struct - RMS data structure
	 * @param customEvtValue1 - event value 1
	 * @param customEvtValue2 - event value 2
	 * @param customEvtValue3 - event value 3
	 * @param customEvtText - event value string
	 */	
	protected void sendCustomEvtInternal(int customEvtAddress, int customEvtId, RmsDataStructure struct, int customEvtValue1, int customEvtValue2, int customEvtValue3, String customEvtText) {
		// struct must not be null, because encode is called on it before sendCustom runs. So the
		// has-structure flag (1 for non-null, 0 for null) reaches the device only as 1. The
		// structure is encoded with the client charset, read from the configuration service on
		// every send.
		if (logger.isDebugEnabled()) {
			logger.log("Sending CUSTOM EVENT to NetLinx device: ADDRESS=" + customEvtAddress + "/EVENT=" + customEvtId);
		}
		
		// send RMS custom event to NetLinx
		rmsVirtualDevice.sendCustom(customEvtAddress, customEvtId, BooleanUtils.toInteger(struct != null),
				customEvtValue1, customEvtValue2, customEvtValue3, customEvtText, struct.encode(nlpServiceTracker.getConfigurationService().getClientCharset()));
	}
}
