package com.evvato.rms.client.exception;

/**
 * RMS asset key exception; gets thrown if an insufficient number of 
 * asset key property values is provided to process data affecting the server
 */
public class RmsAssetKeyException 
	extends RuntimeException
{
	private static final long serialVersionUID = 1676988899944964216L;

	/**
	 * constructor;
	 */
	public RmsAssetKeyException()
	{
		// The message is fixed and tells callers that either a globalKey or a clientKey is enough.
		super("The asset is missing sufficient key property values.  Please provide an asset globalKey or clientKey.");
	}//end of constructor()
	
}//end of RmsAssetKeyException
