/*
 * Groups the active-booking updates for one location into a single event. The list is stored by
 * reference, not copied, so later changes the caller makes to it show through the getter.
 */
package com.evvato.rms.client.event;

import java.util.List;

public class ActiveEventBookingsUpdateEvent {
	
	private Long locationId;
	/**
	 * Untyped list; nothing here checks the element type or nulls.
	 */
	private List activeEventBookingUpdateEvents;
	
	public ActiveEventBookingsUpdateEvent(Long locationId, List activeEventBookingUpdateEvents) {
		this.locationId = locationId;
		this.activeEventBookingUpdateEvents = activeEventBookingUpdateEvents;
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

	public List getActiveEventBookingUpdateEvents() {
		return activeEventBookingUpdateEvents;
	}

	public void setActiveEventBookingUpdateEvents(List activeEventBookingUpdateEvents) {
		this.activeEventBookingUpdateEvents = activeEventBookingUpdateEvents;
	}


	@Override
	public String toString() {
		return "ActiveEventBookingsUpdateEvent [locationId=" + locationId + ", activeEventBookingUpdateEvents="
				+ activeEventBookingUpdateEvents + "]";
	}
	
	

}
