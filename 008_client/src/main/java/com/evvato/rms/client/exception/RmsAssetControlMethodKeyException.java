package com.evvato.rms.client.exception;

/**
 * RMS asset control method key exception; gets thrown if an insufficient number of 
 * asset control method key property values is provided to process data affecting the server
 */
public class RmsAssetControlMethodKeyException 
	extends RuntimeException
{
	private static final long serialVersionUID = 6372431855464484816L;

	/**
	 * constructor;
	 */
	public RmsAssetControlMethodKeyException()
	{
		// Unchecked, so callers need not declare it, and the message is fixed with no detail about
		// the missing key.
		super("The asset control method is missing a key property; please provide a valid asset control method key.");
	}//end of constructor()
	
}//end of RmsAssetControlMethodKeyException
