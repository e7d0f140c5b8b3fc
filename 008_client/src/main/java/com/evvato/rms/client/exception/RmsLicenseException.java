package com.evvato.rms.client.exception;

/**
 * RMS license exception; gets thrown if the RMS client is not
 * licensed to perform the operation attempted. 
 */
public class RmsLicenseException 
	extends RuntimeException
{
	private static final long serialVersionUID = 1676988899944964216L;

	/**
	 * constructor;
	 * @param message details about the operation that is not licensed
	 */
	public RmsLicenseException(String message)
	{
		// The caller's text follows the semicolon, and null prints as "null".
		super("RMS Client is not licensed to perform this operation; " + message);
	}//end of constructor()
	
}//end of RmsLicenseException
