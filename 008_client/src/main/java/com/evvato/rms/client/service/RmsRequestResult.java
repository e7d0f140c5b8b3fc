/*
 * Holds a request's status code, status text and success flag, all set only at construction.
 */
package com.evvato.rms.client.service;

/*
 * Represents a service request result
 */

public class RmsRequestResult
{
	private int statusCode = 0;
	private String statusText;
	private boolean success = false;

	public RmsRequestResult(int statusCode, String statusText)
	{
		this.statusCode = statusCode;
		this.statusText = statusText;
		// Only exactly 200 counts as success, so 201 or 204 gives false; use the three-argument
		// constructor to set success directly.
		success = (this.statusCode == 200);
	}

	public RmsRequestResult(int statusCode, String statusText, boolean success)
	{
		this.statusCode = statusCode;
		this.statusText = statusText;
		this.success = success;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public String getStatusText()
	{
		return statusText;
	}
	
}
