package com.evvato.rms.client.exception;

/**
 * RMS asset registration failed exception
 */
public class RmsAssetRegistrationFailedException 
	extends RuntimeException 
{
	private static final long serialVersionUID = -4187761366829451419L;

	public RmsAssetRegistrationFailedException(String assetClientKey)
	{
		// Only the client key goes into the message, and no cause is kept.
		super("The asset [" + assetClientKey + "] registration attempt failed to register with RMS server.");
	}//end of constructor()
	
}//end of RmsAssetRegistrationFailedException
