package com.evvato.rms.client.exception;

/**
 * RMS status type key exception; gets thrown if the status type key 
 * property value is not provided to process data affecting the server
 */
public class RmsStatusTypeKeyException 
	extends RuntimeException
{
	private static final long serialVersionUID = -2487368723877312145L;

	/**
	 * constructor;
	 */
	public RmsStatusTypeKeyException()
	{
		// Fixed message with no detail about which status type lacks its key.
		super("The status type is missing a key property; please provide a valid status type key.");
	}//end of constructor()
	
}//end of RmsStatusTypeKeyException
