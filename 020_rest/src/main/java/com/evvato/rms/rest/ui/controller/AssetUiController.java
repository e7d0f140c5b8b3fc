/*
 * Backs the UI screens for asset types and NetLinx device types. The list endpoints fetch DTO
 * lists from AssetManager, wrap them in a container DTO and sort that same list instance by name
 * before returning it. The save and delete endpoints pass the request body, or parts of it,
 * straight to AssetManager. The manager is injected through its setter and must be set before
 * requests arrive.
 */
package com.evvato.rms.rest.ui.controller;

import com.evvato.rms.dto.asset.AssetTypeDto;
import com.evvato.rms.dto.asset.AssetTypeWrapperDto;
import com.evvato.rms.dto.asset.AssetTypesDto;
import com.evvato.rms.dto.asset.NetlinxDeviceTypeDto;
import com.evvato.rms.dto.asset.NetlinxDeviceTypesDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This class deals with all UI requests related to Assets
 *
 */
@Controller
public class AssetUiController extends BaseController {

	/**
	 * This private field hides the log inherited from BaseController within this class, so every
	 * log call here uses this logger.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());

	private AssetManager assetManager;

	public AssetUiController() {
		log.trace("AssetUIController() constructed");
	}

	@RequestMapping(value = "/assetTypes", method = RequestMethod.GET, produces = "application/json")
	public AssetTypesDto getAssetTypes(HttpServletRequest request, HttpServletResponse response) {

		AssetTypesDto assetTypesDto = new AssetTypesDto();

		List<AssetTypeDto> assetTypes = assetManager.getAssetTypes();
		assetTypesDto.setAssetTypes(assetTypes);

		// Sorts case-insensitively, so "alpha" comes before "Beta". The sort acts on the same list
		// instance handed to the DTO above, and a null name makes the comparison throw
		// NullPointerException.
		Collections.sort(assetTypes, new Comparator<AssetTypeDto>() {

			@Override
			public int compare(AssetTypeDto obj1, AssetTypeDto obj2) {
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});

		return assetTypesDto;
	}

	@RequestMapping(value = "/assetTypesForLocations", method = RequestMethod.POST, produces = "application/json")
	public AssetTypesDto AssetTypesForLocations(@RequestBody LocationsDto locations, HttpServletRequest request,
			HttpServletResponse response) {

		AssetTypesDto assetTypesDto = new AssetTypesDto();

		// The location list from the body is passed through unchanged; filtering by location is
		// done entirely by the manager.
		List<AssetTypeDto> assetTypes = assetManager.getAssetTypesForLocations(locations.getLocations());
		assetTypesDto.setAssetTypes(assetTypes);

		// Uses case-sensitive compareTo, unlike getAssetTypes, so "Zeta" sorts before "alpha"
		// because uppercase letters order first.
		Collections.sort(assetTypes, new Comparator<AssetTypeDto>() {

			@Override
			public int compare(AssetTypeDto obj1, AssetTypeDto obj2) {
				return obj1.getName().compareTo(obj2.getName());
			}
		});

		return assetTypesDto;
	}

	@RequestMapping(value = "/saveAssetType", method = RequestMethod.POST, produces = "application/json")
	public AssetTypeDto saveAssetTypes(@RequestBody AssetTypeWrapperDto assetType, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("POST (saveAssetType) - {}", request.getRequestURI());
		// The wrapper carries the asset type and its image together, so both are saved in one
		// manager call, and the saved DTO is returned.
		return assetManager.saveAssetTypeAndImage(assetType.getAssetType(), assetType.getImage());
	}

	@RequestMapping(value = "/deleteAssetType", method = RequestMethod.DELETE)
	public void deleteAssetType(@RequestBody AssetTypeDto assetType, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (saveAssetType) - {}", request.getRequestURI());
		// Only the id from the body is used; the other fields are ignored. Success is answered
		// with 204 No Content.
		assetManager.deleteAssetTypeById(assetType.getId());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	// -----------------------------------------------------------------------------------------
	// - NETLINX DEVICE TYPES
	// ----------------------------------------------------------------------------------------

	@RequestMapping(value = "/getNetlinxDeviceTypes", method = RequestMethod.GET, produces = "application/json")
	public NetlinxDeviceTypesDto getNetlinxDeviceTypes(HttpServletRequest request, HttpServletResponse response) {

		log.debug("GET (getNetlinxDeviceTypes) - {}", request.getRequestURI());

		NetlinxDeviceTypesDto netlinxTypesDto = new NetlinxDeviceTypesDto();

		List<NetlinxDeviceTypeDto> netLinxTypes = assetManager.getNetlinxDeviceTypes();
		netlinxTypesDto.setNetlinxDeviceTypes(netLinxTypes);

		// Also case-sensitive, so names starting with uppercase letters come before lowercase
		// ones.
		Collections.sort(netLinxTypes, new Comparator<NetlinxDeviceTypeDto>() {

			@Override
			public int compare(NetlinxDeviceTypeDto obj1, NetlinxDeviceTypeDto obj2) {
				return obj1.getName().compareTo(obj2.getName());
			}
		});

		return netlinxTypesDto;
	}

	@RequestMapping(value = "/saveNetlinxDeviceTypes", method = RequestMethod.POST, produces = "application/json")
	public NetlinxDeviceTypeDto saveNetlinxDeviceTypes(@RequestBody NetlinxDeviceTypeDto netlinxDeviceType,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (saveNetlinxDeviceTypes) - {}", request.getRequestURI());
		// The body is saved as given, and whatever DTO the manager returns becomes the JSON
		// response.
		return assetManager.saveNetlinxDeviceType(netlinxDeviceType);
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

}
