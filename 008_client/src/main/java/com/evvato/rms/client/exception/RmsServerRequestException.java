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
	 * The constructor always sets this from the method, so 0 never survives construction.
	 */
	private int statusCode = 0;
	private String statusText;
	
	public RmsServerRequestException(HttpMethod method) 
	{
		// A null method throws NullPointerException here. For example, status 404 with text "Not
		// Found" gives "Request to RMS Server failed; HTTP STATUS (404) Not Found".
		super("Request to RMS Server failed; HTTP STATUS (" + method.getStatusCode() +  ") " + method.getStatusText());
		this.statusCode = method.getStatusCode();
		this.statusText = method.getStatusText();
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
