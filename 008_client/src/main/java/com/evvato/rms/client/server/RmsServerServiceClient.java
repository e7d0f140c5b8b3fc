/*
 * Fetches the RMS server's info document through a shared RmsServerClient and parses it into an
 * RmsServerInfo. getRmsServerInfo builds the URL with getServerUrl("server") and issues a GET. It
 * parses the body on success and releases the connection in every case.
 */
package com.evvato.rms.client.server;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.util.HttpUtil;

import org.apache.commons.httpclient.HttpMethod;

public class RmsServerServiceClient {

	
	private Logger logger;
	public RmsServerClient rmsServerClient;
	
	public RmsServerServiceClient( RmsServerClient rmsServerClient ) {

		this.logger = Log.getLogger( this.getClass().getName() );
		this.rmsServerClient = rmsServerClient;

		logger.debug( "Construction complete." );
		
	}

	public RmsServerInfo getRmsServerInfo() {

		if ( logger.isDebugEnabled() ) {
			logger.debug( "Retrieving RMS Server Info..." );
		}

		// Stays null on a non-success status or on any exception, including the
		// IllegalStateException that getServerUrl throws when no client UID is set, so callers
		// must check for null.
		RmsServerInfo serverInfo = null;
		HttpMethod method = null;

		try {

			String serverUrl = rmsServerClient.getServerUrl( "server" );
			method = rmsServerClient.get( serverUrl );

			if ( HttpUtil.isSuccessResponse( method ) ) {

				serverInfo = new RmsServerInfo();
				serverInfo.parseXml( method.getResponseBodyAsStream() );

				if ( logger.isDebugEnabled() ) {
					logger.debug( "RMS Server Info retrieved: " + serverInfo );
				}

			} else {

				if ( logger.isDebugEnabled() ) {
					logger.debug( "RMS Server Info could not be retrieved, response received from server: " + method );
				}

			}
		
		} catch ( Exception e ) {
		
			logger.error( "Exception while retrieving RMS Server Info", e );
			
		} finally {
			
			if ( method != null ) {
				method.releaseConnection();
			}
			
		}
		
		return serverInfo;
		
	}

}
