/*
 * Holds one dated wattage reading as a DateTimeDto and a double. The constructor can set both at
 * once, or the setters one at a time. Nothing is validated, so a default instance has a null date
 * and 0.0 usage.
 */
package com.evvato.rms.dto.energy;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

public class EnergyConsumptionHistoryDto extends BaseDto {
	private static final long serialVersionUID = -3109658056804576859L;

	private DateTimeDto date;
	
	private double wattageUsage; 
	
	public EnergyConsumptionHistoryDto() {
		
	}
	
	public EnergyConsumptionHistoryDto(DateTimeDto date, double wattageUsage) {
		this.date = date;
		this.wattageUsage = wattageUsage;
	}

	public DateTimeDto getDate() {
		return date;
	}

	public void setDate(DateTimeDto date) {
		this.date = date;
	}

	public double getWattageUsage() {
		return wattageUsage;
	}

	public void setWattageUsage(double wattageUsage) {
		this.wattageUsage = wattageUsage;
	}
	
}
