/*
 * Serves REST endpoints for asset parameter thresholds and the lookup data needed to edit them.
 * Reading, saving and deleting thresholds goes to AssetManager. Compare operators come from
 * EnumManager, either the full set or those for one parameter type, and trip and restore
 * notification templates come from NotificationManager. Lists are wrapped in
 * AssetParameterThresholdsDto, EnumsDto or NotificationTemplatesDto before returning, and delete
 * answers 204 No Content. Each of the three managers is held in a field assigned only by its
 * setter.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.EnumsDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdWrapperDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdsDto;
import com.evvato.rms.dto.notification.NotificationTemplatesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.enumeration.EnumManager;
import com.evvato.rms.service.notification.NotificationManager;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetParameterThresholdController extends BaseController {
	private Logger log = LoggerFactory.getLogger(getClass());

	/** The asset manager. */
	private AssetManager assetManager;
	
	/** The enum Manager. */
	private EnumManager enumManager;	
	
	/** The notification manager. */
	private NotificationManager notificationManager;
	
	/**
	 * Get Asset parameter thresholds based on asset parameter id.
	 * @param assetParameterId
	 * @param request
	 * @param response
	 * @return threshold
	 */

	@ApiOperation(value = "Fetch Asset parameter thresholds based on asset parameter id.")
	@RequestMapping(value = "/getAssetParameterThreshold/{assetParameterId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public AssetParameterThresholdsDto getAssetParameterThresholds(@PathVariable("assetParameterId") Long assetParameterId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssetParameterThresholds) - {}", request.getRequestURI());
		AssetParameterThresholdsDto thresholdList = new AssetParameterThresholdsDto();
		// Thresholds for one parameter id are wrapped unchanged; no ordering is applied here.
		thresholdList.setThresholds(assetManager.getAssetParameterThresholds(assetParameterId));
		return thresholdList;
	}
	
	/**
	 * Save asset parameter threshold setting
	 * 
	 * @param assetParamThresholdWrapper
	 * @param request 		
	 * @param response 		
	 * @return saved threshold
	 */
	@RequestMapping(value = "/saveAssetParameterThreshold", method = RequestMethod.POST, produces = {
			MediaType.APPLICATION_JSON_VALUE })
	public AssetParameterThresholdDto saveAssetParameterThreshold(@RequestBody AssetParameterThresholdWrapperDto assetParamThresholdWrapper,
			HttpServletRequest request, HttpServletResponse response) {

		log.debug("POST (saveAssetParameterSetting) - {}", request.getRequestURI());
		// Only the threshold from getAssetThreshold reaches the manager, since nothing else on the
		// wrapper is read here; the manager's saved DTO is what the client gets back.
		return assetManager.saveAssetParameterThreshold(assetParamThresholdWrapper.getAssetThreshold());
	}	
	
	/**
	 * Delete asset parameter thresholds.
	 *
	 * @param assetParameterThresholds
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteAssetParameterThresholds", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete asset parameter thresholds. Multiple delete can be performed.")
	public void deleteAssetParameterThresholds(@RequestBody AssetParameterThresholdsDto assetParameterThresholds, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteAssetParameterThresholds) - {}", request.getRequestURI());
		// Accepts the same AssetParameterThresholdsDto shape the read endpoint returns, so a
		// client can send back any subset of what it fetched; 204 is set only after the delete
		// returns without throwing.
		assetManager.deleteAssetParameterThresholds(assetParameterThresholds.getThresholds());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}	
	
	/**
	 * Returns every compare operator with no type filter. It is mapped to GET only, while the
	 * filtered variant below also answers HEAD and declares a JSON response type.
	 */
	@ApiOperation(value = "Fetch all the Asset parameter Threshold Compare Operators.")
	@RequestMapping(value = "/assetParameterThresholdCompareOperators", method = RequestMethod.GET)
	public EnumsDto getAssetParameterThresholdCompareOperators(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getAssetParameterThresholdCompareOperators) - {}", request.getRequestURI());
		EnumsDto enumsDto = new EnumsDto();
		// Wrapping in EnumsDto gives the client an object holding the list rather than a bare
		// array, matching the filtered endpoint.
		enumsDto.setEnumsList(enumManager.getAssetParameterThresholdCompareOperators());
		return enumsDto;
	}		
	
	/**
	 * Get All Asset Parameter Threshold Compare Operators Based On Asset Parameter TypeId.
	 * @param parameterTypeId
	 * @param request
	 * @param response
	 * @return compare operators
	 */
	@ApiOperation(value = "Fetch all the Asset parameter Threshold Compare Operators Based on parameterTypeId.")
	@RequestMapping(value = "/assetParameterThresholdCompareOperators/{parameterTypeId}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = { "application/json" })
	public EnumsDto getAssetParameterThresholdCompareOperatorsById(@PathVariable("parameterTypeId") int parameterTypeId, HttpServletRequest request, HttpServletResponse response) {
		// parameterTypeId is a primitive int, so a non-numeric path segment fails conversion and
		// this method is never invoked.
		log.debug("GET (getAssetParameterThresholdCompareOperatorsById) - {}", request.getRequestURI());
		EnumsDto enumsDto = new EnumsDto();
		enumsDto.setEnumsList(enumManager.getAssetParameterThresholdCompareOperatorsById(parameterTypeId));
		return enumsDto;
	}		
	
	
	/**
	 * Trip templates only; the restore set is served by the separate endpoint below, and both
	 * lists come from NotificationManager.
	 */
	@ApiOperation(value = "Fetch the Notification Trip Template for Asset Parameter Threshold.")
	@RequestMapping(value = "/parameterTripNotificationTemplates", method = RequestMethod.GET)
	public NotificationTemplatesDto getParameterTripNotificationTemplates(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getParameterTripNotificationTemplates) - {}", request.getRequestURI());
		NotificationTemplatesDto notificationTemplatesDto = new NotificationTemplatesDto();
		// A fresh wrapper is built per request, so no response object is shared between calls.
		notificationTemplatesDto.setNotificationTemplateList(notificationManager.getParameterTripNotificationTemplates());
		return notificationTemplatesDto;
	}	
	
	/**
	 * Mirrors the trip-template endpoint, differing only in calling
	 * getParameterRestoreNotificationTemplates.
	 */
	@ApiOperation(value = "Fetch the Notification Restore Template for Asset Parameter Threshold.")
	@RequestMapping(value = "/parameterRestoreNotificationTemplates", method = RequestMethod.GET)
	public NotificationTemplatesDto getParameterRestoreNotificationTemplates(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getParameterRestoreNotificationTemplates) - {}", request.getRequestURI());
		NotificationTemplatesDto notificationTemplatesDto = new NotificationTemplatesDto();
		notificationTemplatesDto.setNotificationTemplateList(notificationManager.getParameterRestoreNotificationTemplates());
		return notificationTemplatesDto;
	}	
	
	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		// Used by the threshold read, save and delete endpoints; any of them fails if this was
		// never called.
		this.assetManager = assetManager;
	}

	/**
	 * @return the enumManager
	 */
	public EnumManager getEnumManager() {
		return enumManager;
	}

	/**
	 * @param enumManager the enumManager to set
	 */
	public void setEnumManager(EnumManager enumManager) {
		// Only the two compare-operator endpoints dereference enumManager, so the threshold
		// endpoints still work if it is unset.
		this.enumManager = enumManager;
	}

	/**
	 * @return the notificationManager
	 */
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * @param notificationManager the notificationManager to set
	 */
	public void setNotificationManager(NotificationManager notificationManager) {
		// Only the two notification-template endpoints dereference notificationManager.
		this.notificationManager = notificationManager;
	}

}
