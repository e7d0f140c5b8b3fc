/*
 * Bundles per-asset-type consumption entries with an overall total; both are stored exactly as
 * given, with no calculation.
 */
package com.evvato.rms.dto.energy;

import com.evvato.rms.dto.BaseDto;

import java.util.List;

public class EnergyConsumptionSummaryDto extends BaseDto {
	private static final long serialVersionUID = -2258037640453351878L;

	/**
	 * Kept as the same list reference passed to the constructor or setter; null when built with
	 * the no-argument constructor.
	 */
	private List<EnergyConsumptionDto> energyConsumptionDtos;
	
	/**
	 * Not derived from the list here. For entries of 40.0 and 60.0, a caller keeping the two in
	 * step would pass 100.0.
	 */
	private double totalWattageUsage;
	
	public EnergyConsumptionSummaryDto() {
		
	}

	public EnergyConsumptionSummaryDto(List<EnergyConsumptionDto> energyConsumptionDtos, double totalWattageUsage) {
		this.energyConsumptionDtos = energyConsumptionDtos;
		this.totalWattageUsage = totalWattageUsage;
	}

	public List<EnergyConsumptionDto> getEnergyConsumptionDtos() {
		return energyConsumptionDtos;
	}

	public void setEnergyConsumptionDtos(List<EnergyConsumptionDto> energyConsumptionDtos) {
		this.energyConsumptionDtos = energyConsumptionDtos;
	}

	public double getTotalWattageUsage() {
		return totalWattageUsage;
	}

	public void setTotalWattageUsage(double totalWattageUsage) {
		this.totalWattageUsage = totalWattageUsage;
	}
	
}
