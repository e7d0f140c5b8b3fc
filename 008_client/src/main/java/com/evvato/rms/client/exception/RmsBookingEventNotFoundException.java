/*
 * Unchecked exception whose message puts a fixed sentence, saying the booking event could not be
 * obtained from the RMS server, before the caller's detail text.
 */
package com.evvato.rms.client.exception;

import java.io.Serializable;

public class RmsBookingEventNotFoundException 
	extends RuntimeException
	implements Serializable
{
	private static final long serialVersionUID = 7517476980534569971L;

	public RmsBookingEventNotFoundException(String message)
	{
		super("The booking event could not be obtained from RMS server: " + message);
	}//end of constructor()
	
}//end of RmsBookingEventNotFoundException
