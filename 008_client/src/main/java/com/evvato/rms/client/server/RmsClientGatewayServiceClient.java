package com.evvato.rms.client.server;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsClientMessages;
import com.evvato.rms.client.model.RmsDateTime;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Client gateway requests. Unlike the asset client, these methods report failure by returning null
 * or false instead of throwing.
 */
public class RmsClientGatewayServiceClient
{
	
	private Logger logger = Log.getLogger(getClass().getName());
	public RmsServerClient serverClient;
	
	// Constructors

	public RmsClientGatewayServiceClient(RmsServerClient serverClient)
	{
		this.serverClient = serverClient;
		logger.debug("Construction complete.");
	}

	// Methods 

	/**
	 * Sends a PUT client gateway to RMS, returns the updated client gateway
	 * as sent back by RMS
	 * 
	 * @param clientGateway 
	 * @return updated client gateway, or null on failure
	 */
	public RmsClientGateway putClientGateway(RmsClientGateway clientGateway)
	{
		// Fails fast on a null gateway before logging or building the request.
		Validator.assertObjectNotNull(clientGateway, "RmsClientGateway clientGateway");
		
		// Test for DEBUG logging, without all the overhead of function calls, etc that the built-in log management has to do...
		if (logger.isDebugEnabled())
			logger.debug("Registering client gateway: " + clientGateway.toString());

		// The path keeps the ${CLIENT-UID} token as written, and it is handed to getServerUrl
		// unchanged.
		String serverUrl = serverClient.getServerUrl("clients/${CLIENT-UID}");
		
		RmsClientGateway clientGatewayResult = null;
		
		HttpMethod method = null;
		
		try 
		{
			method = serverClient.put(serverUrl, clientGateway.toXmlByteArray());
			if (HttpUtil.isSuccessResponse(method)) 
			{
				clientGatewayResult = new RmsClientGateway();
				clientGatewayResult.parseXml(method.getResponseBodyAsStream());
				// TODO: Do we throw an exception if parse fails?
			}
		} 
		catch (Exception e) 
		{
			// TODO Throw an RmsException type?
			logger.error("Exception while putting Client Gateway on server", e);
			clientGatewayResult = null;
		}
		finally
		{
			if (method != null)
				method.releaseConnection();
		}
		
		// null results from a non-success status or from an exception while sending the request.
		return clientGatewayResult;
	}
	
	/**
	 * Requests messages to be sent to this RMS client from RMS server
	 * 
	 * @return {@link RmsClientMessages} - collection of messages to be sent
	 * to this RMS client
	 */
	public RmsClientMessages getClientMessages()
	{
		// Build URL
		String serverUrl = serverClient.getServerUrl("/clients/${CLIENT-UID}/messages");

		return (RmsClientMessages) serverClient.getData(serverUrl, RmsClientMessages.class);
	}
	
	/**
	 * Deletes specified client messages from RMS
	 * 
	 * @param messageIds - ArrayList of RMS server client message IDs
	 * @return {@code true} on success, {@code false} on error
	 */
	public boolean deleteClientMessages(ArrayList messageIds)
	{
		Validator.assertObjectNotNull(messageIds, "ArrayList messageIds");
		
		boolean success = false;
		// Build URL
		String baseServerUrl = serverClient.getServerUrl("/clients/${CLIENT-UID}/messages");
		// Add serverClientMessageIds string to URL
		String serverUrl = baseServerUrl + "/" + StringUtil.commaDelimitedString(messageIds);
		
		HttpMethod method = null;
				
		try 
		{
			method = serverClient.delete(serverUrl);
			if (HttpUtil.isSuccessResponse(method)) 
			{
				if (logger.isDebugEnabled())
					logger.debug("Server client messages [count=" + messageIds.size() + "] successfully deleted");
				success = true;
			}
		} 
		catch (Exception e) 
		{
			logger.error("Error while deleting client messages", e);
		}
		finally
		{
			if (method != null)
				method.releaseConnection();
		}
		
		// false covers both a non-success status and an exception, and the caller cannot tell them
		// apart.
		return success;
	}
	
	public RmsDateTime getClientDateTime() 
	{
		if (logger.isDebugEnabled())
			logger.debug("Getting client date time");
		
		RmsDateTime clientDateTime = null;
		
		String serverUrl = serverClient.getServerUrl("clients/${CLIENT-UID}/datetime");

		// get is called outside the try, so an exception from it propagates instead of producing
		// null.
		HttpMethod method = serverClient.get(serverUrl);
		
		try 
		{
			if (HttpUtil.isSuccessResponse(method)) 
			{
				clientDateTime = new RmsDateTime();
				clientDateTime.parseXml(method.getResponseBodyAsStream());
			}
		} 
		catch (Exception e) 
		{
			logger.error("Error while getting client date time", e);
			clientDateTime = null;
		}
		finally
		{
			if (method != null)
				method.releaseConnection();
		}
		
		return clientDateTime;
	}

}
