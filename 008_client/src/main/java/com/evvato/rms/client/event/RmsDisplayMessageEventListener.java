package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to client diplay message events.
 */
public interface RmsDisplayMessageEventListener 
{

	/**
	 * The only callback here; every DisplayMessageEvent comes through it.
	 */
	public void displayMessageEvent(DisplayMessageEvent displayMessageEvent);
	
}//end of interface RmsDisplayMessageEventListener
