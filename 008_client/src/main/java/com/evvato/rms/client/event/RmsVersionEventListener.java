package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to a request to print the current version of the RMS client library.
 */
public interface RmsVersionEventListener 
{
	/**
	 * No arguments, so the implementer decides where and how the version is printed.
	 */
	public void printVersion();
	
}//end of RmsVersionEventListener
