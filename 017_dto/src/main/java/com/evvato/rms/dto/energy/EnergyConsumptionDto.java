/*
 * Carries one asset type paired with a wattage figure as two plain fields with no checks; the
 * two-argument constructor sets both, while the no-argument one leaves assetType null and
 * wattageUsage at 0.0.
 */
package com.evvato.rms.dto.energy;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetTypeDto;

public class EnergyConsumptionDto extends BaseDto {
	private static final long serialVersionUID = 8458726362109742362L;
	
	private AssetTypeDto assetType;
	
	private double wattageUsage; 

	public EnergyConsumptionDto() {
		
	}
	
	public EnergyConsumptionDto(AssetTypeDto assetType, double wattageUsage) {
		this.assetType = assetType;
		this.wattageUsage = wattageUsage;
	}

	public AssetTypeDto getAssetType() {
		return assetType;
	}


	public void setAssetType(AssetTypeDto assetType) {
		this.assetType = assetType;
	}


	public double getWattageUsage() {
		return wattageUsage;
	}


	public void setWattageUsage(double wattageUsage) {
		this.wattageUsage = wattageUsage;
	}
	
}
