package com.evvato.rms.client.netlinx.platform.event;

/**
 * This interface defines the callback methods for receiving system power change
 * and system mode change events.
 * 
 */
public interface RmsSystemManagementEventListener {

	/**
	 * Callback method invoked when a system power change request event is received.
	 * 
	 * @param event System power change request event
	 */
	void powerChangeRequest(SystemPowerChangeRequestEvent event);

	/**
	 * Callback method invoked when a system power change event is received.
	 * 
	 * @param event System power change event
	 */
	void powerChange(SystemPowerChangeEvent event);

	/**
	 * Callback method invoked when a system mode change event is received.
	 * 
	 * @param event System mode change event
	 */
	void modeChange(SystemModeChangeEvent event);

	/**
	 * Callback method invoked when a system mode change request event is received.
	 * 
	 * @param event System mode change request event
	 */
	void modeChangeRequest(SystemModeChangeRequestEvent event);

}
