package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to an RMS server time synchronization.
 */
public interface RmsTimeSyncEventListener 
{
	
	/**
	 * The server time arrives inside the event and is read with getRmsDateTime.
	 */
	public void timeSyncEvent(RmsTimeSyncEvent rmsTimeSyncEvent);
	
}//end of RmsTimeSyncEventListener
