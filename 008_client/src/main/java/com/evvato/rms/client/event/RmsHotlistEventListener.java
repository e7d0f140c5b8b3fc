package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to location hotlist count events.
 */
public interface RmsHotlistEventListener 
{
	
	/**
	 * Use isDefaultClientLocation on the event to tell the client's own location from others.
	 */
	public void hotlistCountEvent(HotlistCountEvent hotlistCountEvent);
	
}//end of interface RmsHotlistEventListener
