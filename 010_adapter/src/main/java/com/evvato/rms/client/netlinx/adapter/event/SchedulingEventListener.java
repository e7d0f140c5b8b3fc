/*
 * Converts RMS scheduling callbacks into NetLinx custom events on address 6, using the base
 * class's sendCustomEvent to carry each payload as an encoded structure. Bookings become
 * RmsEventBookingStructure objects. A monthly summary becomes one summary event followed by one
 * event per daily count. Event ids are 1 for started, 2 for ended, 6 for updated, 7 for the
 * summary, 8 for active, 9 for next active and 10 for each daily count. Every handler first calls
 * initServiceProviders, which fills the shared client and location service fields the first time
 * the services can be found.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.ActiveEventBookingUpdateEvent;
import com.evvato.rms.client.event.ActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.EventBookingUpdateEvent;
import com.evvato.rms.client.event.EventBookingsUpdateEvent;
import com.evvato.rms.client.event.MonthlyBookingSummaryUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsDailyCounts;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDailyCountStructure;
import com.evvato.rms.client.netlinx.adapter.structure.RmsEventBookingStructure;
import com.evvato.rms.client.netlinx.adapter.structure.RmsMonthlyBookingSummaryStructure;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class SchedulingEventListener extends RmsEventListenerBase implements RmsSchedulingEventListener {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());	
	
	/**
	 * Both services stay null until initServiceProviders finds them. Once set, they are reused for
	 * every later event.
	 */
	private RmsClientService clientService = null;
	private RmsLocationService locationService = null;
	
	/**
	 * Leaves the context and virtual device unset. Both must be supplied through the base class
	 * setters before any event arrives, because initServiceProviders and sendCustomEvent use them.
	 */
	public SchedulingEventListener() {
		super();
	}

	public SchedulingEventListener(BundleContext context, NetLinxDeviceEx rmsVirtualDevice) {
		super(context, rmsVirtualDevice);
	}

	/**
	 * Synchronized so that concurrent events cannot open duplicate trackers for the same field. A
	 * tracker that finds no service is closed and its field stays null, so the lookup is retried
	 * on the next event. A tracker that finds a service is left open.
	 */
	private synchronized void initServiceProviders() {
		if (clientService == null) {
			ServiceTracker clientServiceTracker = new ServiceTracker(context, RmsClientService.class.getName(), null); 
			clientServiceTracker.open();
			clientService = (RmsClientService)clientServiceTracker.getService();
			if (clientService == null) {
				clientServiceTracker.close();
			}
		}
		
		if (locationService == null) {
			ServiceTracker locationServiceTracker = new ServiceTracker(context, RmsLocationService.class.getName(), null);
			locationServiceTracker.open();
			locationService = (RmsLocationService)locationServiceTracker.getService();	
			if (locationService == null) {
				locationServiceTracker.close();
			}
		}
	}
	
	@Override
	public void activeEventBookingsUpdate(ActiveEventBookingsUpdateEvent activeEventBookingUpdateEvents) {
		if (logger.isDebugEnabled()) {
			logger.debug("activeEventBookingUpdateEvents(): activeEventBookingUpdateEvents: " + activeEventBookingUpdateEvents);
		}
		// The list is raw, so each element is cast to ActiveEventBookingUpdateEvent inside the
		// loop.
		List updateEvents = activeEventBookingUpdateEvents.getActiveEventBookingUpdateEvents();
		if (logger.isDebugEnabled()) {
			logger.debug("activeEventBookingUpdateEvents(): updateEvents: " + updateEvents);
		}
		
		// A null list and an empty list both end in the error branch, and nothing is sent.
		if (updateEvents != null && updateEvents.size() > 0) {

			initServiceProviders();

			for (int ndx = 0; ndx < updateEvents.size(); ndx++) {
				ActiveEventBookingUpdateEvent updateEvent = (ActiveEventBookingUpdateEvent) updateEvents.get(ndx);

				// get the event booking
				RmsEventBooking eventBooking = updateEvent.getEventBooking();
				// Fake bookings are skipped entirely, so NetLinx only ever sees real bookings.
				if (! eventBooking.isFake()) {
					// convert booking to structure for inclusion in custom event
					RmsEventBookingStructure bookingStructure = new RmsEventBookingStructure(eventBooking);
					// Active bookings add elapsed and remaining minutes to the structure. The
					// other booking events send the structure without them.
					bookingStructure.setElapsedMinutes(updateEvent.getElapsedMinutes());
					bookingStructure.setRemainingMinutes(updateEvent.getRemainingMinutes());
					
					// Event id 8 with the booking's external id as the first event value. The
					// remaining values default to 0 and the text to empty.
					sendCustomEvent(6, 8, bookingStructure, eventBooking.getExternalBookingId());
				}
			}
		} else {
			logger.error("activeEventBookingsUpdate(): no update events to process");
		}
	}

	@Override
	public void eventBookingEnded(EventBookingUpdateEvent eventBookingUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("eventBookingEnded(): eventBookingUpdateEvent: " + eventBookingUpdateEvent);
		}
		// Unlike the list handlers, this one looks up services unconditionally, since it always
		// has exactly one booking.
		initServiceProviders();
		
		// get the event booking
		RmsEventBooking eventBooking = eventBookingUpdateEvent.getEventBooking();
		if (! eventBooking.isFake()) {
			// convert booking to structure for inclusion in custom event
			RmsEventBookingStructure bookingStructure = new RmsEventBookingStructure(eventBooking);
			
			// Event id 2 marks an ended booking; eventBookingStarted below sends the same payload
			// with id 1.
			sendCustomEvent(6, 2, bookingStructure, eventBooking.getExternalBookingId());
		}
	}

	@Override
	public void eventBookingStarted(EventBookingUpdateEvent eventBookingUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("eventBookingStarted(): eventBookingUpdateEvent: " + eventBookingUpdateEvent);
		}
		initServiceProviders();
		
		// get the event booking
		RmsEventBooking eventBooking = eventBookingUpdateEvent.getEventBooking();
		if (! eventBooking.isFake()) {
			// convert booking to structure for inclusion in custom event
			RmsEventBookingStructure bookingStructure = new RmsEventBookingStructure(eventBooking);
			
			sendCustomEvent(6, 1, bookingStructure, eventBooking.getExternalBookingId());
		}
	}

	@Override
	public void eventBookingsUpdated(EventBookingsUpdateEvent eventBookingsUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("eventBookingsUpdated(): eventBookingsUpdateEvent: " + eventBookingsUpdateEvent);
		}
		
		List updateEvents = eventBookingsUpdateEvent.getEventBookingUpdateEvents();
		
		// Each real booking in the list is sent as its own event with id 6, in list order.
		if (updateEvents != null && updateEvents.size() > 0) {

			initServiceProviders();			

			for (int ndx = 0; ndx < updateEvents.size(); ndx++) {
				EventBookingUpdateEvent updateEvent = (EventBookingUpdateEvent) updateEvents.get(ndx);
				
				// get the event booking
				RmsEventBooking eventBooking = updateEvent.getEventBooking();
				if (! eventBooking.isFake()) {
					// convert booking to structure for inclusion in custom event
					RmsEventBookingStructure bookingStructure = new RmsEventBookingStructure(eventBooking);
					
					sendCustomEvent(6, 6, bookingStructure, eventBooking.getExternalBookingId());
				}
			}
		} else if (updateEvents == null) {
			// Only a missing list is a fault; an empty one says the location has no bookings now.
			logger.error("eventBookingsUpdated(): no update events to process");
		}
	}

	@Override
	public void monthlyBookingSummaryUpdated(MonthlyBookingSummaryUpdateEvent monthlyBookingSummaryUpdateEvent) {
		// A null locationId in the event stands for the client's default location.
		Long locationId = null;
		RmsDailyCounts dailyCounts = new RmsDailyCounts();
		RmsMonthlyBookingSummary monthlySummary = null;
		int dailyCountsTotal = 0;
		boolean isDefaultLocation = false;
		
		if (logger.isDebugEnabled()) {
			logger.debug("monthlyBookingSummaryUpdated(): monthlyBookingSummaryUpdateEvent: " + monthlyBookingSummaryUpdateEvent);
		}
		initServiceProviders();

		locationId = monthlyBookingSummaryUpdateEvent.getLocationId();
		// The flag is computed before the null id is replaced. This way an absent id still counts
		// as the default location, and so does an explicit id equal to the default's.
		if (locationId == null || locationId.equals(locationService.getDefaultClientLocation().getId())) {
			isDefaultLocation = true;
		}
		if (locationId == null) {
			locationId = locationService.getDefaultClientLocation().getId();
		}
		// The time zone is resolved for the final location id and is used to build whichever
		// summary structure is sent.
		TimeZone timeZone = new HandlerUtil(clientService, locationService).getLocationTimeZone(locationId);
		
		monthlySummary = monthlyBookingSummaryUpdateEvent.getMonthlyBookingSummary();
		// With no summary, a placeholder spanning from now to now with empty daily counts is sent.
		// Its first value is 0, which tells NetLinx that no daily count events follow.
		if (monthlySummary == null) {
			if (logger.isWarningEnabled()) {
				logger.warning("monthlyBookingSummaryUpdated(): the event contains a null monthly summary, a dummy will be created to indicate no monthly summary");
			}
			
			monthlySummary = new RmsMonthlyBookingSummary();
			monthlySummary.setStartDate(new Date());
			monthlySummary.setStartDateMillis(new Date().getTime());
			monthlySummary.setEndDate(new Date());
			monthlySummary.setEndDateMillis(new Date().getTime());
			monthlySummary.setLocation(locationId);
			monthlySummary.setDailyCounts(dailyCounts);
			
			// get the event booking summary
			RmsMonthlyBookingSummaryStructure summaryStructure = new RmsMonthlyBookingSummaryStructure(monthlySummary, timeZone);
			if (logger.isDebugEnabled()) {
				logger.debug("monthlyBookingSummaryUpdated(): summaryStructure: " + summaryStructure.toString());
			}
			
			sendCustomEvent(6, 7, summaryStructure, 0);
		} else {
		
			// The daily count total stays 0 if either the counts object or its list is null, which
			// suppresses the per-day loop below.
			if (monthlySummary.getDailyCounts() != null && monthlySummary.getDailyCounts().getDailyCountsAsList() != null) {
				dailyCountsTotal = monthlySummary.getDailyCounts().getDailyCountsAsList().size();
			}
			
			// get the event booking summary
			RmsMonthlyBookingSummaryStructure summaryStructure = new RmsMonthlyBookingSummaryStructure(monthlySummary, timeZone);
			if (logger.isDebugEnabled()) {
				logger.debug("monthlyBookingSummaryUpdated(): summaryStructure: " + summaryStructure);
			}
			
			// The summary goes first, and its first value is the number of daily count events that
			// follow. For example, with 3 days the summary carries 3 and then three id 10 events
			// are sent.
			sendCustomEvent(6, 7, summaryStructure, dailyCountsTotal);
			
			if (dailyCountsTotal > 0) {

				dailyCounts = monthlySummary.getDailyCounts();
				List dailyCountList = dailyCounts.getDailyCountsAsList();
				for (int ndx = 0; ndx < dailyCountList.size(); ndx++) {
					// Each daily structure carries the location id, the total and its 1-based
					// position. With 3 days, the positions are 1, 2 and 3 of 3.
					RmsDailyCount dailyCount = (RmsDailyCount)dailyCountList.get(ndx);
					
					// convert the daily count to structure for inclusion in custom event
					RmsDailyCountStructure dailyCountStructure = new RmsDailyCountStructure(dailyCount, locationId, dailyCountsTotal, ndx + 1);
					if (logger.isDebugEnabled()) {
						logger.debug("monthlyBookingSummaryUpdated(): dailyCountStructure: " + dailyCountStructure);
					}
					
					// The first value is 1 when the summary belongs to the default client
					// location, otherwise 0.
					sendCustomEvent(6, 10, dailyCountStructure, isDefaultLocation ? 1 : 0);
				}
			}
		}
	}

	@Override
	public void nextActiveEventBookingsUpdate(NextActiveEventBookingsUpdateEvent nextActiveEventBookingsUpdateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("nextActiveEventBookingsUpdateEvent(): nextActiveEventBookingsUpdateEvent: " + nextActiveEventBookingsUpdateEvent);
		}
		
		List updateEvents = nextActiveEventBookingsUpdateEvent.getNextActiveEventBookingUpdateEvents();
		
		if (updateEvents != null && updateEvents.size() > 0) {

			initServiceProviders();

			for (int ndx = 0; ndx < updateEvents.size(); ndx++) {
				NextActiveEventBookingUpdateEvent updateEvent = (NextActiveEventBookingUpdateEvent) updateEvents.get(ndx);

				// get the event booking
				RmsEventBooking eventBooking = updateEvent.getEventBooking();
				if (! eventBooking.isFake()) {
					// convert booking to structure for inclusion in custom event
					RmsEventBookingStructure bookingStructure = new RmsEventBookingStructure(eventBooking);
					// Next-active bookings add only the minutes until start, then go out with
					// event id 9.
					bookingStructure.setMinutesUntilStart(updateEvent.getMinutesUntilStart());
					
					sendCustomEvent(6, 9, bookingStructure, eventBooking.getExternalBookingId());
				}
			}
		} else {
			// A null list and an empty list are both logged as an error here.
			// eventBookingsUpdated, by contrast, logs only a null list.
			logger.error("nextActiveEventBookingsUpdateEvent(): no update events to process");
		}
	}

}
