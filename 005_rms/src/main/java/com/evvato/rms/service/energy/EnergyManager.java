package com.evvato.rms.service.energy;

import com.evvato.rms.dto.energy.EnergyConsumptionHistorySummaryDto;
import com.evvato.rms.dto.energy.EnergyConsumptionSummaryDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface EnergyManager {	
	
	/**
	 * Provide energy consumption for a location.
	 * 
	 * @param locationId
	 * @return EnergyConsumptionSummaryDto
	 */
	@Transactional(readOnly = true)
	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	public EnergyConsumptionSummaryDto getEnergyConsumptionByLocation(Long locationId);
	
	/**
	 * Provide energy consumption for a location group.  
	 * 
	 * @param locationGroupId
	 * @return EnergyConsumptionSummaryDto
	 */
	@Transactional(readOnly = true)
	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	public EnergyConsumptionSummaryDto getEnergyConsumptionByGroup(Long locationGroupId);
	
	/**
	 * Provide historical energy consumption data for a location
	 * 
	 * @param locationId
	 * @param intervalType - EnergyConsumptionHistoryType (Int value)
	 * @param interval (Integer, ex: 12 x Monthly interval)
	 * @return EnergyConsumptionHistorySummaryDto
	 */
	@Transactional(readOnly = true)
	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByLocation(Long locationId, int intervalType, int interval);	
	
	/**
	 * Provide historical energy consumption data for all locations within a location group
	 * 
	 * @param locationGroupId
	 * @param intervalType - EnergyConsumptionHistoryType (Int value)
	 * @param interval (Integer, ex: 12 x Monthly interval)
	 * @return EnergyConsumptionHistorySummaryDto
	 */
	@Transactional(readOnly = true)
	@Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
	public EnergyConsumptionHistorySummaryDto getHistoricalEnergyConsumptionByGroup(Long locationGroupId, int intervalType, int interval);

}
