/*
 * Serves REST endpoints for an asset's parameters: listing them by asset id, listing parameter
 * types, saving one parameter, resetting a parameter's value and deleting several at once. Each
 * handler logs the request URI and delegates to AssetManager. List results are wrapped in their
 * collection DTOs, single parameters come back as the manager returns them, and delete replies 204
 * No Content. assetManager is assigned only through its setter and must be set before requests
 * arrive.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterTypesDto;
import com.evvato.rms.dto.asset.AssetParametersDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import io.swagger.annotations.ApiOperation;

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
public class AssetParameterController extends BaseController {
	private Logger log = LoggerFactory.getLogger(getClass());

	/** The asset manager. */
	private AssetManager assetManager;	

	/**
	 * Get Asset parameters based on asset id.
	 *
	 * @param assetId
	 * @param request
	 * @param response
	 * @return parameters
	 */

	@ApiOperation(value = "Fetch Asset parameters based on asset id.")
	@RequestMapping(value = "/getAssetParameters/{assetId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public AssetParametersDto getAssetParameters(@PathVariable("assetId") Long assetId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssetParameters) - {}", request.getRequestURI());
		AssetParametersDto assetParametersList = new AssetParametersDto();
		// No sorting or filtering happens here; parameter order is whatever getAssetParameters
		// returns.
		assetParametersList.setParameterList(assetManager.getAssetParameters(assetId));
		return assetParametersList;
	}

	/**
	 * Get asset parameter types.
	 *
	 * @param request
	 * @param response
	 * @return parameter types
	 */
	@ApiOperation(value = "Fetch Asset parameter Types")
	@RequestMapping(value = "/getAssetParameterTypes", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public AssetParameterTypesDto getAssetParameterTypes(HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssetParameterTypes) - {}", request.getRequestURI());
		AssetParameterTypesDto asDto = new AssetParameterTypesDto();
		// Wrapping in AssetParameterTypesDto makes the JSON an object holding the list rather than
		// a bare array.
		asDto.setAssetParameterTypesList(assetManager.getAssetParameterTypes());
		return asDto;
	}
	
	/**
	 * Delete asset parameters.
	 *
	 * @param assetParameters
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteAssetParameters", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete asset parameters. Multiple delete can be performed.")
	public void deleteAssetParameters(@RequestBody AssetParametersDto assetParameters, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteAssetParameters) - {}", request.getRequestURI());
		// Only the parameter list is taken from the body and deleted in one manager call; 204
		// follows only if that call returns without throwing.
		assetManager.deleteAssetParameters(assetParameters.getParameterList());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}	
	
	/**
	 * Saves one parameter per call and returns the DTO the manager gives back rather than the
	 * request body.
	 */
	@RequestMapping(value = "/saveAssetParameterSetting", method = RequestMethod.POST, produces = {
			MediaType.APPLICATION_JSON_VALUE })
	public AssetParameterDto saveAssetParameterSetting(@RequestBody AssetParameterDto assetParameter,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (saveAssetParameterSetting) - {}", request.getRequestURI());
		return assetManager.saveAssetParameter(assetParameter);
	}	

	/**
	 * Reset asset paramter value
	 * 
	 * @param parameterId
	 * @param resetValue
	 * @param request
	 * @param response
	 * @return updated parameter
	 */
	@RequestMapping(value = "/resetAssetParameterValue", method = RequestMethod.GET, produces = {
			MediaType.APPLICATION_JSON_VALUE })
	public AssetParameterDto resetAssetParameterValue(@RequestParam Long parameterId, 
			@RequestParam String resetValue,
			HttpServletRequest request, HttpServletResponse response) {
		// Both query parameters are required by @RequestParam's default, so a request missing
		// parameterId or resetValue is rejected before this runs; resetValue arrives as a string
		// and is passed to the manager unparsed.
		log.debug("POST (resetAssetParameterValue) - {}", request.getRequestURI());
		return assetManager.resetAssetParameterValue(parameterId, resetValue);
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
		// Sole assignment of assetManager, which every endpoint in this controller dereferences.
		this.assetManager = assetManager;
	}

}
