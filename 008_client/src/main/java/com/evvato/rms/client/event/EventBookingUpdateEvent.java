/*
 * Mutable holder for one event booking that has been updated.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsEventBooking;

public class EventBookingUpdateEvent {
	
	private RmsEventBooking eventBooking;
	
	public EventBookingUpdateEvent(RmsEventBooking eventBooking) {
		this.eventBooking = eventBooking;
	}

	public RmsEventBooking getEventBooking() {
		return eventBooking;
	}

	public void setEventBooking(RmsEventBooking eventBooking) {
		this.eventBooking = eventBooking;
	}

	@Override
	public String toString() {
		return "EventBookingUpdateEvent [eventBooking=" + eventBooking + "]";
	}
	
	
	

}
