package com.evvato.rms.client.exception;

/**
 * RMS unsupported charset exception
 */
public class RmsUnsupportedCharsetException 
	extends RuntimeException 
{
	private static final long serialVersionUID = -8236964533171606541L;

	public RmsUnsupportedCharsetException(String charset)
	{
		// The listed charsets are only message text, and this class does not check the argument
		// against them.
		super("The charset requested [" + charset + "] is not supported in RMS, please use one of the following 'US-ASCII','UTF-8','UTF-16','UTF-16BE','UTF-16LE'.");
	}//end of constructor()
	
}//end of RmsUnsupportedCharsetException
