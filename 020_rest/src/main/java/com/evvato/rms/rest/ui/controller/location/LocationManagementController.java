/*
 * Exposes REST endpoints for locations: listing them by group, fetching one, saving, deleting,
 * reparenting, toggling maintenance mode, managing location metadata, listing unmapped resource
 * profiles and sending messages. Each handler logs the request URI, turns path, query or body
 * values into the arguments a manager expects, and delegates. Group lookups pick the asset or
 * location manager by the securedBy parameter; the rest go to the location, scheduling or
 * messaging manager. Handlers without a response body set the status code directly on the
 * response.
 */
package com.evvato.rms.rest.ui.controller.location;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.dto.messaging.LocationMessageWrapperDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.metadata.MetadataValuesDto;
import com.evvato.rms.dto.scheduling.ResourceProfilesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.messaging.MessagingManager;
import com.evvato.rms.service.scheduling.TrollerManager;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LocationManagementController extends BaseController {

	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Assigned only by its setter, like the other three managers; all four must be set before
	 * requests arrive, since each handler calls its manager without a null check.
	 */
	private AssetManager assetManager;
	private LocationManager locationManager;
	private TrollerManager trollerManager;
	private MessagingManager messagingManager;
	/**
	 * Compared with securedBy through equalsIgnoreCase in both group lookups below.
	 */
	public static final String ASSET  = "Asset";
	public static final String LOCATION = "Location"; 

	@RequestMapping(value = "/locationsByGroupId/{id}", method = { RequestMethod.GET, RequestMethod.HEAD },
			produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public List<LocationDto> getLocationsByGroupId(@PathVariable("id") Long locationGroupId,@RequestParam(value="securedBy") String securedBy,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocationGroups) - {}", request.getRequestURI());
		// Starts empty, so an unmatched securedBy value such as "site" returns an empty JSON
		// array.
		List<LocationDto> locationGroupDto = new ArrayList<LocationDto>() ;
		if(securedBy!=null && securedBy.equalsIgnoreCase(ASSET)){
			locationGroupDto = assetManager.getLocationsByGroupId(locationGroupId);
		}else if(securedBy!=null && securedBy.equalsIgnoreCase(LOCATION)){
			locationGroupDto = locationManager.getLocationsByGroupId(locationGroupId);
		}
		return locationGroupDto;
	}

	@ApiOperation(value = "Fetch locations based on locationgroup id.")
	@RequestMapping(value = "/getLocationsByGroupId/{id}", method = { RequestMethod.GET, RequestMethod.HEAD },
	produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public LocationsDto getLocationsByGroupIdForUi(@PathVariable("id") Long locationGroupId,@RequestParam(value="securedBy") String securedBy,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocationGroups) - {}", request.getRequestURI());
		// Unlike the list endpoint above, an unmatched securedBy leaves setLocations uncalled, so
		// the wrapper keeps whatever default its locations field has.
		LocationsDto locationGroupDto = new LocationsDto();
		if(securedBy!=null && securedBy.equalsIgnoreCase(ASSET)){
			locationGroupDto.setLocations(assetManager.getLocationsByGroupId(locationGroupId));
		}else if(securedBy!=null && securedBy.equalsIgnoreCase(LOCATION)){
			locationGroupDto.setLocations(locationManager.getLocationsByGroupId(locationGroupId));
		}
		return locationGroupDto;
	}	

	@ApiOperation(value = "Fetch location based on location id.")
	@RequestMapping(value = "/getLocationById", method = { RequestMethod.GET, RequestMethod.HEAD },
	produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public LocationDto getLocationById(@RequestParam(value="locationId") Long locationId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocationById) - {}", request.getRequestURI());

		// The id is a required query parameter; the manager's result is returned as is.
		return locationManager.getLocationById(locationId);
	}

	@ApiOperation(value = "Add/Edit location.")
	@RequestMapping(value = "/saveLocation{groupId}/locations", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public LocationDto createLocation(@RequestBody LocationDto location,@PathVariable("groupId") String groupId,HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (createLocation) - {}", request.getRequestURI());
		// The group id is glued to the path segment: a POST to /saveLocation42/locations binds
		// "42", stored here as 42L; a non-numeric value throws NumberFormatException before
		// anything is saved.
		location.setLocationGroup(Long.parseLong(groupId));
		// The prestige name must hold a number as text: "3" becomes prestige 3, while a word or
		// null throws NumberFormatException.
		location.setPrestige(Long.parseLong(location.getPrestigeName()));
		// License information is overwritten with 1 on every call, whatever the client sent.
		location.setLicenseInformation(1);
		// The manager's returned location replaces the request object, so the client gets back
		// what was saved.
		location = locationManager.saveLocation(location, true);
		return location;
	}

	@RequestMapping(value = "/deleteLocations", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete locations. Multiple delete can be performed.")
	public void deleteLocations(@RequestBody LocationsDto locations,HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteLocations) - {}", request.getRequestURI());
		// The whole list goes to the manager in one call, so one request can delete several
		// locations.
		locationManager.deleteLocations(locations.getLocations());
		// Reached only when the manager returns without throwing.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@RequestMapping(value = "/enableMaintennaceMode/{locationId}", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	@ApiOperation(value = "enable/disable maintenance Mode for location.")
	public LocationDto enableMaintennaceMode(@RequestParam boolean enabled,@PathVariable("locationId") Long locationId,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (enableMaintennaceMode) - {}", request.getRequestURI());
		// One endpoint both turns maintenance mode on and off; enabled is a required query
		// parameter, so a request without it is rejected before this method runs.
		return locationManager.enableMaintenanceModeById(locationId, enabled);

	}
	
	@ApiOperation(value = "To reparent Locations")
	@RequestMapping(value = "/reparentLocations{newGroupId}/locations", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public void reparentLocations(@RequestBody LocationsDto locations,@PathVariable("newGroupId") String newGroupId,HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (reparentLocations) - {}", request.getRequestURI());
		// The new group id is parsed from the path as in createLocation; this call passes false as
		// the third argument, where the group calls in the hierarchy controller pass true.
		locationManager.reparentLocations(Long.parseLong(newGroupId),locations.getLocations(),false);
		// OK is set explicitly because the method returns no body.
		response.setStatus(HttpServletResponse.SC_OK);
	}
	
	@ApiOperation(value = "Add/Edit location Metadata.")
	@RequestMapping(value = "/saveLocationMetadata{locationId}/locations", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public MetadataValueDto saveLocationMetadata(@RequestBody MetadataValueDto metadataValueDto,@PathVariable("locationId") String locationId,HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (saveLocationMetadata) - {}", request.getRequestURI());
		// The location id is parsed from the glued path segment; a non-numeric value throws
		// NumberFormatException.
		return locationManager.saveLocationMetadata(Long.parseLong(locationId), metadataValueDto);
	}
	
	@ApiOperation(value = "delete location Metadata(s).")
	@RequestMapping(value = "/deleteLocationMetadatas{locationId}/locations", method = RequestMethod.DELETE,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public void deleteLocationMetadatas(@RequestBody List<MetadataValueDto> metadataValueDtos,@PathVariable("locationId") String locationId,HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteLocationMetadatas) - {}", request.getRequestURI());
		// Deletion goes through the save path: each entry is tagged first, then the whole list is
		// saved in one call.
		for(MetadataValueDto dto : metadataValueDtos){
			// Null entries are skipped here but still stay in the list handed to the manager.
			if(dto!=null){
				// operation code 3 marks the entry for deletion
				dto.setOperation(3);	
			}
		}
		locationManager.saveLocationMetadataList(Long.parseLong(locationId),metadataValueDtos);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@ApiOperation(value = "Fetch location metadata based on location id.")
	@RequestMapping(value = "/getMetadatabyLocationId/{id}", method = { RequestMethod.GET, RequestMethod.HEAD },
	produces = { MediaType.APPLICATION_JSON_VALUE})
	public MetadataValuesDto getMetadataByLocationId(@PathVariable("id") Long locationId,HttpServletRequest request, HttpServletResponse response) {
		MetadataValuesDto metadataValuesDto = new MetadataValuesDto();
		log.debug("GET/HEAD (getMetadataByLocationId) - {}", request.getRequestURI());
		// The metadata list is wrapped so the JSON response is a single object holding it.
		metadataValuesDto.setMetadataList(locationManager.getMetadataByLocationId(locationId));
		return metadataValuesDto;
	}

	@ApiOperation(value = "Fetch unmapped resource profiles.")
	@RequestMapping(value = "/getAllUnmappedResourceProfiles", method = { RequestMethod.GET, RequestMethod.HEAD },
	produces = { MediaType.APPLICATION_JSON_VALUE})
	public ResourceProfilesDto getAllUnmappedResourceProfiles(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getAllUnmappedResourceProfiles) - {}", request.getRequestURI());
		ResourceProfilesDto resourceProfilesDto = new ResourceProfilesDto();
		// Resource profiles come from the scheduling manager, not the location manager.
		resourceProfilesDto.setProfiles(trollerManager.getAllUnmappedResourceProfiles());
		return resourceProfilesDto;
	}

	@ApiOperation(value = "Send Message to Location(s).")
	@RequestMapping(value = "/sendMessageToLocations", method = RequestMethod.POST,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public void sendMessageToLocations(@RequestBody LocationMessageWrapperDto locationMessageWrapperDto,HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (sendMessageToLocations) - {}", request.getRequestURI());
		// The wrapper is unpacked into the message, the target locations and the target groups, so
		// one call can address single locations and whole groups together.
		messagingManager.sendMessageToLocations(locationMessageWrapperDto.getLocationMessage(),locationMessageWrapperDto.getLocations(),locationMessageWrapperDto.getLocationGroups());
		// OK is set explicitly because the method returns no body.
		response.setStatus(HttpServletResponse.SC_OK);
	}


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

	/**
	 * @return the trollerManager
	 */
	public TrollerManager getTrollerManager() {
		return trollerManager;
	}

	/**
	 * @param trollerManager the trollerManager to set
	 */
	public void setTrollerManager(TrollerManager trollerManager) {
		this.trollerManager = trollerManager;
	}

	/**
	 * @return the messagingManager
	 */
	public MessagingManager getMessagingManager() {
		return messagingManager;
	}

	/**
	 * @param messagingManager the messagingManager to set
	 */
	public void setMessagingManager(MessagingManager messagingManager) {
		this.messagingManager = messagingManager;
	}
}
