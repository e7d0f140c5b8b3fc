package com.evvato.rms.client.exception;

import org.apache.commons.httpclient.HttpMethod;

/**
 * RMS server request exception; thrown if a server request submitted by the 
 * RMS client does not receive an appropriate response (HTTP STATUS) from the
 * RMS server. 
 */
public class RmsServerRequestException 
	extends RuntimeException 
{
	private static final long serialVersionUID = 6999463934507221241L;

	/**
	 * The constructor sets this from the method; it stays 0 when the request got no response.
	 */
	private int statusCode = 0;
	private String statusText;
	
	public RmsServerRequestException(HttpMethod method) 
	{
		// A null method throws NullPointerException here. For example, status 404 with text "Not
		// Found" gives "Request to RMS Server failed; HTTP STATUS (404) Not Found". A request that
		// got no response has no status line and gives "HTTP STATUS (0) null".
		super("Request to RMS Server failed; HTTP STATUS (" + (method.getStatusLine() != null ? method.getStatusCode() : 0) +  ") " + (method.getStatusLine() != null ? method.getStatusText() : null));
		if (method.getStatusLine() != null)
		{
			this.statusCode = method.getStatusCode();
			this.statusText = method.getStatusText();
		}
	}//end of constructor()

	/**
	 * getter;
	 * @return the statusText of the request exception
	 */
	public String getStatusText()
	{
		return this.statusText;
	}//end of getStatusText()
	
	/**
	 * getter;
	 * @return the statusCode of the request exception
	 */
	public int getStatusCode()
	{
		return this.statusCode;
	}//end of getStatusCode()
	
}//end of RmsServerRequestException
