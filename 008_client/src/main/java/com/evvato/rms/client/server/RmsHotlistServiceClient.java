package com.evvato.rms.client.server;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsHotlistItems;

/**
 * Fetches hotlist items for a location.
 */
public class RmsHotlistServiceClient {

	
	private static final String HOTLIST_URL = "hotlist/location/";
	
	private Logger logger = Log.getLogger(this.getClass().getName());

	public RmsServerClient serverClient;

	// CONSTRUCTION
	public RmsHotlistServiceClient(RmsServerClient serverClient) 
	{
		this.serverClient = serverClient;
		logger.debug("Construction complete.");
	}
	
	/**
	 * Returns the hotlist items collection for the specified location
	 * 
	 * @param locationId Id of the location for which to return the hotlist items
	 * @returns {@link RmsHotlistItems} containing a collection of hotlist items for the specified location. Can be null or empty.
	 */
	public RmsHotlistItems getHotlistItems(Long locationId) {
		
		// Build URL
		String serverUrl = serverClient.getServerUrl(HOTLIST_URL + locationId);
		
		// For locationId 12 the path is "hotlist/location/12". A null id becomes
		// "hotlist/location/null".
		return (RmsHotlistItems) serverClient.getData(serverUrl, RmsHotlistItems.class);
	}
		
}
