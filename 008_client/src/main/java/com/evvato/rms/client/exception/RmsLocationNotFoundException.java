/*
 * Unchecked exception that puts a fixed "location could not be obtained" sentence before the
 * caller's detail text.
 */
package com.evvato.rms.client.exception;

public class RmsLocationNotFoundException 
	extends RuntimeException
{
	private static final long serialVersionUID = 9152309570576460665L;

	public RmsLocationNotFoundException(String message)
	{
		super("The location could not be obtained from RMS server: " + message);
	}//end of constructor()
	
}//end of RmsLocationNotFoundException
