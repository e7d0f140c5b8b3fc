/*
 * Carries one event booking with the minutes elapsed and remaining, both given by the creator. The
 * raw counts are exposed as longs and also as display strings from DateTimeUtils.getFormattedTime.
 * The strings are built on every call, so they follow any later setter change.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.util.DateTimeUtils;

public class ActiveEventBookingUpdateEvent {
	
	private RmsEventBooking eventBooking;
	/**
	 * Nothing here checks the sign of either count or that the two agree with the booking's span.
	 */
	private long elapsedMinutes;
	private long remainingMinutes;
	
	public ActiveEventBookingUpdateEvent(RmsEventBooking eventBooking, long elapsedMinutes, long remainingMinutes) {
		this.eventBooking = eventBooking;
		this.elapsedMinutes = elapsedMinutes;
		this.remainingMinutes = remainingMinutes;
	}
	
	
	/**********************************************************************************
	 * Accessors
	 *********************************************************************************/

	public RmsEventBooking getEventBooking() {
		return eventBooking;
	}

	public void setEventBooking(RmsEventBooking eventBooking) {
		this.eventBooking = eventBooking;
	}

	public long getElapsedMinutes() {
		return elapsedMinutes;
	}
	
	/**
	 * Formatted from the current elapsedMinutes each call; no string is cached.
	 */
	public String getElapsedTime() {
		return DateTimeUtils.getFormattedTime(elapsedMinutes);
	}

	public void setElapsedMinutes(long elapsedMinutes) {
		this.elapsedMinutes = elapsedMinutes;
	}

	public long getRemainingMinutes() {
		return remainingMinutes;
	}
	
	public String getRemainingTime() {
		return DateTimeUtils.getFormattedTime(remainingMinutes);
	}

	public void setRemainingMinutes(long remainingMinutes) {
		this.remainingMinutes = remainingMinutes;
	}


	/**********************************************************************************
	 * Overrides
	 *********************************************************************************/
	
	@Override
	public String toString() {
		// Includes the booking's own toString, so its output nests inside this one.
		return "ActiveEventBookingUpdateEvent [eventBooking=" + eventBooking + ", elapsedMinutes=" + elapsedMinutes
				+ ", remainingMinutes=" + remainingMinutes + "]";
	}
	
	
}
