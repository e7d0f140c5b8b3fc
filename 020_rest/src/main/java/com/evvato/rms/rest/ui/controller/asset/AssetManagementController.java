/*
 * Maps the asset REST endpoints for listing, searching, saving, deleting, moving and resetting
 * assets, and for reading their location and firmware history. Every handler delegates to
 * AssetManager, and most log the request URI at debug level first. Most list results are wrapped
 * in a new AssetsDto or a matching DTO, so the JSON body is an object. Handlers with no return
 * value set 204 or 200 themselves once the manager returns. The shared assetManager field is set
 * only through setAssetManager and must be set before any request is handled.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetFirmwareHistorysDto;
import com.evvato.rms.dto.asset.AssetLocationHistorysDto;
import com.evvato.rms.dto.asset.AssetParametersDto;
import com.evvato.rms.dto.asset.AssetWrapperDto;
import com.evvato.rms.dto.asset.AssetsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetManagementController extends BaseController {
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private AssetManager assetManager;
	
	@ApiOperation("Fetch Assets based on location id.")
	@RequestMapping(value = "/getAssestsByLocationId/{id}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetsDto getAssestsByLocationId(@PathVariable("id") Long locationId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestsByLocationId) - {}", request.getRequestURI());
		
		AssetsDto assetsList = new AssetsDto();
		// The manager's list becomes the assets field of a new AssetsDto; the other
		// AssetsDto-returning handlers below repeat this wrapping.
		assetsList.setAssets(assetManager.getAssetsByLocationId(locationId));
		return assetsList;
	}
	@ApiOperation("Fetch Un-assigned Assets .")
	@RequestMapping(value = "/getOrphanedAssetsAndParameters", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetsDto getOrphanedAssetsAndParameters(HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getOrphanedAssetsAndParameters) - {}", request.getRequestURI());
		
		AssetsDto assetsList = new AssetsDto();
		assetsList.setAssets(assetManager.getOrphanedAssetsAndParameters());
		return assetsList;
	}
	
	@ApiOperation("Gets assets without an rfid tag in a location .")
	@RequestMapping(value = "/getUntaggedAssetsForLocation/{locationId}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetsDto getUntaggedAssetsForLocation(@PathVariable("locationId") Long locationId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getUntaggedAssetsForLocation) - {}", request.getRequestURI());
		
		AssetsDto assetsList = new AssetsDto();
		assetsList.setAssets(assetManager.getUntaggedAssetsForLocation(locationId));
		return assetsList;
	}
	
	@ApiOperation("Gets assets without an rfid tag in a location .")
	@RequestMapping(value = "/getOrphanedAssetCount", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public int getOrphanedAssetCount(HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getOrphanedAssetCount) - {}", request.getRequestURI());
		// Returns a bare int, which Spring writes as a plain JSON number rather than an object.
		return assetManager.getOrphanedAssetCount();
	}
	
	@ApiOperation("Fetch Assets and parameters based on location id.")
	@RequestMapping(value = "/getAssestsAndParamaetersByLocationId/{id}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetsDto getAssestsAndParamaetersByLocationId(@PathVariable("id") Long locationId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestsByLocationId) - {}", request.getRequestURI());
		
		AssetsDto assetsList = new AssetsDto();
		assetsList.setAssets(assetManager.getAssetsAndParametersByLocationId(locationId));
		return assetsList;
	}
	
	@RequestMapping(value="/enableMaintennaceModeByAssetId/{assetId}", method=RequestMethod.POST, produces="application/json")
	@ApiOperation("enable/disable maintenance Mode for Asset.")	
	public AssetDto enableMaintennaceModeByAssetId(@RequestParam boolean enabled,@PathVariable("assetId") Long assetId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (enableMaintennaceModeByAssetId) - {}", request.getRequestURI());
		// enabled is a required request parameter, so this one endpoint both turns maintenance
		// mode on and off. The AssetDto the manager returns becomes the response body.
		return assetManager.enableMaintenanceModeById(assetId,enabled);
	}
	
	@RequestMapping(value="/saveAsset", method = RequestMethod.POST, produces = "application/json")
	@ApiOperation("save asset.")	
	public AssetDto saveAsset(@RequestBody AssetDto asset, HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (saveAsset) - {}", request.getRequestURI());
		
		// The response is the AssetDto the manager returns, so the client sees the saved asset as
		// the manager reports it.
		return assetManager.saveAsset(asset);
	}
	
	@RequestMapping(value="/deleteAssets", method = RequestMethod.DELETE)
	@ApiOperation("Delete assets. Multiple delete can be performed.")
	public void deleteAssets(@RequestBody AssetsDto assets, HttpServletRequest request,HttpServletResponse response) {
		log.debug("DELETE (deleteAssets) - {}", request.getRequestURI());
		// The body's asset list goes to the manager as is. The 204 is set only after deleteAssets
		// returns, so an exception from the manager skips it and Spring's error handling decides
		// the status.
		assetManager.deleteAssets(assets.getAssets());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@RequestMapping(value="/moveAssets/{newLocationId}", method = RequestMethod.POST)
	@ApiOperation("Move assets. Multiple assets can be moved.")
	public void moveAssets(@RequestBody AssetsDto assets, @PathVariable("newLocationId") String newLocationId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (moveAssets) - {}", request.getRequestURI());
		// newLocationId arrives as text and is parsed here. A value such as "42" becomes 42L,
		// while "abc" throws NumberFormatException before reparentAssets runs, so nothing is
		// moved.
		assetManager.reparentAssets(Long.parseLong(newLocationId), assets.getAssets());
		response.setStatus(HttpServletResponse.SC_OK);
	}
	
	@RequestMapping(value="/disconnectAssetsFromClientGateway", method=RequestMethod.POST, produces="application/json")
	@ApiOperation("This method is to disconnectAssetsFromClientGateway.")	
	public AssetsDto disconnectAssetsFromClientGateway(@RequestBody AssetsDto assets, HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (disconnectAssetsFromClientGateway) - {}", request.getRequestURI());
	
		AssetsDto assetsList = new AssetsDto();
		// The response lists the assets the manager returns from the disconnect, not the list sent
		// in the request.
		assetsList.setAssets(assetManager.disconnectAssetsFromClientGateway(assets.getAssets()));
		return assetsList;
	}
	
	@ApiOperation("API to reset all tripped parameters for selected Asset")
	@RequestMapping(value="/resetAllTrippedParametersById/{assetId}", method = RequestMethod.POST)
	public void resetAllTrippedParametersById(@PathVariable("assetId") long assetId,HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (resetAllTrippedParametersById) - {}",
				request.getRequestURI());
		// assetId is a primitive long, so a non-numeric path segment fails binding before the
		// manager is called; 204 follows only a normal return.
		assetManager.resetAllTrippedParametersById(assetId);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
	
	@ApiOperation("API to reset all tripped parameters for List of assets")
	@RequestMapping(value = "/resetAllTrippedParameters", method = RequestMethod.POST)
	public void resetAllTrippedParameters(@RequestBody AssetsDto assetsDto,HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (resetAllTrippedParameters) - {}",
				request.getRequestURI());
		// Resets every asset in the body's list in one manager call; as above, 204 is set only if
		// that call returns normally.
		assetManager.resetAllTrippedParameters(assetsDto.getAssets());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
	
	@ApiOperation("API to reset Parameters")
	@RequestMapping(value = "/resetAssetParameters", method = RequestMethod.POST, produces = "application/json")
	public AssetParametersDto resetAssetParameters(@RequestBody AssetParametersDto parametersDto,HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (resetAssetParameters) - {}",
				request.getRequestURI());
		AssetParametersDto assetParametersList = new AssetParametersDto();
		// Only the parameter list from the body is used. The manager's returned list goes into a
		// fresh AssetParametersDto, so other fields of the request DTO are not echoed back.
		assetParametersList.setParameterList(assetManager.resetAssetParameters(parametersDto.getParameterList()));
		return assetParametersList;
	}
	
	@ApiOperation("API to reset Parameters based on locationId & Parametert Type. Pass parameter type =8 to reset source usage")
	@RequestMapping(value = "/resetParametersByType/{locationId}", method = RequestMethod.POST)
	public void resetParametersByType(@PathVariable("locationId") long locationId,@RequestParam int parameterType,HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (resetParametersByType) - {}",request.getRequestURI());
		// parameterType is a required request parameter forwarded unchecked, so any int reaches
		// the manager, scoped to the location id from the path.
		assetManager.resetParametersByType(locationId, parameterType);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
	
	@ApiOperation("Fetch Asset Details based on advanced Search.")
	@RequestMapping(value = "/searchAssetsAndParameters", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public PagedResultDto<AssetDto> searchAssetsAndParameters(@RequestParam("rowStart") int rowStart, @RequestParam("numOfRecords") int numOfRecords,@RequestParam ("queryString") String queryString, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (searchAssetsAndParameters) - {}", request.getRequestURI());
		
		PagedResultDto<AssetDto> pagedResultDto = new PagedResultDto<AssetDto>();		
		// Besides the paging and query values, the manager receives null and the fixed values
		// "name" and false, so callers cannot change those three through this endpoint. The
		// returned page object comes entirely from the manager.
		pagedResultDto = assetManager.pagedSearchAssetsAndParameters(rowStart, numOfRecords,queryString,null,"name",false);
		
		return pagedResultDto;
	}
	@ApiOperation("Fetch Assets by Asset types and locations")
	@RequestMapping(value = "/AssetsByTypesAndLocations", method = RequestMethod.POST, produces = "application/json")
	public AssetsDto AssetsByTypesAndLocations(@RequestBody AssetWrapperDto assetsWrapperDto, HttpServletRequest request, HttpServletResponse response) {
	
		// Unlike the other handlers, this one writes no debug log. The three collections from the
		// request body go to the manager unchanged.
		AssetsDto assets = new AssetsDto();
		List<AssetDto> assetList = assetManager.getAssetsByTypesAndLocations(assetsWrapperDto.getAssetTypes(), assetsWrapperDto.getLocations(), assetsWrapperDto.getLocationGroups());
       
		assets.setAssets(assetList);
		
		// The list is sorted after setAssets. The response therefore shows the sorted order only
		// if AssetsDto keeps this same list instance rather than a copy.
		Collections.sort(assetList, new Comparator<AssetDto>() {
			@Override
			public int compare(AssetDto o1, AssetDto o2) {
				// String.compareTo compares UTF-16 code units, so the order is case-sensitive:
				// "Pump" sorts before "heater" because 'P' (80) is below 'h' (104). An asset with
				// a null name throws NullPointerException. Collections.sort is stable, so assets
				// with equal names keep the manager's order.
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		return assets;
	}
	@ApiOperation("Fetch Asset Location history based on asset id.")
	@RequestMapping(value = "/getLocationHistory/{assetId}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetLocationHistorysDto getLocationHistoryByAssetId(@PathVariable("assetId") Long assetId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getLocationHistoryByAssetId) - {}", request.getRequestURI());
		
		AssetLocationHistorysDto locationHistoryList = new AssetLocationHistorysDto();
		// Wraps the manager's location history in AssetLocationHistorysDto; the firmware history
		// handler below has the same shape.
		locationHistoryList.setLocationHistory(assetManager.getAssetLocationHistory(assetId));
		return locationHistoryList;
	}
	
	@ApiOperation("Fetch Asset Firmware history based on asset id.")
	@RequestMapping(value = "/getFirmwareHistory/{assetId}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public AssetFirmwareHistorysDto getFirmwareHistoryByAssetId(@PathVariable("assetId") Long assetId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getFirmwareHistoryByAssetId) - {}", request.getRequestURI());
		
		AssetFirmwareHistorysDto firmwareHistoryList = new AssetFirmwareHistorysDto();
		firmwareHistoryList.setFirmwareHistoryList(assetManager.getAssetFirmwareHistory(assetId));
		return firmwareHistoryList;
	}
	
	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * This setter is the only way the shared assetManager field is assigned. Every handler
	 * dereferences that field, so a request handled before this runs throws NullPointerException.
	 */
	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}
	
}
