package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsDateTime;

/**
 * RmsTimeSyncEvent includes information about an RMS server time. 
 */
public class RmsTimeSyncEvent 
{
	private RmsDateTime rmsDateTime;
	
	/**
	 * constructor; instantiates an object for the given parameters
	 * @param rmsDateTime RMS server date and time representation
	 */
	public RmsTimeSyncEvent(RmsDateTime rmsDateTime)
	{
		// Stored as given, and null is accepted and returned unchanged.
		this.rmsDateTime = rmsDateTime;
	}//end of constructor()
	
	/**
	 * getter;
	 * @return rmsDateTime represents RMS server date info
	 */
	public RmsDateTime getRmsDateTime()
	{
		// Returns the held reference itself, not a copy.
		return this.rmsDateTime;
	}//end of getRmsDateTime()
	
}//end of class RmsTimeSyncEvent
