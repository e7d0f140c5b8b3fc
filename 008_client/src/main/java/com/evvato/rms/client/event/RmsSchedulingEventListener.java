package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to scheduling events.
 */
public interface RmsSchedulingEventListener
{
	/**
	 * Start and end share EventBookingUpdateEvent, so the method called tells which transition
	 * happened.
	 */
	public void eventBookingStarted(EventBookingUpdateEvent eventBookingUpdateEvent);
	
	public void eventBookingEnded(EventBookingUpdateEvent eventBookingUpdateEvent);
	
	public void activeEventBookingsUpdate(ActiveEventBookingsUpdateEvent activeEventBookingsUpdateEvent);
	
	/**
	 * The list inside this event is untyped, so implementers must cast its elements.
	 */
	public void nextActiveEventBookingsUpdate(NextActiveEventBookingsUpdateEvent nextActiveEventBookingsUpdateEvent);
	
	public void eventBookingsUpdated(EventBookingsUpdateEvent eventBookingsUpdateEvent);
	
	public void monthlyBookingSummaryUpdated(MonthlyBookingSummaryUpdateEvent monthlyBookingSummaryUpdateEvent);
}//end of RmsSchedulingEventListener
