/*
 * Unchecked exception that puts a fixed "not mapped to a scheduling resource" sentence before the
 * caller's detail text; a null detail shows as "null".
 */
package com.evvato.rms.client.exception;

public class RmsSchedulingLocationNotMappedException 
	extends RuntimeException
{
	private static final long serialVersionUID = 9152309570576460665L;

	public RmsSchedulingLocationNotMappedException(String message)
	{
		super("The location is not mapped to a scheduling resource: " + message);
	}//end of constructor()
	
}//end of RmsSchedulingLocationNotMappedException
