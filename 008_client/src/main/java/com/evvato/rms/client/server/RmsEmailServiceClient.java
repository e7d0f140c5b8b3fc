package com.evvato.rms.client.server;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.HttpUtil;

import java.io.IOException;

import org.apache.commons.httpclient.HttpMethod;

public class RmsEmailServiceClient
{

	private Logger logger = Log.getLogger(getClass().getName());
	public RmsServerClient serverClient;

	public RmsEmailServiceClient(RmsServerClient serverClient)
	{
		this.serverClient = serverClient;
		logger.debug("Construction complete.");
	}

	/**
	 * Issues a POST HTTP request to RMS server containing a serialized RMS
	 * Email Message.
	 * 
	 * @param message
	 * @return {@link RmsRequestResult} - if error throws
	 *         {@link RmsServerRequestException} with context
	 * @throws RmsServerRequestException
	 */
	public RmsRequestResult sendEmail(RmsEmailMessage message) throws IOException, RmsConnectionStateException
	{
		// A non-success status returns a result marked false. Only an exception throws
		// RmsServerRequestException.
		RmsRequestResult result = null;

		if (logger.isDebugEnabled())
			logger.debug("sending email message [" + message.getSubject() +
					"] for delivery by RMS server");

		// Build URL
		String url = serverClient.getServerUrl("/emails/");
		HttpMethod method = null;

		try
		{
			method = serverClient.post(url, message.toXmlByteArray());

			if (HttpUtil.isSuccessResponse(method))
			{
				// TODO: Investigate text, maybe better use of result message
				// from server
				if (logger.isDebugEnabled())
					logger.debug("email message [" + message.getSubject() +
							"] request sent successfully");

				result = new RmsRequestResult(method.getStatusCode(),
						method.getStatusText(), true);
			}
			else
			{
				logger.error("email message [" + message.getSubject() +
						"] request failed: (" + method.getStatusCode() + ") " +
						method.getStatusText());

				result = new RmsRequestResult(method.getStatusCode(), method
						.getStatusText(), false);
			}
		}
		catch (Exception e)
		{
			// The caught exception is not attached. method is null if post itself threw.
			throw new RmsServerRequestException(method);
		}
		finally
		{
			// Ensure method is released to avoid any lingering resources or connections
			if (method != null)
			{
				method.releaseConnection();
			}
		}

		return result;
	}
}
