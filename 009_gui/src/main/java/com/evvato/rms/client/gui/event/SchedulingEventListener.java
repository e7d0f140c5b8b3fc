/*
 * Every scheduling handler follows the same path: it logs the event at debug level, asks the
 * TouchPanelCache for the panels attached to the event's location, and then pushes an update to
 * each of those panels through one or more view controllers. The cache and the three controllers
 * have no defaults and are set only through setters, so each one must be injected before the first
 * event that uses it arrives. Booking start and booking end both refresh the home view and reset
 * the hourly view to the current time, and only a start also wakes the panel.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.ActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.EventBookingUpdateEvent;
import com.evvato.rms.client.event.EventBookingsUpdateEvent;
import com.evvato.rms.client.event.MonthlyBookingSummaryUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.gui.controller.CalendarViewController;
import com.evvato.rms.client.gui.controller.HourlyDayViewController;
import com.evvato.rms.client.gui.controller.SchedulingHomeViewController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.util.List;

/**
 * Class that implements a listener for the various Scheduling events that may be published. 
 * This listener will populate the relevant Scheduling view controllers (HourlyDayViewController, 
 * SchedulingHomeViewController, and CalendarViewController) to update the UI in response to the
 * received events.
 *
 */
public class SchedulingEventListener implements RmsSchedulingEventListener {
	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * Maps a location to its touch panels; the booking start and end handlers look up by the
	 * booking's location object, while the other handlers look up by a location id.
	 */
	private TouchPanelCache touchPanelCache;
	private HourlyDayViewController hourlyDayViewController;
	private SchedulingHomeViewController schedulingHomeViewController;
	private CalendarViewController calendarViewController;

	@Override
	public void eventBookingStarted(EventBookingUpdateEvent eventBookingUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received event booking started event: " + eventBookingUpdateEvent);
		}
		// If the cache returns an empty list for this location, the loop does nothing and no view
		// is refreshed.
		List<TouchPanel> touchPanels = touchPanelCache
				.getTouchPanels(eventBookingUpdateEvent.getEventBooking().getLocation());
		for (TouchPanel touchPanel : touchPanels) {
			schedulingHomeViewController.updateView(touchPanel);
			hourlyDayViewController.showHourlyViewForCurrentTime(touchPanel);
			// Waking comes after both views are refreshed for this panel; the ended handler below
			// performs the same two refreshes but never wakes the panel.
			touchPanel.wake();
		}
	}

	@Override
	public void eventBookingEnded(EventBookingUpdateEvent eventBookingUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received event booking ended event: " + eventBookingUpdateEvent);
		}
		List<TouchPanel> touchPanels = touchPanelCache
				.getTouchPanels(eventBookingUpdateEvent.getEventBooking().getLocation());
		for (TouchPanel touchPanel : touchPanels) {
			schedulingHomeViewController.updateView(touchPanel);
			hourlyDayViewController.showHourlyViewForCurrentTime(touchPanel);
		}
	}

	@Override
	public void activeEventBookingsUpdate(ActiveEventBookingsUpdateEvent activeEventBookingsUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received active event bookings update event: " + activeEventBookingsUpdateEvent);
		}
		// Each panel at the location gets the same list of per-booking update events taken from
		// the aggregate event.
		List<TouchPanel> touchPanels = touchPanelCache.getTouchPanels(activeEventBookingsUpdateEvent.getLocationId());
		for (TouchPanel touchPanel : touchPanels) {
			schedulingHomeViewController.updateActiveEventBookingsView(touchPanel,
					activeEventBookingsUpdateEvent.getActiveEventBookingUpdateEvents());
		}
	}

	@Override
	public void nextActiveEventBookingsUpdate(NextActiveEventBookingsUpdateEvent nextActiveEventBookingsUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received next active event bookings update event: " + nextActiveEventBookingsUpdateEvent);
		}
		List<TouchPanel> touchPanels = touchPanelCache
				.getTouchPanels(nextActiveEventBookingsUpdateEvent.getLocationId());
		for (TouchPanel touchPanel : touchPanels) {
			// Only the home view is updated here; the hourly and calendar views are not refreshed
			// for changes to the next bookings.
			schedulingHomeViewController.updateNextActiveEventBookingsView(touchPanel,
					nextActiveEventBookingsUpdateEvent.getNextActiveEventBookingUpdateEvents());
		}
	}

	@Override
	public void eventBookingsUpdated(EventBookingsUpdateEvent eventBookingsUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received event bookings updated event: " + eventBookingsUpdateEvent);
		}
		// The booking list is read once before the loop, and that same list is handed to the
		// hourly view of every panel at the location.
		List eventBookings = eventBookingsUpdateEvent.getEventBookings();
		List<TouchPanel> touchPanels = touchPanelCache.getTouchPanels(eventBookingsUpdateEvent.getLocationId());
		for (TouchPanel touchPanel : touchPanels) {
			// The hourly view receives the new bookings before the home view is refreshed for the
			// same panel.
			hourlyDayViewController.updateView(touchPanel, eventBookings);
			schedulingHomeViewController.updateView(touchPanel);
		}
	}

	@Override
	public void monthlyBookingSummaryUpdated(MonthlyBookingSummaryUpdateEvent monthlyBookingSummaryUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received monthly booking summary updated event: " + monthlyBookingSummaryUpdateEvent);
		}
		List<TouchPanel> touchPanels = touchPanelCache.getTouchPanels(monthlyBookingSummaryUpdateEvent.getLocationId());
		for (TouchPanel touchPanel : touchPanels) {
			// The summary's contents are not passed on; for each panel the calendar controller
			// only receives the panel and updates its month and year selection.
			calendarViewController.updateMonthAndYearSelection(touchPanel);
		}
	}

	public TouchPanelCache getTouchPanelCache() {
		return touchPanelCache;
	}

	/**
	 * Must be set before any event is handled, since every handler starts with a lookup in this
	 * cache.
	 */
	public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
		this.touchPanelCache = touchPanelCache;
	}

	public HourlyDayViewController getHourlyDayViewController() {
		return hourlyDayViewController;
	}

	/**
	 * Used by the booking start, booking end and bulk bookings update handlers.
	 */
	public void setHourlyDayViewController(HourlyDayViewController hourlyDayViewController) {
		this.hourlyDayViewController = hourlyDayViewController;
	}

	public SchedulingHomeViewController getSchedulingHomeViewController() {
		return schedulingHomeViewController;
	}

	/**
	 * Used by every handler except the monthly summary one.
	 */
	public void setSchedulingHomeViewController(SchedulingHomeViewController schedulingHomeViewController) {
		this.schedulingHomeViewController = schedulingHomeViewController;
	}

	public CalendarViewController getCalendarViewController() {
		return calendarViewController;
	}

	/**
	 * Used only by the monthly summary handler.
	 */
	public void setCalendarViewController(CalendarViewController calendarViewController) {
		this.calendarViewController = calendarViewController;
	}
}
