package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to location change events.
 */
public interface RmsLocationEventListener 
{
	
	/**
	 * Adds, updates and removals all arrive here, and getLocationChangeType tells which one it is.
	 */
	public void locationChangeEvent(LocationChangeEvent locationChangeEvent);
	
}//end of interface RmsLocationEventListener
