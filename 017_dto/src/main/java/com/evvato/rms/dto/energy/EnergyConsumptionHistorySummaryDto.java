/*
 * Pairs a list of dated readings with a total, as two independent fields that the constructor or
 * setters fill with whatever the caller passes.
 */
package com.evvato.rms.dto.energy;

import com.evvato.rms.dto.BaseDto;

import java.util.List;

public class EnergyConsumptionHistorySummaryDto extends BaseDto {
	private static final long serialVersionUID = -3883993956494417749L;
	
	/**
	 * The list is stored by reference, not copied, so later changes through the caller's list show
	 * up here. It is null after the no-argument constructor.
	 */
	private List<EnergyConsumptionHistoryDto> energyConsumptionHistories;
	
	/**
	 * Nothing here computes this from the list, so keeping it equal to the sum of the readings'
	 * wattageUsage is up to the caller.
	 */
	private double totalWattageUsage;
	
	public EnergyConsumptionHistorySummaryDto() {
		
	}
	
	public EnergyConsumptionHistorySummaryDto(List<EnergyConsumptionHistoryDto> energyConsumptionHistories,
			double totalWattageUsage) {
		this.energyConsumptionHistories = energyConsumptionHistories;
		this.totalWattageUsage = totalWattageUsage;
	}

	public List<EnergyConsumptionHistoryDto> getEnergyConsumptionHistories() {
		return energyConsumptionHistories;
	}

	public void setEnergyConsumptionHistories(List<EnergyConsumptionHistoryDto> energyConsumptionHistories) {
		this.energyConsumptionHistories = energyConsumptionHistories;
	}

	public double getTotalWattageUsage() {
		return totalWattageUsage;
	}

	public void setTotalWattageUsage(double totalWattageUsage) {
		this.totalWattageUsage = totalWattageUsage;
	}
	
}
