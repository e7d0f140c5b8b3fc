/*
 * Lists the time granularities of energy consumption history. getCalendarType turns each one into
 * a java.util.Calendar field constant for date arithmetic. valueOf(int) decodes integer codes that
 * follow declaration order.
 */
package com.evvato.rms.enumeration.energy;

import java.io.Serializable;
import java.util.Calendar;

public enum EnergyConsumptionHistoryType implements Serializable
{
	YEARLY("YEARLY"),
	MONTHLY("MONTHLY"),
	DAILY("DAILY"),
	HOURLY("HOURLY");
	
	private String name;
	
	private EnergyConsumptionHistoryType(String name) 
	{
		this.name = name;
	}
	
	/**
	 * Returns the Calendar field that matches the granularity, so MONTHLY gives Calendar.MONTH; a
	 * null argument throws NullPointerException at the switch.
	 */
	public static int getCalendarType(EnergyConsumptionHistoryType reportType)
	{
		switch (reportType)
		{
			case YEARLY:	return Calendar.YEAR;
			case MONTHLY:	return Calendar.MONTH;
			case DAILY:		return Calendar.DAY_OF_YEAR;
			case HOURLY:	return Calendar.HOUR;
			
			default:		return Calendar.DAY_OF_YEAR;
		}
	}

	/**
	 * Appends the ordinal to the label, so DAILY prints as DAILY(2).
	 */
	public String toString() { return name + "(" + ordinal() + ")"; };
	
	public static EnergyConsumptionHistoryType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return YEARLY;
			case 1: 	return MONTHLY;
			case 2:		return DAILY;
			case 3: 	return HOURLY;
			
			// Unknown codes fall back to DAILY, the same choice getCalendarType makes in its
			// default branch.
			default:	 return DAILY;
		}
	}
}
