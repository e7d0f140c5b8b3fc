/*
 * Returns the client's default location as a JSON string built from the location service. The
 * class carries no RequestMapping and is not registered with the REST facade, so its methods
 * return text to a caller instead of writing a response.
 */
package com.evvato.rms.client.netlinx.web.controller.rest;

import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.web.json.JSONObject;
import com.evvato.rms.client.service.RmsLocationService;

public class LocationRestController {

	private RmsLocationService locationService;
	
    public String getDefaultLocation()
    {
    	String response = "";
    	
    	RmsLocation defaultLocation = this.locationService.getDefaultClientLocation();
    	
    	JSONObject defaultLocationJSON = new JSONObject(defaultLocation);
    	response = defaultLocationJSON.toString();
    	
    	return response;
    }
    
    public String getLocations()
    {
    	return "";
    }
	
	public RmsLocationService getLocationService() {
		return locationService;
	}

	public void setLocationService(RmsLocationService locationService) {
		this.locationService = locationService;
	}
	   
}
