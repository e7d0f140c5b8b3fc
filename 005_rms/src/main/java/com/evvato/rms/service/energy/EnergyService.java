/*
 * Declares the service layer behind the energy manager, which returns model summaries rather than
 * DTOs. The current-consumption methods take only a location or group ID. The history methods also
 * take the caller's user name, an already-typed EnergyConsumptionHistoryType and the number of
 * intervals to cover.
 */
package com.evvato.rms.service.energy;

import com.evvato.rms.enumeration.energy.EnergyConsumptionHistoryType;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;
import com.evvato.rms.model.energy.EnergyConsumptionSummary;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface EnergyService {
	//Energy Consumption
	@Transactional(readOnly = true)
	EnergyConsumptionSummary getEnergyConsumptionByLocation(Long locationId);

	@Transactional(readOnly = true)
	EnergyConsumptionSummary getEnergyConsumptionByGroup(Long locationGroupId);
	
	@Transactional(readOnly = true)
	EnergyConsumptionHistorySummary getHistoricalEnergyConsumptionByLocation(String userName, Long locationId, EnergyConsumptionHistoryType intervalType, int interval);	
	
	@Transactional(readOnly = true)
	EnergyConsumptionHistorySummary getHistoricalEnergyConsumptionByGroup(String userName, Long locationGroupId, EnergyConsumptionHistoryType intervalType, int interval);	
	
}
