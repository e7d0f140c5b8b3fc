/*
 * Looks up and creates locations within a location group through the injected LocationManager. The
 * group id arrives as a path string and both handlers parse it to a long, so a non-numeric id
 * throws NumberFormatException before the manager is called. Creation fills fixed and derived
 * fields on the posted DTO before saving it.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.service.location.LocationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class LocationGroupController extends BaseController  {

	private Logger log = LoggerFactory.getLogger(getClass());
	
	private LocationManager locationManager;
	
	public LocationGroupController() {
		log.trace("LocationGroupController() constructed");
	}
	
	/**
	 * Matches under unversioned, /v1 and /v2 prefixes for GET or HEAD; the name is passed to the
	 * manager as given.
	 */
	@RequestMapping(value = { "/groups/{groupId}/locations/{name}",
			"/v1/groups/{groupId}/locations/{name}",
			"/v2/groups/{groupId}/locations/{name}"
			}, method = { RequestMethod.GET, RequestMethod.HEAD })
	public LocationDto getLocationByGroupIdAndName(@PathVariable("groupId") String groupId,
			@PathVariable("name") String name, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getLocationByGroupIdAndName) - {}", request.getRequestURI());
		return locationManager.getLocationByGroupIdAndName(Long.parseLong(groupId), name);
	}
	
	@RequestMapping(value = { 
			"/groups/{groupId}/locations",
			"/v1/groups/{groupId}/locations",
			"/v2/groups/{groupId}/locations"}, 
			method = RequestMethod.POST )
	public LocationDto createLocation(@RequestBody LocationDto location, @PathVariable("groupId") String groupId,  
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (createLocation) - {}", request.getRequestURI());
		// The group from the path replaces any group set in the request body.
		location.setLocationGroup(Long.parseLong(groupId));
		// The prestige id is parsed from the prestigeName text, so prestigeName must hold digits,
		// such as 3; a null or non-numeric value throws before anything is saved.
		location.setPrestige(Long.parseLong(location.getPrestigeName()));
		// License information is set to 1 for every location created through this handler.
		location.setLicenseInformation(1);
		// The manager's returned DTO replaces the posted one, so the caller receives whatever the
		// save produced.
		location = locationManager.saveLocation(location, true);
		return location;
	}
	
	public LocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

}
