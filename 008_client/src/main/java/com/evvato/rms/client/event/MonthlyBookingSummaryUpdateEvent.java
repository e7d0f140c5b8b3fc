/*
 * Carries a location id and its monthly booking summary to
 * RmsSchedulingEventListener.monthlyBookingSummaryUpdated. Both values are stored as given and can
 * be replaced through the setters after construction.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsMonthlyBookingSummary;

public class MonthlyBookingSummaryUpdateEvent
{
	/**
	 * Boxed Long, so it may be null; toString then prints "locationId=null".
	 */
	private Long locationId;
	
	private RmsMonthlyBookingSummary monthlyBookingSummary;

	public MonthlyBookingSummaryUpdateEvent(Long locationId, RmsMonthlyBookingSummary monthlyBookingSummary) 
	{
		this.locationId = locationId;
		this.monthlyBookingSummary = monthlyBookingSummary;
	}

	public Long getLocationId() 
	{
		return locationId;
	}

	public void setLocationId(Long locationId) 
	{
		this.locationId = locationId;
	}

	public RmsMonthlyBookingSummary getMonthlyBookingSummary() 
	{
		return monthlyBookingSummary;
	}

	public void setMonthlyBookingSummary(RmsMonthlyBookingSummary monthlyBookingSummary) 
	{
		this.monthlyBookingSummary = monthlyBookingSummary;
	}

	@Override
	public String toString() 
	{
		return "MonthlyBookingSummaryUpdateEvent [locationId=" + locationId + ", monthlyBookingSummary="
				+ monthlyBookingSummary + "]";
	}
	
}
