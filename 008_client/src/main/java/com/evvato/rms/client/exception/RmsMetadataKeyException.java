package com.evvato.rms.client.exception;

/**
 * RMS metadata key exception; gets thrown if the metadata key property value 
 * is not provided to process data affecting the server
 */
public class RmsMetadataKeyException 
	extends RuntimeException
{
	private static final long serialVersionUID = 2535302332764027177L;

	/**
	 * constructor;
	 */
	public RmsMetadataKeyException()
	{
		// Fixed message with no detail about which metadata property lacks its key.
		super("The metadata property is missing a key property; please provide an a metadata property key.");
	}//end of constructor()
	
}//end of RmsMetadataKeyException
