/*
 * Serves REST endpoints for prestige levels: listing them sorted by name, and saving one or many.
 * Every handler delegates to the location manager, held in a field set only through its setter,
 * which must be called before requests arrive.
 */
package com.evvato.rms.rest.ui.controller.location;

import com.evvato.rms.dto.location.PrestigeDto;
import com.evvato.rms.dto.location.PrestigeLevelsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.location.LocationManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value="Location Configuration", description = "REST API for Location Configuration", tags = "Location Configuration")
public class LocationUiController extends BaseController{
	private LocationManager locationManager;
	private Logger log = LoggerFactory.getLogger(getClass());

	public LocationUiController() {
		// The manager is not set here; it arrives later through setLocationManager.
		log.trace("LocationUIController() constructed");
	}

	@RequestMapping(value = "/prestigeLevels", method = RequestMethod.GET,produces =  {MediaType.APPLICATION_JSON_VALUE})
	public PrestigeLevelsDto getPrestigeLevels(HttpServletRequest request, HttpServletResponse response){
		PrestigeLevelsDto prestigeLevelsDto = new PrestigeLevelsDto();
		// This list is sorted in place after it is stored in the DTO, so it must be mutable; an
		// unmodifiable list would make Collections.sort throw UnsupportedOperationException.
		List<PrestigeDto> list = locationManager.getAllPrestigeLevels();
		prestigeLevelsDto.setPrestigeLevels(list);
		Collections.sort(list, 
				new Comparator<PrestigeDto>() { 
			@Override
			public int compare(PrestigeDto obj1, PrestigeDto obj2) { 
				// String compareTo orders by character code and is case-sensitive, so "Zeta" sorts
				// before "alpha"; a level with a null name throws NullPointerException.
				return obj1.getName().compareTo(obj2.getName()); 
			} 
		}); 
		return prestigeLevelsDto;
	}
	@RequestMapping(value = "/savePrestigeLevel", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "Edit prestige level. If api is called to edit message, providing Id is mandatory.Used for single update")
	public PrestigeDto savePrestigeLevel(@RequestBody PrestigeDto prestigeDto,HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("POST (savePrestige) - {}", request.getRequestURI());
		// Saves a single level; the manager's result is returned as the response body.
		return locationManager.savePrestige(prestigeDto);
	}

	@RequestMapping(value = "/savePrestigeLevels", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "Edit prestige levels. If api is called to edit message, providing Id is mandatory.It will accept list of prestigedtos")
	public List<PrestigeDto> savePrestigeLevels(@RequestBody List<PrestigeDto> prestigeDtos,HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("POST (savePrestige) - {}", request.getRequestURI());
		// Hands the whole list to the manager in one call and returns the list it gives back.
		return locationManager.savePrestigeLevels(prestigeDtos);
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

}
