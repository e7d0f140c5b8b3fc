/*
 * Groups the event booking updates for one location. getEventBookings unwraps them into a plain
 * list of bookings. The update list is held by reference and not copied.
 */
package com.evvato.rms.client.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBookingsUpdateEvent {
	
	private Long locationId;
	private List eventBookingUpdateEvents;
	
	public EventBookingsUpdateEvent(Long locationId, List eventBookingUpdateEvents) {
		this.locationId = locationId;
		this.eventBookingUpdateEvents = eventBookingUpdateEvents;
	}

	
	/******************************************************************************************
	 * Accessors
	 *****************************************************************************************/
	
	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public List getEventBookingUpdateEvents() {
		return eventBookingUpdateEvents;
	}

	public void setEventBookingUpdateEvents(List eventBookings) {
		this.eventBookingUpdateEvents = eventBookings;
	}
	
	/**
	 * Builds a new list on each call, keeping order; e.g. two update events give a two-element
	 * list of their bookings. A non-EventBookingUpdateEvent element throws ClassCastException, and
	 * a null list throws NullPointerException.
	 */
	public List getEventBookings() {
		List eventBookings = new ArrayList();
		for (Iterator i = eventBookingUpdateEvents.iterator(); i.hasNext();) {
			EventBookingUpdateEvent event = (EventBookingUpdateEvent)i.next();
			eventBookings.add(event.getEventBooking());
		}
		return eventBookings;
	}


	@Override
	public String toString() {
		// Labels the update events as eventBookings, so the logged elements are
		// EventBookingUpdateEvent strings.
		return "EventBookingsUpdateEvent [locationId=" + locationId + ", eventBookings=" + eventBookingUpdateEvents
				+ "]";
	}
	
	

}
