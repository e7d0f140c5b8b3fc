/*
 * Pairs an event booking with the number of minutes until it starts. Both are stored as given and
 * can be replaced through the setters after construction.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsEventBooking;

public class NextActiveEventBookingUpdateEvent 
{
	private RmsEventBooking eventBooking;
	/**
	 * Plain long with no range check; the constructor and setter store any value, negative ones
	 * included.
	 */
	private long minutesUntilStart;
	
	public NextActiveEventBookingUpdateEvent(RmsEventBooking eventBooking, long minutesUntilStart) 
	{
		this.eventBooking = eventBooking;
		this.minutesUntilStart = minutesUntilStart;
	}

	public RmsEventBooking getEventBooking() 
	{
		return eventBooking;
	}

	public void setEventBooking(RmsEventBooking eventBooking) 
	{
		this.eventBooking = eventBooking;
	}

	public long getMinutesUntilStart()
	{
		return minutesUntilStart;
	}

	public void setMinutesUntilStart(long minutesUntilStart) 
	{
		this.minutesUntilStart = minutesUntilStart;
	}

	@Override
	public String toString() 
	{
		return "NextActiveEventBookingUpdateEvent [eventBooking=" + eventBooking + ", minutesUntilStart="
				+ minutesUntilStart + "]";
	}
	
}
