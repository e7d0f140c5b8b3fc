package com.evvato.rms.rest.ui.controller.hotlist;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.asset.AssetsDto;
import com.evvato.rms.dto.asset.SystemStatusDto;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleEventsDto;
import com.evvato.rms.dto.energy.EnergyConsumptionHistorySummaryDto;
import com.evvato.rms.dto.energy.EnergyConsumptionSummaryDto;
import com.evvato.rms.dto.location.LocationDateWrapperDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.controlmacro.ControlMacroManager;
import com.evvato.rms.service.energy.EnergyManager;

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

/**
 * Controller for requests related to System Overview widgets
 */
@RestController

public class HotlistWidgetController extends BaseController {

    /**
     * Assigned by a field initialiser, so the trace call in the constructor can use it.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * This and the two managers below are set only through their setters. Each endpoint calls its
     * manager unchecked, so an unwired field gives a NullPointerException.
     */
    private EnergyManager energyManager;
    
    private AssetManager assetManager;
    
    private ControlMacroManager controlMacroManager;
    
    public HotlistWidgetController() {
    	log.trace("HotlistWidgetController() constructed");
    }
    
    /**
	 * Retrieve Energy consumption information at the location level based on the input location id.
	 * 
	 * @param locationId
	 * @return EnergyConsumptionSummaryDto
	 */
	@RequestMapping(value="/getEnergyConsumptionByLocationId/{locationId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
	public EnergyConsumptionSummaryDto getEnergyConsumptionByLocation(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getEnergyConsumptionByLocation) - {}", request.getRequestURI());
		// locationId comes from the path. A segment that cannot be converted to Long fails binding
		// and never reaches this method.
		return energyManager.getEnergyConsumptionByLocation(locationId);
	}
	
	/**
	 * Retrieve Energy consumption information for the input location group id.
	 * 
	 * @param groupId
	 * @return EnergyConsumptionSummaryDto
	 */
	@RequestMapping(value="/getEnergyConsumptionByGroupId/{groupId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
	public EnergyConsumptionSummaryDto getEnergyConsumptionByGroup(@PathVariable("groupId") Long groupId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getEnergyConsumptionByGroup) - {}", request.getRequestURI());
		return energyManager.getEnergyConsumptionByGroup(groupId);
	}
	
	 /**
     * Retrieve historical Energy consumption information at the location level.
     * @param locationId
     * @param intervalType
     * @param interval
     * @return EnergyConsumptionHistorySummaryDto
     */
	@RequestMapping(value="/getHistoricalEnergyConsumptionByLocationId/{locationId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByLocation(@PathVariable("locationId") Long locationId,@RequestParam int intervalType, @RequestParam int interval, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getHistoricalEnergyConsumptionByLocation) - {}", request.getRequestURI());
    	// intervalType and interval are required primitive ints, so a request missing either is
    	// rejected by Spring. Their values are forwarded unvalidated, and their meaning is left to
    	// the manager.
    	return energyManager.getHistoricalEnergyConsumptionByLocation(locationId,intervalType,interval);
	}
    
	
	/**
     * Retrieve historical Energy consumption information at the location group level.
     * @param groupId
     * @param intervalType
     * @param interval
     * @return EnergyConsumptionHistorySummaryDto
     */
	@RequestMapping(value="/getHistoricalEnergyConsumptionByGroupId/{groupId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByGroup(@PathVariable("groupId") Long groupId,@RequestParam int intervalType, @RequestParam int interval, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getHistoricalEnergyConsumptionByGroup) - {}", request.getRequestURI());
    	// This mirrors the location variant, keyed by group id instead. The same required interval
    	// parameters are passed through unchanged.
    	return energyManager.getHistoricalEnergyConsumptionByGroup(groupId,intervalType,interval);
	}
    
    
    
    /**
     * Retrieves the assets and their parameters for the given parameterTypes and LocationId.
     * @param locationId
     * @param parameterTypes
     * @param request
     * @param response
     * @return AssetsDto
     */
    @RequestMapping(value="/assetParameterUsageByLocationId/{locationId}", method=RequestMethod.POST, produces=MediaType.APPLICATION_JSON_VALUE)
    public AssetsDto getAssetParamUsageByLocation(@PathVariable("locationId") Long locationId, @RequestBody List<Integer> parameterTypes, HttpServletRequest request, HttpServletResponse response) {
    	log.info("GET (getAssetParamUsageByLocation) - {}", request.getRequestURI());
    	
    	// parameterTypes is bound from the request body as a JSON list of integers. The manager's
    	// result becomes the assets of a new AssetsDto.
    	AssetsDto assetsDto = new AssetsDto();
    	assetsDto.setAssets(assetManager.getAssetsAndParametersByParameterTypesAndLocationId(parameterTypes, locationId));
    	return assetsDto;
    }
    
    /**
     * Provides paged system status information of the assets for the given location group id.
     * @param locationGroupId
     * @param rowStart
     * @param numOfRecords
     * @param request
     * @param response
     * @return PagedResultDto<SystemStatusDto>
     */
    @RequestMapping(value="/getSystemStatusByGroupId/{locationGroupId}", method=RequestMethod.GET, produces=MediaType.APPLICATION_JSON_VALUE)
    public PagedResultDto<SystemStatusDto> getPagedSystemStatus(@PathVariable("locationGroupId") Long locationGroupId, @RequestParam int rowStart, @RequestParam int numOfRecords, HttpServletRequest request, HttpServletResponse response) {
    	log.info("GET (getSystemStatusByGroupId) - {}", request.getRequestURI());
    	// rowStart and numOfRecords are required and are not range-checked here. Zero or negative
    	// values reach the manager exactly as sent.
    	return assetManager.getPagedSystemStatus(locationGroupId, rowStart, numOfRecords);
    }
 
    
    /**
	 * It is fetching only the macro schedule events information for a particular location id and date
	 * 
	 * @param locationDateWrapperDto
	 * @param request
	 * @param response
	 * @return ControlMacroScheduleEventsDto 
	 */
	@RequestMapping(value="/getControlMacroScheduleEvents", method=RequestMethod.POST, produces=MediaType.APPLICATION_JSON_VALUE)
	public ControlMacroScheduleEventsDto getControlMacroScheduleEvents(@RequestBody LocationDateWrapperDto locationDateWrapperDto, HttpServletRequest request, HttpServletResponse response) {
    	log.debug("POST (getControlMacroScheduleEvents) - {}", request.getRequestURI());
    	// The body is required, and only its location id and scheduled day are used, both passed
    	// unchanged. The returned events are wrapped in a new ControlMacroScheduleEventsDto.
    	ControlMacroScheduleEventsDto macroScheduleEvents = new ControlMacroScheduleEventsDto();
    	macroScheduleEvents.setScheduleEvents(controlMacroManager.getScheduleEvents(locationDateWrapperDto.getLocationId(),locationDateWrapperDto.getScheduledDay()));
    	return macroScheduleEvents;
	}
    
	public EnergyManager getEnergyManager() {
		return energyManager;
	}

	public void setEnergyManager(EnergyManager energyManager) {
		this.energyManager = energyManager;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public ControlMacroManager getControlMacroManager() {
		return controlMacroManager;
	}

	public void setControlMacroManager(ControlMacroManager controlMacroManager) {
		this.controlMacroManager = controlMacroManager;
	}


}
