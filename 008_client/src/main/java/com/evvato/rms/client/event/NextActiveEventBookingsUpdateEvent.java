/*
 * Carries a location id and a list to RmsSchedulingEventListener.nextActiveEventBookingsUpdate.
 * The list is stored by reference, so changes the caller makes to it after construction show
 * through the getter.
 */
package com.evvato.rms.client.event;

import java.util.List;

public class NextActiveEventBookingsUpdateEvent 
{
	private Long locationId;
	
	/**
	 * Raw List with no element type, so readers must cast each element themselves. toString relies
	 * on the list's own toString, and prints "null" when no list was given.
	 */
	private List nextActiveEventBookingUpdateEvents;

	public NextActiveEventBookingsUpdateEvent(Long locationId, List nextActiveEventBookingUpdateEvents) 
	{
		this.locationId = locationId;
		this.nextActiveEventBookingUpdateEvents = nextActiveEventBookingUpdateEvents;
	}

	public Long getLocationId() 
	{
		return locationId;
	}

	public void setLocationId(Long locationId) 
	{
		this.locationId = locationId;
	}

	public List getNextActiveEventBookingUpdateEvents() 
	{
		return nextActiveEventBookingUpdateEvents;
	}

	public void setNextActiveEventBookingUpdateEvents(List nextActiveEventBookingUpdateEvents) 
	{
		this.nextActiveEventBookingUpdateEvents = nextActiveEventBookingUpdateEvents;
	}

	@Override
	public String toString() 
	{
		return "NextActiveEventBookingsUpdateEvent [locationId=" + locationId + ", nextActiveEventBookingUpdateEvents="
				+ nextActiveEventBookingUpdateEvents + "]";
	}
	
}
