/*
 * Serves REST endpoints that read, save, delete and reparent location groups, each handing its
 * work straight to a service manager. Reads choose between the asset manager and the location
 * manager by the securedBy parameter, while every write goes to the location manager. Both
 * managers live in fields assigned only through the setters, so both must be set before a request
 * arrives, or the handler fails with a NullPointerException.
 */
package com.evvato.rms.rest.ui.controller.location;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.location.LocationGroupsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.location.LocationManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value="LocationGroupHierarchyController", description = "REST API for Location Group Hierarchy", tags = "LocationGroupHierarchyController")
public class LocationGroupHierarchyController extends BaseController {

	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Touched only when securedBy matches ASSET; the other branches never call it.
	 */
	private AssetManager assetManager;
	private LocationManager locationManager;
	/**
	 * Compared with securedBy through equalsIgnoreCase, so "asset" or "ASSET" also selects the
	 * asset manager.
	 */
	public static final String ASSET  = "Asset";
	public static final String LOCATION = "Location"; 

	

	/**
	 * @return the locationManager
	 */
	public LocationManager getLocationManager() {
		return locationManager;
	}

	/**
	 * @param locationManager the locationManager to set
	 */
	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	/**
	 * @return the assetManager
	 */
	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * @param assetManager the assetManager to set
	 */
	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	@RequestMapping(value = "/locationGroups", method = { RequestMethod.GET, RequestMethod.HEAD },
			produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public LocationGroupsDto getLocationGroups(@RequestParam(value="securedBy") String securedBy,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocationGroups) - {}", request.getRequestURI());
		// Starts as an empty list, so a securedBy value matching neither constant, such as "site",
		// still yields a wrapper holding an empty group list.
		List<LocationGroupDto> locationGroupDto = new ArrayList<LocationGroupDto>() ;
		if(securedBy!=null && securedBy.equalsIgnoreCase(ASSET)){
			locationGroupDto = assetManager.getLocationGroupHierarchy();
		}else if(securedBy!=null && securedBy.equalsIgnoreCase(LOCATION)){
			locationGroupDto = locationManager.getLocationGroupHierarchy();
		}
		// The list is wrapped so the JSON or XML response is one object holding the groups, not a
		// bare array.
		LocationGroupsDto locationGroupsDto = new LocationGroupsDto();
		locationGroupsDto.setLocationGroups(locationGroupDto);
		return locationGroupsDto;
	}
	
	@RequestMapping(value = "/saveLocationGroup", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	@ApiOperation(value = "Add/Edit group. For locations providing ID is mandatory.")
	public LocationGroupDto saveLocationGroup(@RequestBody LocationGroupDto locationGroupDto,HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (saveLocationGroup) - {}", request.getRequestURI());
		log.info("childlocations--"+locationGroupDto.getChildLocations());
		// Stays null when the request has no child locations or an empty list, so the manager
		// receives null rather than an empty list in both cases.
		List<Long> childLocationIds = null;
		if(locationGroupDto.getChildLocations()!=null && locationGroupDto.getChildLocations().size()>0){
			// Sized to the child count; ids are added in the order the children appear in the
			// request body.
			childLocationIds = new ArrayList<Long>(locationGroupDto.getChildLocations().size());
			for(LocationDto l:locationGroupDto.getChildLocations()){
				childLocationIds.add(l.getId());
			}
		}
		// The manager gets both the full DTO and the extracted ids, with a fixed true as third
		// argument, and its result is returned as the saved group.
		return locationManager.saveLocationGroupById(locationGroupDto,childLocationIds,true);
	}
	
	
	@RequestMapping(value = "/deleteLocationGroup", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete group.")
	public void deleteLocationGroup(@RequestParam(value="locationGroupId") long locationGroupId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteLocationGroup) - {}", request.getRequestURI());
		// The 204 status below is set only after this call returns, so an exception thrown here
		// never reaches that line.
		locationManager.deleteLocationGroupById(locationGroupId,true);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
	
	@RequestMapping(value = "/reparentLocationGroup", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	@ApiOperation(value = "reparent location group.")
	public LocationGroupDto reparentLocationGroup(@RequestParam(value="parentGroupId") long parentGroupId, @RequestBody LocationGroupDto locationGroupDto,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (deleteLocationGroup) - {}", request.getRequestURI());
		// The new parent id comes from the query string and the group from the body; the manager's
		// return value is sent back unchanged.
		return locationManager.reparentLocationGroup(parentGroupId, locationGroupDto, true);
	}
}
