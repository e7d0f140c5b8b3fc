/*
 * Exposes REST endpoints to read, list, save and delete asset parameter bargraphs. Each is a thin
 * pass-through to AssetManager that first logs the request URI. Single reads and saves return the
 * manager's DTO directly, and the list call wraps the manager's list in
 * AssetParameterBargraphsDto. Delete replies 204 No Content. The only state is the assetManager
 * field, which only its setter assigns.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.asset.AssetParameterBargraphDto;
import com.evvato.rms.dto.asset.AssetParameterBargraphsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetParameterBargraphController extends BaseController {
	private Logger log = LoggerFactory.getLogger(getClass());

	/** The asset manager. */
	private AssetManager assetManager;	

	/**
	 * Get asset parameter bargraph based on id.
	 *
	 * @param bargraphId
	 * @param request
	 * @param response
	 * @return bargraph
	 */

	@ApiOperation(value = "Fetch Asset parameters bargrapgh on asset bargraph id.")
	@RequestMapping(value = "/getAssetParametersBargraph/{bargraphId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public AssetParameterBargraphDto getAssetParametersBargraph(@PathVariable("bargraphId") Long bargraphId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssetParametersBargraph) - {}", request.getRequestURI());
		// Returns whatever the manager yields for this id, unwrapped; no existence check or status
		// change happens here.
		return assetManager.getAssetParameterBargraphById(bargraphId);
	}

	/**
	 * Get asset parameter bar graphs
	 *
	 * @param request
	 * @param response
	 * @return bargraphs
	 */
	@ApiOperation(value = "Fetch Asset parameters bargrapghs ")
	@RequestMapping(value = "/getAssetParametersBargraphs", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public AssetParameterBargraphsDto getAssetParametersBargraphs(HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssetParametersBargraphs) - {}", request.getRequestURI());
		AssetParameterBargraphsDto bargraphList =  new AssetParameterBargraphsDto();
		// The manager's list is passed through as is, with no sorting or filtering.
		bargraphList.setBargraphsList(assetManager.getAssetParameterBargraphs());
		return bargraphList;
	}
	
	/**
	 * Delete asset parameter bargraph
	 * @param assetParameterBargraph
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteAssetParameterBargraph", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete Asset parameter bargraph. ")
	public void deleteAssetParameterBargraph(@RequestBody AssetParameterBargraphDto assetParameterBargraph, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteAssetParameterBargraph) - {}", request.getRequestURI());
		// The whole DTO travels as the DELETE request body and goes to the manager, instead of an
		// id in the path; 204 is set only if that call returns without throwing.
		assetManager.deleteAssetParameterBargraph(assetParameterBargraph);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}	

	/**
	 * Save asset parameter bargraph
	 * @param assetParameterBargraph
	 * @param request
	 * @param response
	 * @return saved bargraph
	 */
	@RequestMapping(value = "/saveAssetParameterBargraph", method = { RequestMethod.POST,}, produces = { "application/json" })
	@ApiOperation(value = "save Asset parameter bargraph. ")
	public AssetParameterBargraphDto  saveAssetParameterBargraph(@RequestBody AssetParameterBargraphDto assetParameterBargraph, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (saveAssetParameterBargraph) - {}", request.getRequestURI());
		// The DTO the manager returns after saving, not the one received, is sent back, so any
		// values the manager fills in during the save reach the client.
		return assetManager.saveAssetParameterBargraph(assetParameterBargraph);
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
		// Sole assignment of assetManager, which all four endpoints dereference.
		this.assetManager = assetManager;
	}

}
