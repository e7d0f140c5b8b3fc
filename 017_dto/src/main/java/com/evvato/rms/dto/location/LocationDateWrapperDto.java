/*
 * Pairs a location id with a single day. Jackson reads and writes the day as a plain date string.
 */
package com.evvato.rms.dto.location;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class LocationDateWrapperDto
{
	/**
	 * A primitive long, so it reads 0 when it is never set or is absent from the input.
	 */
	private long locationId;

	/**
	 * Only year, month and day are written, so any time-of-day part of the Date is dropped on
	 * output.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	private Date scheduledDay;

	public long getLocationId()
	{
		return locationId;
	}

	public void setLocationId(long locationId)
	{
		this.locationId = locationId;
	}

	public Date getScheduledDay()
	{
		return scheduledDay;
	}

	public void setScheduledDay(Date scheduledDay)
	{
		this.scheduledDay = scheduledDay;
	}
}
