package com.evvato.rms.client.exception;

/**
 * RMS asset parameter key exception; gets thrown if an insufficient number of 
 * asset parameter key property values is provided to process data affecting the server
 */
public class RmsAssetParameterKeyException 
	extends RuntimeException
{
	private static final long serialVersionUID = -2487368723877312145L;

	/**
	 * constructor;
	 */
	public RmsAssetParameterKeyException()
	{
		// Unchecked, with a fixed message that does not say which parameter lacks a key.
		super("The asset parameter is missing a key property; please provide a valid asset parameter key.");
	}//end of constructor()
	
}//end of RmsAssetParameterKeyException
