/*
 * Posts a serialized RmsServiceProviderRequest to one service provider's request endpoint and
 * turns the HTTP outcome into an RmsRequestResult. It relies on the shared RmsServerClient for URL
 * building and transport, and releases the connection itself after reading the status.
 */
package com.evvato.rms.client.server;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsServiceProviderRequest;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.Validator;

import java.io.IOException;

import org.apache.commons.httpclient.HttpMethod;

public class RmsServiceProviderServiceClient {
	
	private Logger logger;

	public RmsServerClient serverClient;
	
	/** Constructor */
	public RmsServiceProviderServiceClient(RmsServerClient serverClient){
		this.logger = Log.getLogger(this.getClass().getName());
		this.serverClient = serverClient;
		logger.debug("Construction complete.");
	}
	
	/** Send a request for a service provider.
	 * @param serviceProviderRequest The request to be sent
	 * @param serviceKey The key of the service provider to send the request to
	 * @return request result
	 * @throws IOException
	 * @throws RmsConnectionStateException
	 */
	public RmsRequestResult sendServiceProviderRequest( RmsServiceProviderRequest serviceProviderRequest, String serviceKey )
		throws IOException, RmsConnectionStateException{
		
		Validator.assertObjectNotNull( serviceProviderRequest, "RmsServiceProviderRequest serviceProviderRequest" );
		Validator.assertStringNotEmpty( serviceKey, "serviceKey" );
		
		RmsRequestResult result = null;

		if (logger.isDebugEnabled()){
			logger.debug("sending service provider [" + serviceKey + "] request " + serviceProviderRequest);
		}
		
		// Built outside the try, so an IllegalStateException from a missing client UID propagates
		// directly instead of being wrapped. Example: the key "sms" gives the path
		// "/serviceProviders/sms/requests" under the api/v2 base.
		String url = this.serverClient.getServerUrl("/serviceProviders/"+serviceKey+"/requests");

		HttpMethod method = null;

		try {
			
			method = this.serverClient.post(url, serviceProviderRequest.toXmlByteArray());

			// A non-success status is reported through the result with the flag set to false
			// rather than thrown, so callers must inspect the result.
			if ( HttpUtil.isSuccessResponse( method ) ) {

				if ( logger.isDebugEnabled() ) {
					logger.debug( "service provider [" + serviceKey + "] request sent successfully: " + serviceProviderRequest );
				}

				result = new RmsRequestResult( method.getStatusCode(), method.getStatusText(), true );
				
			} else {

				logger.error( "service provider [" + serviceKey + "] request failed: (" + method.getStatusCode() + ") " + method.getStatusText() );
				
				result = new RmsRequestResult( method.getStatusCode(), method.getStatusText(), false );
				
			}

		} catch ( Exception e ) {

			logger.error( "Service provider [" + serviceKey + "] request failed: ", e );

			// Serialization or transport exceptions, and errors reading the status, become
			// RmsServerRequestException; method is still null here if serialization failed before
			// the post.
			throw new RmsServerRequestException( method );
			
		} finally {
			
			if ( method != null ) {
				method.releaseConnection();
			}
			
		}
		
		return result;
	}

}
