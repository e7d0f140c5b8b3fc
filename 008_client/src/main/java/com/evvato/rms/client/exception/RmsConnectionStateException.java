package com.evvato.rms.client.exception;

/**
 * RMS connection state exception; gets thrown if the RmsClient is in a state other
 * than ONLINE while attempting to process data that affects the server. 
 */
public class RmsConnectionStateException 
	extends RuntimeException
{
	private static final long serialVersionUID = -5551265434260383181L;
	
	private String connectionState;
	
	public RmsConnectionStateException(String currentState)
	{
		// The message is fixed, so the actual state is only available through getConnectionState.
		super("RMS Client is not in the ONLINE state; unable to fulfill request.");
		// Kept as given and may be null.
		this.connectionState = currentState;
	}//end of constructor()
	
	/**
	 * getter;
	 * @return the connectionState that is currently enabled
	 */
	public String getConnectionState()
	{
		return this.connectionState;
	}//end of getConnectionState()
	
}//end of RmsConnectionStateException
