package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * handle the initialization of a given RFID implementation.
 */
public interface RmsRFIDEventListener 
{
	/**
	 * No event object is passed, so the listener gets no detail about what to initialize.
	 */
	public void initializeRFIDEvent();
	
}//end of interface RmsRFIDEventListener
