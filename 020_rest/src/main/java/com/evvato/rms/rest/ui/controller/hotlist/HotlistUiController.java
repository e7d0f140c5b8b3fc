/*
 * Exposes HTTP endpoints that read hotlist records, fetch details for one hotlist, delete hotlist
 * items, and turn maintenance mode on or off for batches of assets or locations. Each handler logs
 * the request URI and then hands the work to one of three manager objects, which are supplied
 * through setters. Only the two maintenance-mode handlers wrap the manager's result in a container
 * DTO; the others return what the manager gives back. No state is kept between requests beyond the
 * manager references.
 */
package com.evvato.rms.rest.ui.controller.hotlist;

import com.evvato.rms.dto.asset.AssetsDto;
import com.evvato.rms.dto.hotlist.HotlistDetailsDto;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.dto.hotlist.HotlistWrapper;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.hotlist.HotlistManager;
import com.evvato.rms.service.location.LocationManager;

import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The central REST UI endpoint for Hotlist functionality
 */
@Controller
public class HotlistUiController extends BaseController {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Assigned only through setHotlistManager, and the three hotlist handlers dereference it, so
	 * it must be set before any request reaches them.
	 */
	private HotlistManager hotlistManager;
	
	/**
	 * Used only by the location maintenance-mode handler.
	 */
	private LocationManager locationManager;
	
	/**
	 * Used only by the asset maintenance-mode handler.
	 */
	private AssetManager assetManager;
	
	public HotlistUiController() {
		log.trace("HotlistUiController() constructed");
	}
	
	
	/**
	 * Used to retrieve items in the Hotlist; only changes since lastChange when it is given
	 */
	@RequestMapping(value="/hotlist", method=RequestMethod.GET, produces={ MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	public HotlistWrapper getHotlistRecordsWrapped(@RequestParam(name="lastChange", required = false) Long lastChange, 
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getHotlistRecordsWrappeds) - {}", request.getRequestURI());

		// Without lastChange the whole hotlist is returned; with it, only the changes the manager
		// reports relative to that moment.
		if(lastChange == null) {
			return hotlistManager.getAllHotlistItems();
		} else {
			// lastChange is read as milliseconds since the Java epoch, so a value of 1000 becomes
			// a Date one second after the epoch.
			Date lastChangeDate = new Date(lastChange);
			return hotlistManager.getHotlistChanges(lastChangeDate);
		}
	}
	
	/**
	 * Retrieves hotlist details for a given hotlist ID
	 * @param hotlistId
	 * @param request
	 * @param response
	 * @return HotlistDetailsDto
	 */
	@RequestMapping(value="/getHotlistDetails/{hotlistId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
	public HotlistDetailsDto getHotlistDetails(@PathVariable("hotlistId") Long hotlistId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getHotlistDetails) - {}", request.getRequestURI());
		// The path segment is bound to a Long, so a non-numeric segment fails conversion before
		// this method runs.
		return hotlistManager.getHotlistDetails(hotlistId);
	}
	
	
	/**
	 * Deletes the given hotlist items
	 */
	@RequestMapping(value="/deleteHotlistItems", method=RequestMethod.POST, produces=MediaType.APPLICATION_JSON_VALUE)
	public List<HotlistDto> deleteHotlistItems(@RequestBody List<HotlistDto> items, HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (deleteHotlistItems) - {}", request.getRequestURI());
		// The body is a JSON list of hotlist DTOs, and the manager's returned list is sent back as
		// is.
		return hotlistManager.deleteHotlistItems(items);
	}
	
	
	/**
	 * Enable/Disable MaintenanceMode by Asset Ids.
	 *
	 */
	@ApiOperation(value = "enable/disable maintenance Mode for Assets.")
	@RequestMapping(value="/enableAssetMaintennaceModeByIds", method=RequestMethod.POST, produces=MediaType.APPLICATION_JSON_VALUE)
	public AssetsDto enablAsseteMaintennaceModeByIds(@RequestBody Long[] assetIds,@RequestParam boolean enabled, HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (enablAsseteMaintennaceModeByIds) - {}", request.getRequestURI());
		// The single enabled flag applies to every id in the body, and because enabled is a
		// required query parameter, Spring rejects a request that omits it.
		AssetsDto assetsList=new AssetsDto();
		// The manager's result is wrapped in an AssetsDto rather than returned directly.
		assetsList.setAssets(assetManager.enableMaintenanceModeByIds(assetIds, enabled));
		return assetsList;
	}
	
	
	/**
	 * Enable/Disable MaintenanceMode by Location Ids.
	 *
	 */
	@ApiOperation(value = "enable/disable maintenance Mode for locations.")
	@RequestMapping(value="/enableLocationMaintennaceModeByIds", method=RequestMethod.POST, produces=MediaType.APPLICATION_JSON_VALUE)
	public LocationsDto enableLocationMaintennaceModeByIds(@RequestBody Long[] locationIds,@RequestParam boolean enabled, HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (enableLocationMaintennaceModeByIds) - {}", request.getRequestURI());
		LocationsDto locList=new LocationsDto();
		// Works like the asset handler: the flag applies to every location id and the result is
		// wrapped in a LocationsDto.
		locList.setLocations(locationManager.enableMaintenanceModeByIds(locationIds, enabled));
		return locList;
	}
	

	public HotlistManager getHotlistManager() {
		return hotlistManager;
	}

	/**
	 * There is no constructor taking the managers, so this setter and the two others must be
	 * called for the handlers to work.
	 */
	public void setHotlistManager(HotlistManager hotlistManager) {
		this.hotlistManager = hotlistManager;
	}

	public LocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(LocationManager locationManager) {
		this.locationManager = locationManager;
	}


	public AssetManager getAssetManager() {
		return assetManager;
	}


	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	

}
