/*
 * Keeps per-location caches of event bookings and monthly booking summaries, fills them from the
 * location service client, and tells registered scheduling listeners about each change. Create,
 * extend and end requests are asynchronous. The caller's result callback is parked in a handler
 * map, a 24-hour timeout task fails it if nothing arrives, and processBookingResponse later
 * completes it and patches the cached schedule. update() is the periodic driver. On its first run
 * it fills both caches, it refreshes a location when that location's local day changes, and it
 * compares active bookings with the previous run to send started, ended, progress and next-booking
 * events. Listeners are notified from a copy of the listener set taken under its lock, and the
 * collaborators must be injected through the setters before any other call.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.event.ActiveEventBookingUpdateEvent;
import com.evvato.rms.client.event.ActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.EventBookingUpdateEvent;
import com.evvato.rms.client.event.EventBookingsUpdateEvent;
import com.evvato.rms.client.event.MonthlyBookingSummaryUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingUpdateEvent;
import com.evvato.rms.client.event.NextActiveEventBookingsUpdateEvent;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.exception.RmsSchedulingLocationNotMappedException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.model.Booking;
import com.evvato.rms.client.model.BookingSchedule;
import com.evvato.rms.client.model.RmsAttendees;
import com.evvato.rms.client.model.RmsBookingRequest;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsEventBookings;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.server.RmsLocationServiceClient;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RmsSchedulingManagerImpl implements RmsSchedulingManager {
	
	private CommandProcessor commandProcessor;	
	private RmsCommunicationsManager communicationsManager;
	private RmsLocationManager locationManager;
	private RmsConfigurationManager configurationManager;
	/**
	 * Maps a location id (Long) to its BookingSchedule. An entry exists only after a refresh found
	 * the location mapped, and an unmapped location has its entry removed. The synchronized
	 * wrapper makes single get, put and remove calls atomic, but not sequences of them.
	 */
	private Map bookingSchedules  = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps a location id to the summary last fetched for that location's current month. The value
	 * can be null, because the server result is stored as returned, and a synchronized HashMap
	 * accepts null values.
	 */
	private Map monthlyBookingSummaries = Collections.synchronizedMap(new HashMap());
	/**
	 * Null until the first update() call, which uses that null to trigger the initial full
	 * refresh. Afterwards it holds the default location's master time from the previous run, and
	 * update() changes its time zone once per location while comparing days.
	 */
	private Calendar lastRunTime;
	/**
	 * Maps a location id to the list of RmsEventBooking objects that were active at the previous
	 * update(). The whole map is replaced at the end of every update() pass.
	 */
	private Map lastActiveEventBookingCache = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps a create request fingerprint to a synchronized list of create callbacks. Identical
	 * create requests share one list, so a single response completes every caller waiting on it.
	 */
	private Map createRequestResponseHandlers = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps an external booking id to one extend callback. A second extend for the same booking
	 * replaces the earlier entry.
	 */
	private Map extendRequestResponseHandlers = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps an external booking id to one end callback, with the same one-per-booking rule as the
	 * extend map.
	 */
	private Map endRequestResponseHandlers = Collections.synchronizedMap(new HashMap());
	private RmsLocationServiceClient locationServiceClient;
	/**
	 * Backed by a HashSet, so adding the same listener twice keeps a single registration.
	 */
	private Set schedulingEventListeners = Collections.synchronizedSet(new HashSet());
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	public void clearEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		if (logger.isDebugEnabled()) {
			logger.debug("Clearing event bookings for location: " + locationId);
		}
		
		// The schedule is emptied as well as removed from the map.
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		if (bookingSchedule != null) {
			bookingSchedule.removeAllBookings();
			
			this.bookingSchedules.remove(locationId);
		}
		
		// The schedule has just been removed, so getEventBookings returns an empty list here and
		// listeners receive an update carrying no bookings.
		this.sendEventBookingUpdateEvents(locationId);
	}	
	
	public void clearMonthlyBookingSummary(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		if (logger.isDebugEnabled()) {
			logger.debug("Clearing monthly booking summary for location: " + locationId);
		}
		
		RmsMonthlyBookingSummary monthlyBookingSummary = (RmsMonthlyBookingSummary)this.monthlyBookingSummaries.get(locationId);
		if (monthlyBookingSummary != null) {
			this.monthlyBookingSummaries.remove(locationId);
		}		
		
		// Listeners are told the summary is now null even when nothing was cached for the
		// location.
		Iterator i = this.getSchedulingEventListenersCopy().iterator();
		while (i.hasNext()) {
			RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)i.next();
			eventListener.monthlyBookingSummaryUpdated(new MonthlyBookingSummaryUpdateEvent(locationId, null));
		}	
	}
	
	/**
	 * Rebuilds the cached schedule for one location from the server and then always notifies
	 * listeners, even when the location was dropped. An existing BookingSchedule object is emptied
	 * and reused rather than replaced.
	 */
	public void refreshEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		List updatedEventBookings = new ArrayList();
		
		RmsLocation location = this.locationManager.getLocation(locationId);
		// isMapped() returns a Boolean, so it is checked for null before unboxing. An unknown,
		// unflagged or unmapped location loses its cached schedule instead of being fetched.
		if ((location == null) || (location.isMapped() == null) || !(location.isMapped())) {
			this.bookingSchedules.remove(locationId);
		} else {
			BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
			if (bookingSchedule == null) {
				bookingSchedule = new BookingSchedule();
				this.bookingSchedules.put(locationId, bookingSchedule);
			} else {
				bookingSchedule.removeAllBookings();
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("Sending request to retrieve event bookings...");
			}
			
			// The location's master UTC time is used as "now", not the local clock, so the server
			// picks the day as the master clock sees it.
			long timeNow = location.getMasterUtcTime().getTime();
			RmsEventBookings eventBookings = this.locationServiceClient.getEventBookings(locationId, timeNow);
			// A null or empty response leaves the schedule empty, and listeners then receive an
			// empty list.
			if ((eventBookings != null) && eventBookings.hasEventBookings()) {
				updatedEventBookings = eventBookings.getEventBookingsAsList();
				
				Iterator i = updatedEventBookings.iterator();
				while (i.hasNext()) {
					RmsEventBooking eventBookingDto = (RmsEventBooking)i.next();			
					
					// Each booking is keyed by its external booking id and interval, and it
					// carries the DTO as its context. The getters return that context object.
					Booking booking = new Booking(eventBookingDto.getExternalBookingId(), 
							eventBookingDto.getStartDateTime(), eventBookingDto.getEndDateTime(), eventBookingDto);
					
					bookingSchedule.addBooking(booking);
				}
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("Event bookings retrieved");
			}
		}
				
		this.sendEventBookingUpdateEvents(locationId);
	}
	
	public void refreshEventBookings() {
		logger.debug("Refreshing event bookings");
		
		// Each associated location is refreshed in turn, and each refresh sends its own listener
		// update.
		Set locationIds = this.locationManager.getClientAssociatedLocationIds();
		Iterator i = locationIds.iterator();
		while (i.hasNext()) {
			Long locationId = (Long)i.next();
			
			this.refreshEventBookings(locationId);
		}
	}
	
	/**
	 * Unwraps each cached Booking back into its RmsEventBooking context and returns a new list on
	 * every call. An uncached location gives an empty list, never null.
	 */
	public List getEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		List allBookings = new ArrayList();
		if (bookingSchedule != null) {
			List bookings = bookingSchedule.getAllBookings();						
			Iterator i = bookings.iterator();
			while (i.hasNext()) {
				Booking booking = (Booking)i.next();				
				allBookings.add(booking.getBookingContext());
			}
		}
		
		return allBookings;
	}
	
	public List getEventBookings() {
		Long defaultLocationId = this.locationManager.getDefaultClientLocationId();
		
		return getEventBookings(defaultLocationId);
	}
	
	/**
	 * Serves the request from the cache only when the day falls on the location's current date,
	 * comparing date, month and year in the location's own time zone. Any other day goes to the
	 * server. For example, if master time in the location's zone is 23:30 on the 5th and the given
	 * day is also the 5th in that zone, the cached list is used.
	 */
	public List getEventBookings(Long locationId, Date day) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(day, "Date day");
		
		List eventBookings = null;
		
		RmsLocation location = this.locationManager.getClientAssociatedLocation(locationId);
		// The location must be associated with the client, because its time zone and master time
		// are read directly.
		Calendar timeNow = Calendar.getInstance(location.getRmsTimeZone().getTimeZone());
		timeNow.setTime(location.getMasterUtcTime());
		Calendar providedTime = Calendar.getInstance(location.getRmsTimeZone().getTimeZone());
		providedTime.setTime(day);
		
		if ((timeNow.get(Calendar.DATE) == providedTime.get(Calendar.DATE)) && 
				(timeNow.get(Calendar.MONTH) == providedTime.get(Calendar.MONTH)) && 
				(timeNow.get(Calendar.YEAR) == providedTime.get(Calendar.YEAR))) {
			// getEventBookings(Long) never returns null, so the server branch below runs only for
			// other days. A same-day cache with no bookings still counts as a hit and returns an
			// empty list.
			eventBookings = this.getEventBookings(locationId);
		}
		
		if (eventBookings == null) {
			// If the request doesn't match up with the cached event bookings for the location, then send a
			// request to the server for the bookings for the specified day.  Don't try to do anything fancy with
			// time zones either.  Just set the hour to 12:00 and have the server adjust as necessary.
			
			providedTime.set(Calendar.HOUR_OF_DAY, 12);
			RmsEventBookings eventBookingsDto = this.locationServiceClient.getEventBookings(locationId, providedTime.getTimeInMillis());
			// A null server response becomes an empty list, so callers never receive null.
			eventBookings = (eventBookingsDto != null) ? eventBookingsDto.getEventBookingsAsList() : new ArrayList();
		}
		
		return eventBookings;
	}
	
	/**
	 * Returns null when the location has no cached schedule or when no cached booking has this
	 * external id. The server is never consulted.
	 */
	public RmsEventBooking getEventBooking(Long locationId, String eventBookingId) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		
		RmsEventBooking eventBooking = null;
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		if (bookingSchedule != null) {
			Booking booking = bookingSchedule.findBooking(eventBookingId);
			if (booking != null) {
				eventBooking = (RmsEventBooking)booking.getBookingContext();
			}
		}
		
		return eventBooking;
	}
	
	public RmsEventBooking getEventBooking(String eventBookingId) {
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		
		Long defaultLocationId = this.locationManager.getDefaultClientLocationId();
		
		return getEventBooking(defaultLocationId, eventBookingId);
	}
		
	/**
	 * Fetches the summary for the month that contains the location's master time, stores it, and
	 * always notifies listeners. The event carries null when the location was dropped or when the
	 * server returned null.
	 */
	public void refreshMonthlyBookingSummary(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		RmsMonthlyBookingSummary updatedBookingSummary = null;
		
		RmsLocation location = this.locationManager.getLocation(locationId);
		// As in refreshEventBookings, an unknown location or one not mapped drops its summary.
		if ((location == null) || (location.isMapped() == null) || !(location.isMapped())) {
			this.monthlyBookingSummaries.remove(locationId);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Sending request to retrieve monthly booking summary...");
			}
			
			long timeNow = location.getMasterUtcTime().getTime();
			// The result is stored even when it is null, so a later getMonthlyBookingSummary(Long)
			// returns null for this location.
			updatedBookingSummary = this.locationServiceClient.getMonthlyBookingSummary(locationId, timeNow);				
			this.monthlyBookingSummaries.put(locationId, updatedBookingSummary);	
			
			if (logger.isDebugEnabled()) {
				logger.debug("Monthly booking summary retrieved");
			}
		}
		
		// Send out the event..
		Iterator i = this.getSchedulingEventListenersCopy().iterator();
		// Every listener gets its own event object, built from the same summary reference.
		while (i.hasNext()) {
			RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)i.next();
			MonthlyBookingSummaryUpdateEvent event = new MonthlyBookingSummaryUpdateEvent(locationId, updatedBookingSummary);
			eventListener.monthlyBookingSummaryUpdated(event);
		}	
	}
	
	public void refreshMonthlyBookingSummaries() {
		logger.debug("Refreshing monthly booking summaries");
		
		// Each associated location is refreshed in turn, and each refresh sends its own listener
		// event.
		Set locationIds = this.locationManager.getClientAssociatedLocationIds();
		Iterator i = locationIds.iterator();
		while (i.hasNext()) {
			Long locationId = (Long)i.next();
			
			refreshMonthlyBookingSummary(locationId);
		}
	}
		
	public RmsMonthlyBookingSummary getMonthlyBookingSummary() {
		Long defaultLocationId = this.locationManager.getDefaultClientLocationId();
		
		return getMonthlyBookingSummary(defaultLocationId);
	}
	
	/**
	 * Reads the cache only and never calls the server. It returns null if no summary was stored or
	 * the stored value was null.
	 */
	public RmsMonthlyBookingSummary getMonthlyBookingSummary(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		return (RmsMonthlyBookingSummary)this.monthlyBookingSummaries.get(locationId);
	}
	
	public RmsMonthlyBookingSummary getMonthlyBookingSummary(Date month) {
		Validator.assertObjectNotNull(month, "Date month");
		
		Long defaultLocationId = this.locationManager.getDefaultClientLocationId();
		
		return getMonthlyBookingSummary(defaultLocationId, month);
	}
	
	/**
	 * Uses the cached summary when the given date is in the location's current month and year,
	 * compared in the location's zone. Otherwise, or when the cached value is null, it asks the
	 * server. For example, with master time in March 2024, any March 2024 date hits the cache and
	 * an April date goes to the server.
	 */
	public RmsMonthlyBookingSummary getMonthlyBookingSummary(Long locationId, Date month) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(month, "Date month");
		
		RmsMonthlyBookingSummary monthlyBookingSummary = null;
		
		RmsLocation location = this.locationManager.getClientAssociatedLocation(locationId);
		Calendar timeNow = Calendar.getInstance(location.getRmsTimeZone().getTimeZone());
		timeNow.setTime(location.getMasterUtcTime());		
		Calendar providedTime = Calendar.getInstance(location.getRmsTimeZone().getTimeZone());
		providedTime.setTime(month);
		
		if ((timeNow.get(Calendar.MONTH) == providedTime.get(Calendar.MONTH)) && 
				(timeNow.get(Calendar.YEAR) == providedTime.get(Calendar.YEAR))) {
			monthlyBookingSummary = this.getMonthlyBookingSummary(locationId);
		}
		
		if (monthlyBookingSummary == null) {
			// If the request doesn't match up with the cached monthly summary for the location, then send a
			// request to the server for the summary for the specified month.  Don't try to do anything fancy 
			// with time zones either.  Just set the hour to 12:00 and have the server adjust as necessary.
			
			providedTime.set(Calendar.HOUR_OF_DAY, 12);
			// The server result is returned as is and may be null.
			monthlyBookingSummary = this.locationServiceClient.getMonthlyBookingSummary(locationId, providedTime.getTimeInMillis());
		}
		
		return monthlyBookingSummary;
	}
	
	public RmsDailyCount getDailyBookingCount(Long locationId, Date day) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(day, "Date day");
		
		// The summary comes through the cache-or-server lookup above, so a day in the current
		// month uses the cached summary.
		RmsMonthlyBookingSummary summary = this.getMonthlyBookingSummary(locationId, day);
		return this.findDailyCount(summary, day);
	}

	public RmsDailyCount getDailyBookingCount(Date day) {
		Validator.assertObjectNotNull(day, "Date day");
		
		Long defaultLocationId = this.locationManager.getDefaultClientLocationId();
		
		return getDailyBookingCount(defaultLocationId, day);
	}
	
	/**
	 * Sends an asynchronous create request for the interval after trimming both ends to the whole
	 * minute. The optional result callback is answered either by processBookingResponse or by the
	 * 24-hour timeout.
	 */
	public void createEventBooking(final RmsCreateEventBookingResult result, Long locationId, Date startDateTime, Date endDateTime,
			String subject, String details) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(startDateTime, "Date startDateTime");
		Validator.assertObjectNotNull(endDateTime, "Date endDateTime");
		
		if (logger.isDebugEnabled()) {
			logger.debug("Sending request to create event booking for location ID: " + locationId);
		}
			
		RmsLocation location = this.locationManager.getLocation(locationId);
		// The location must be known and have its mapped flag set. An unmapped location raises
		// RmsSchedulingLocationNotMappedException before anything is sent or registered.
		if (!(location.isMapped())) {
			String errorMessage = "Cannot create event booking for location " + locationId;
			throw new RmsSchedulingLocationNotMappedException(errorMessage);
		}
		
		// Seconds and milliseconds are zeroed on both ends, so a start of 10:15:42.500 becomes
		// 10:15:00.000. Overlap checks and the request then both use whole minutes.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDateTime);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startDateTime = calendar.getTime();
		
		calendar.setTime(endDateTime);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		endDateTime = calendar.getTime();
		
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		
		// Only the locally cached schedule is checked for a clash. If no schedule is cached for
		// the location, no local check is made and the request goes straight to the server.
		if ((bookingSchedule != null) && !(bookingSchedule.findBookings(startDateTime, endDateTime).isEmpty())) {
			throw new IllegalArgumentException("Cannot create event booking. " +
					"Another event booking already exists in provided time slot");
		}
		
		// The fingerprint of this request is the key the create response is matched against in
		// processBookingResponse.
		final RmsBookingRequest bookingRequest = new RmsBookingRequest();
		bookingRequest.setType(RmsBookingRequest.CREATE);
		bookingRequest.setClientGatewayUid(this.communicationsManager.getClientGateway().getUid());
		bookingRequest.setLocation(locationId);
		bookingRequest.setStartDateTime(startDateTime.getTime());
		bookingRequest.setEndDateTime(endDateTime.getTime());
		bookingRequest.setSubject(subject);
		bookingRequest.setDetails(details);	
		
		// A null result makes this fire-and-forget: nothing is registered and no timeout task is
		// scheduled.
		if (result != null) {
			List responseHandlers = (List)this.createRequestResponseHandlers.get(bookingRequest.getFingerprint());
			if (responseHandlers == null) {
				responseHandlers = Collections.synchronizedList(new ArrayList());
				this.createRequestResponseHandlers.put(bookingRequest.getFingerprint(), responseHandlers);
			}
			
			// The callback joins any others waiting on an identical request, so one response
			// answers them all.
			responseHandlers.add(result);
			
			// The timeout fails the callback only if it is still in the list, and removes it
			// first. A callback already answered by a response, which clears the list, is
			// therefore not failed again.
			ScheduledExecutorServiceUtil.getInstance().schedule(new Runnable() {
				public void run() {
					List resultHandlers = (List)createRequestResponseHandlers.get(bookingRequest.getFingerprint());
					if ((resultHandlers != null) && (resultHandlers.contains(result))) {
						resultHandlers.remove(result);
						result.failure(null, "Response from server timed out");
					}
				}
			}, 24, TimeUnit.HOURS);
		}
			
		// The handler is registered before the request is sent, so even an immediate response
		// finds its callback.
		this.locationServiceClient.submitAdhocRequest(bookingRequest);	
		
		// Message polling is started after each create, extend and end submission.
		this.startSupplementaryMessagePolling();
	}
	
	public void extendEventBooking(final RmsExtendEventBookingResult result, Long locationId, String eventBookingId, 
			long minutes) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		
		if (logger.isDebugEnabled()) {
			logger.debug("Sending request to extend event booking for location ID: " + locationId);
		}
		
		final RmsLocation location = this.locationManager.getLocation(locationId);
		if (!(location.isMapped())) {
			String errorMessage = "Cannot extend event booking for location " + locationId;
			throw new RmsSchedulingLocationNotMappedException(errorMessage);
		}
		
		// The booking must be in the cached schedule. The new end is the cached end plus minutes
		// times 60000 ms, so an 11:00 end extended by 15 becomes 11:15, which is 900000 ms later.
		RmsEventBooking curEventBooking = getEventBooking(location.getId(), eventBookingId);
		long endDateTime = curEventBooking.getEndMillis() + (minutes * MILLISECONDS_PER_MINUTE);
		
		final RmsBookingRequest bookingRequest = new RmsBookingRequest();
		bookingRequest.setExternalBookingId(eventBookingId);
		bookingRequest.setType(RmsBookingRequest.EXTEND);
		bookingRequest.setClientGatewayUid(this.communicationsManager.getClientGateway().getUid());
		bookingRequest.setLocation(locationId);
		bookingRequest.setEndDateTime(endDateTime);	
		
		if (result != null) {
			// Keyed by booking id, so only one pending extend callback per booking is held at a
			// time.
			this.extendRequestResponseHandlers.put(eventBookingId, result);
			
			ScheduledExecutorServiceUtil.getInstance().schedule(new Runnable() {
				public void run() {
					// The timeout task looks up by booking id, so it fails whichever extend
					// callback is registered under that id when it fires.
					RmsExtendEventBookingResult resultHandler = 
						(RmsExtendEventBookingResult)extendRequestResponseHandlers.get(bookingRequest.getExternalBookingId());
					if (resultHandler != null) {
						extendRequestResponseHandlers.remove(bookingRequest.getExternalBookingId());
						resultHandler.failure(null, "Response from server timed out");
					}
				}
			}, 24, TimeUnit.HOURS);
		}
			
		this.locationServiceClient.submitAdhocRequest(bookingRequest);
		
		this.startSupplementaryMessagePolling();
	}
	
	public void endEventBooking(final RmsEndEventBookingResult result, Long locationId, String eventBookingId) {
		Validator.assertLocationIdNotNull(locationId);
		Validator.assertObjectNotNull(eventBookingId, "String eventBookingId");
		
		if (logger.isDebugEnabled()) {
			logger.debug("Sending request to end event booking for location ID: " + locationId);
		}
		
		final RmsLocation location = this.locationManager.getLocation(locationId);
		if (!(location.isMapped())) {
			String errorMessage = "Cannot end event booking for location " + locationId;
			throw new RmsSchedulingLocationNotMappedException(errorMessage);
		}
		
		// The booking must be cached. Its start, subject and details are copied into the request
		// unchanged.
		RmsEventBooking eventBooking = getEventBooking(location.getId(), eventBookingId);
		
		final RmsBookingRequest bookingRequest = new RmsBookingRequest();
		bookingRequest.setExternalBookingId(eventBookingId);
		bookingRequest.setType(RmsBookingRequest.END);
		bookingRequest.setClientGatewayUid(this.communicationsManager.getClientGateway().getUid());
		bookingRequest.setLocation(locationId);
		bookingRequest.setStartDateTime(eventBooking.getStartMillis());
		// The new end is the location's current master UTC time, which ends the booking as of now.
		bookingRequest.setEndDateTime(location.getMasterUtcTime().getTime());	
		bookingRequest.setSubject(eventBooking.getSubject());
		bookingRequest.setDetails(eventBooking.getDetails());
		bookingRequest.setResourceProfile(location.getResourceProfile());
		
		if (result != null) {
			// Keyed by booking id, as with extend, so only one pending end callback per booking is
			// held.
			this.endRequestResponseHandlers.put(eventBookingId, result);
			
			ScheduledExecutorServiceUtil.getInstance().schedule(new Runnable() {
				public void run() {
					RmsEndEventBookingResult resultHandler = 
						(RmsEndEventBookingResult)endRequestResponseHandlers.get(bookingRequest.getExternalBookingId());
					if (resultHandler != null) {
						endRequestResponseHandlers.remove(bookingRequest.getExternalBookingId());
						resultHandler.failure(null, "Response from server timed out");
					}
				}
			}, 24, TimeUnit.HOURS);
		}
			
		this.locationServiceClient.submitAdhocRequest(bookingRequest);
		
		this.startSupplementaryMessagePolling();
	}
	
	/**
	 * Returns the contexts of cached bookings that BookingSchedule reports active at the
	 * location's master time. An uncached location gives an empty list.
	 */
	public List getActiveEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		List activeEventBookings = new ArrayList();
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		if (bookingSchedule != null) {
			RmsLocation location = this.locationManager.getLocation(locationId);
			List activeBookings = bookingSchedule.findActiveBookings(location.getMasterUtcTime());
			
			Iterator i = activeBookings.iterator();
			while (i.hasNext()) {
				Booking booking = (Booking)i.next();
				activeEventBookings.add(booking.getBookingContext());
			}
		}
		
		return activeEventBookings;
	}
	
	/**
	 * Returns the contexts of the bookings that BookingSchedule reports as next at the location's
	 * master time. An uncached location gives an empty list.
	 */
	public List getNextActiveEventBookings(Long locationId) {
		Validator.assertLocationIdNotNull(locationId);
		
		List nextActiveEventBookings = new ArrayList();
		BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(locationId);
		if (bookingSchedule != null) {
			RmsLocation location = this.locationManager.getLocation(locationId);
			List nextActiveBookings = bookingSchedule.findNextActiveBookings(location.getMasterUtcTime());
			
			Iterator i = nextActiveBookings.iterator();
			while (i.hasNext()) {
				Booking booking = (Booking)i.next();
				nextActiveEventBookings.add(booking.getBookingContext());
			}
		}
		
		return nextActiveEventBookings;
	}
	
	/**
	 * Periodic pass over the client's locations. It refreshes on a day change, derives started and
	 * ended bookings from the previous pass, and sends progress and next-booking events. The
	 * previous pass's active lists and run time are replaced at the end.
	 */
	public void update() {
		logger.debug("Updating event bookings");
		
		// Determine if this is an initial run. If it is, make sure that event bookings are populated.
		
		Calendar currentRunTime = Calendar.getInstance();
		// One run time, taken from the default location's master clock, is used to compare days
		// for every location.
		currentRunTime.setTime(this.locationManager.getDefaultClientLocation().getMasterUtcTime());
		
		if (this.lastRunTime == null) {
			refreshEventBookings();
			refreshMonthlyBookingSummaries();
			// Stored here so the day comparison below matches on the first pass and does not fetch
			// everything a second time.
			this.lastRunTime = currentRunTime;
		}
		
		// Hold all event bookings that are in progress
		
		Map currentActiveEventBookingCache = Collections.synchronizedMap(new HashMap());
		
		// Start processing all location booking information that is related to this client
	
		List locations = this.locationManager.getClientAssociatedLocations();
		Iterator locationIterator = locations.iterator();
		while (locationIterator.hasNext()) {
			RmsLocation location = (RmsLocation)locationIterator.next();
			Long locationId = location.getId();
			
			TimeZone timeZone = location.getRmsTimeZone().getTimeZone();
			Calendar timeNow = Calendar.getInstance(timeZone);
			timeNow.setTime(location.getMasterUtcTime());
									
			// When the current date differs from the date of the last time we ran
			// the update process, then we will need to refresh all of the 
			// event booking information that we have for this location.
			
			lastRunTime.setTimeZone(timeZone);
			if (lastRunTime.get(Calendar.DAY_OF_YEAR) != timeNow.get(Calendar.DAY_OF_YEAR)) {
				this.refreshEventBookings(locationId);
				this.refreshMonthlyBookingSummary(locationId);
			}
			
		    // Send out events for all event bookings that ended since the last run time by determining the
		    // difference between the active event bookings from last time and the current event 
		    // bookings currently active.
			
			List lastActiveEventBookings = (List)this.lastActiveEventBookingCache.get(locationId);
			// A location with no record from the previous pass starts from an empty list, so all
			// of its active bookings count as started.
			if (lastActiveEventBookings == null) {
				lastActiveEventBookings = new ArrayList();
			}	
			
			List activeEventBookings = this.getActiveEventBookings(locationId);	
			currentActiveEventBookingCache.put(locationId, activeEventBookings);
		
			// Ended means active last time and not now. removeAll matches entries with
			// RmsEventBooking.equals.
			List endedEventBookings = new ArrayList(lastActiveEventBookings);
			endedEventBookings.removeAll(activeEventBookings);
			Iterator eventBookingIterator = endedEventBookings.iterator();
			while (eventBookingIterator.hasNext()) {
				RmsEventBooking endedEventBooking = (RmsEventBooking)eventBookingIterator.next();
				Iterator eventListenerIterator = this.getSchedulingEventListenersCopy().iterator();
				while (eventListenerIterator.hasNext()) {
					RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)eventListenerIterator.next();
					EventBookingUpdateEvent event = new EventBookingUpdateEvent(endedEventBooking);
					eventListener.eventBookingEnded(event);
				}
			}
			
			// Send out events for all event bookings that started since the last run time by determining the
		    // difference between the current active event bookings and the active event bookings that were active
		    // the last time the update process ran.
			
			List startedEventBookings = new ArrayList(activeEventBookings);
			startedEventBookings.removeAll(lastActiveEventBookings);
			eventBookingIterator = startedEventBookings.iterator();
			while (eventBookingIterator.hasNext()) {
				RmsEventBooking startedEventBooking = (RmsEventBooking)eventBookingIterator.next();
				Iterator eventListenerIterator = this.getSchedulingEventListenersCopy().iterator();
				while (eventListenerIterator.hasNext()) {
					RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)eventListenerIterator.next();
					EventBookingUpdateEvent eventBookingUpdateEvent = new EventBookingUpdateEvent(startedEventBooking);
					eventListener.eventBookingStarted(eventBookingUpdateEvent);
				}				
			}
			
			// Send out events for each current active event booking so that event listeners can know the progress as
			// certain bookings continue to move forward.
			
			long timeNowMinutes = timeNow.getTimeInMillis() / MILLISECONDS_PER_MINUTE;
			List activeEventBookingUpdateEvents = new ArrayList();
			Iterator activeBookingIterator = activeEventBookings.iterator();
			while (activeBookingIterator.hasNext()) {
				RmsEventBooking activeEventBooking = (RmsEventBooking)activeBookingIterator.next();
				long startMinutes = activeEventBooking.getStartMillis() / MILLISECONDS_PER_MINUTE;
				long elapsedMinutes = timeNowMinutes - startMinutes;
				// Negative values are clamped to zero, so a booking reported active before its
				// start or after its end shows 0 rather than a negative count.
				if (elapsedMinutes < 0) {
					elapsedMinutes = 0;
				}
				long endMinutes = activeEventBooking.getEndMillis() / MILLISECONDS_PER_MINUTE;
				long remainingMinutes = endMinutes - timeNowMinutes;
				if (remainingMinutes < 0) {
					remainingMinutes = 0;
				}
				
				ActiveEventBookingUpdateEvent activeEventBookingUpdateEvent = new ActiveEventBookingUpdateEvent(
						activeEventBooking, elapsedMinutes, remainingMinutes);
				activeEventBookingUpdateEvents.add(activeEventBookingUpdateEvent);
			}
			
			// The batch of progress events is sent only when at least one booking is active.
			if (!(activeEventBookingUpdateEvents.isEmpty())) {
				Iterator eventListenerIterator = this.getSchedulingEventListenersCopy().iterator();
				while (eventListenerIterator.hasNext()) {
					RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)eventListenerIterator.next();
					ActiveEventBookingsUpdateEvent activeEventBookingsUpdateEvent = 
						new ActiveEventBookingsUpdateEvent(locationId, activeEventBookingUpdateEvents);
					eventListener.activeEventBookingsUpdate(activeEventBookingsUpdateEvent);
				}
			}
			
			// Send out events for each of the next active event bookings so that consuming clients can know when
			// the next meetings are scheduled to take place.
					
			List nextActiveEventBookings = this.getNextActiveEventBookings(locationId);
			List nextActiveEventBookingUpdateEvents = new ArrayList();
			Iterator nextActiveBookingIterator = nextActiveEventBookings.iterator();
			while (nextActiveBookingIterator.hasNext()) {
				RmsEventBooking nextActiveEventBooking = (RmsEventBooking)nextActiveBookingIterator.next();
				long startMinutes = nextActiveEventBooking.getStartMillis() / MILLISECONDS_PER_MINUTE;
				long minutesUntilStart = startMinutes - timeNowMinutes;
				if (minutesUntilStart < 0) {
					minutesUntilStart = 0;
				}
				NextActiveEventBookingUpdateEvent nextActiveEventBookingUpdateEvent = 
					new NextActiveEventBookingUpdateEvent(nextActiveEventBooking, minutesUntilStart);
				nextActiveEventBookingUpdateEvents.add(nextActiveEventBookingUpdateEvent);
			}			
			
			Iterator eventListenerIterator = null;
			// Both branches send a NextActiveEventBookingsUpdateEvent. The second branch sends an
			// empty list, which lets listeners see that nothing further is scheduled.
			if (!(nextActiveEventBookingUpdateEvents.isEmpty())) {
				eventListenerIterator = this.getSchedulingEventListenersCopy().iterator();
				while (eventListenerIterator.hasNext()) {
					RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)eventListenerIterator.next();
					NextActiveEventBookingsUpdateEvent nextActiveEventBookingsUpdateEvent = 
						new NextActiveEventBookingsUpdateEvent(locationId, nextActiveEventBookingUpdateEvents);
					eventListener.nextActiveEventBookingsUpdate(nextActiveEventBookingsUpdateEvent);
				}
			}	
			else 		// no more meetings in this room for the day so lets send the event
			{
				logger.debug(" No More meetings for the day===============");
				// For this event, we send out an event with an empty event booking update event list.
				eventListenerIterator = this.getSchedulingEventListenersCopy().iterator();
				while (eventListenerIterator.hasNext()) {
					RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)eventListenerIterator.next();
					NextActiveEventBookingsUpdateEvent nextActiveEventBookingsUpdateEvent = 
						new NextActiveEventBookingsUpdateEvent(locationId, nextActiveEventBookingUpdateEvents);
					eventListener.nextActiveEventBookingsUpdate(nextActiveEventBookingsUpdateEvent);
				}	
			}
		}
					
		// Prepare for the next time this method will run.
		
		this.lastRunTime = currentRunTime;
		// The old map is emptied before the new one replaces it. The next pass then diffs against
		// this pass's active lists.
		this.lastActiveEventBookingCache.clear();
		this.lastActiveEventBookingCache = currentActiveEventBookingCache;
	}
	
	/**
	 * Completes the pending callbacks that match the response, then, on success only, writes the
	 * confirmed times into the cached schedule and runs a full update().
	 */
	public void processBookingResponse(RmsBookingResponse bookingResponse) {
		Validator.assertObjectNotNull(bookingResponse, "RmsBookingResponse bookingResponse");
		
		if (logger.isDebugEnabled()) {
			logger.debug("Processing booking response: " + bookingResponse);
		}
		
		if (bookingResponse.getType() == RmsBookingResponse.CREATE) {
			// Create responses are matched by fingerprint, not by booking id, because the booking
			// id is not known when the request is created.
			List resultHandlers = (List)createRequestResponseHandlers.get(bookingResponse.getFingerprint());
			if (resultHandlers != null) {
				// Iterating a Collections.synchronizedList requires holding its lock by hand. A
				// timeout task removing from the same list waits until this loop ends.
				synchronized (resultHandlers) {
					Iterator i = resultHandlers.iterator();
					while (i.hasNext()) {
						// Each callback's exception is logged and swallowed, so one failing
						// callback does not stop the others.
						try {
							RmsCreateEventBookingResult result = (RmsCreateEventBookingResult)i.next();
							
							if (bookingResponse.isSuccess()) {
								result.success(bookingResponse);
							} else {
								result.failure(null, bookingResponse.getErrorMessage());
							}
						} catch (Exception e) {
							logger.error("Error while invoking result callback", e);
						}
					}
					
					// The list is cleared but stays in the map, so later identical requests reuse
					// it.
					resultHandlers.clear();
				}
			}		
		} else if (bookingResponse.getType() == RmsBookingResponse.EXTEND) {			
			RmsExtendEventBookingResult result =
				(RmsExtendEventBookingResult)extendRequestResponseHandlers.get(bookingResponse.getExternalBookingId());
			if (result != null) {
				try {
					if (bookingResponse.isSuccess()) {
						result.success(bookingResponse);
					} else {
						result.failure(null, bookingResponse.getErrorMessage());
					}
				} catch (Exception e) {
					logger.error("Error while invoking result callback", e);
				}
				
				extendRequestResponseHandlers.remove(bookingResponse.getExternalBookingId());
			}		
		} else if (bookingResponse.getType() == RmsBookingResponse.END) {			
			RmsEndEventBookingResult result =
				(RmsEndEventBookingResult)endRequestResponseHandlers.get(bookingResponse.getExternalBookingId());
			if (result != null) {
				try {
					if (bookingResponse.isSuccess()) {
						result.success(bookingResponse);
					} else {
						result.failure(null, bookingResponse.getErrorMessage());
					}
				} catch (Exception e) {
					logger.error("Error while invoking result callback", e);
				}
				
				endRequestResponseHandlers.remove(bookingResponse.getExternalBookingId());
			}		
		}
		
		if (bookingResponse.isSuccess()) {		
			// A successful response expects the location to have a cached schedule.
			BookingSchedule bookingSchedule = (BookingSchedule)this.bookingSchedules.get(bookingResponse.getLocation());
			Booking booking = bookingSchedule.findBooking(bookingResponse.getExternalBookingId());
			
			RmsEventBooking eventBooking = null;
			// A known booking is taken out and updated in place. An unknown one, such as a fresh
			// create, gets a new DTO marked fake, with the fingerprint as its external booking id.
			if (booking != null) {
				bookingSchedule.removeBooking(booking);
				eventBooking = (RmsEventBooking)booking.getBookingContext();
			} else {
				eventBooking = new RmsEventBooking();
				eventBooking.setFake(true);
				eventBooking.setExternalBookingId(bookingResponse.getFingerprint());
			}
						
			eventBooking.setStartDateTime(new Date(bookingResponse.getStartDateTime()));
			eventBooking.setEndDateTime(new Date(bookingResponse.getEndDateTime()));
			eventBooking.setStartMillis(bookingResponse.getStartDateTime());
			eventBooking.setEndMillis(bookingResponse.getEndDateTime());
			eventBooking.setSubject(bookingResponse.getSubject());
			eventBooking.setLocation(bookingResponse.getLocation());
			// Attendees are replaced with an empty set. The offset and zone id are copied from the
			// client-associated location.
			eventBooking.setAttendees(new RmsAttendees());			
			RmsLocation location = this.locationManager.getClientAssociatedLocation(bookingResponse.getLocation());
			eventBooking.setOffset(location.getRmsTimeZone().getOffset());
			eventBooking.setTzId(location.getRmsTimeZone().getTimeZone().getID());
						
			// The Booking is keyed by the response's external booking id, while a fake DTO keeps
			// the fingerprint as its own id.
			booking = new Booking(bookingResponse.getExternalBookingId(), eventBooking.getStartDateTime(), 
					eventBooking.getEndDateTime(), eventBooking);
			
			// After the booking is re-added, the update() pass below sends started, active and
			// next-booking events that include the change.
			bookingSchedule.addBooking(booking);
			
			// Send out update.
			
			this.update();
		}
	}
	
	public void addListener(RmsSchedulingEventListener listener) {
		// Both methods lock the set itself, which is the same lock the copy method uses.
		synchronized (this.schedulingEventListeners) {
			this.schedulingEventListeners.add(listener);
		}
	}
	
	public void removeListener(RmsSchedulingEventListener listener) {
		synchronized (this.schedulingEventListeners) {
			this.schedulingEventListeners.remove(listener);
		}
	}
		
	/**
	 * RmsSchedulingEventListener is the only listener type this manager accepts.
	 */
	public List getListenerTypes() {
		List listenerTypes = new ArrayList();
		listenerTypes.add(RmsSchedulingEventListener.class);
		
		return listenerTypes;
	}
	
	public void addListener(Object listener) {
		// Objects of any other type are ignored without error.
		if (listener instanceof RmsSchedulingEventListener) {
			this.addListener((RmsSchedulingEventListener)listener);
		}
	}
	
	public void removeListener(Object listener) {
		if (listener instanceof RmsSchedulingEventListener) {
			this.removeListener((RmsSchedulingEventListener)listener);
		}
	}
	
	public void removeAllListeners() {
		synchronized (this.schedulingEventListeners) {
			this.schedulingEventListeners.clear();
		}
	}	
	
	/**
	 * Sends one batch event per listener containing every cached booking for the location. When
	 * the location has no cached bookings, the event carries an empty list.
	 */
	private void sendEventBookingUpdateEvents(Long locationId) {
		List eventBookingEvents = new ArrayList();
		
		List eventBookings = this.getEventBookings(locationId);		
		Iterator i = eventBookings.iterator();
		while (i.hasNext()) {
			RmsEventBooking eventBooking = (RmsEventBooking)i.next();
			EventBookingUpdateEvent event = new EventBookingUpdateEvent(eventBooking);
			eventBookingEvents.add(event);
		}
		
		Iterator i1 = getSchedulingEventListenersCopy().iterator();		
		while (i1.hasNext()) {
			RmsSchedulingEventListener eventListener = (RmsSchedulingEventListener)i1.next();
			// Each listener gets its own event object, and all of them share the one list of
			// per-booking events.
			eventListener.eventBookingsUpdated(new EventBookingsUpdateEvent(locationId, eventBookingEvents));
		}
	}
	
	/**
	 * Returns the summary entry whose day-of-month equals the day's. If several entries match, the
	 * last one wins. With no match it returns a zero-count entry for that day, so asking for the
	 * 14th with no entry gives count 0 and day 14. The summary must not be null.
	 */
	private RmsDailyCount findDailyCount(RmsMonthlyBookingSummary summary, Date day) {
		RmsDailyCount dailyCount = null;
		
		Iterator i = summary.getDailyCountsAsList().iterator();
		while (i.hasNext()) {
			RmsDailyCount curDailyCount = (RmsDailyCount)i.next();
			// The day-of-month is read in the JVM default time zone, not the location's zone.
			Calendar requestedDay = Calendar.getInstance();
			requestedDay.setTime(day);
			if (curDailyCount.getDayOfMonth() == requestedDay.get(Calendar.DAY_OF_MONTH)) {
				dailyCount = curDailyCount;
			}
		}
		
		if (dailyCount == null) {
			dailyCount = new RmsDailyCount();
			dailyCount.setBookingCount(0);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(day);
			dailyCount.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		}
		
		return dailyCount;
	}
	
	private Set getSchedulingEventListenersCopy() {
		// The copy is taken under the lock, so listeners run outside it and may add or remove
		// listeners during a callback without disturbing the iteration.
		synchronized (this.schedulingEventListeners) {
			return new HashSet(this.schedulingEventListeners);
		}
	}
		
	private void startSupplementaryMessagePolling() {
		this.communicationsManager.startSupplementaryMessagePolling(2000L, 30000L);
	}
			
	public RmsCommunicationsManager getCommunicationsManager() {
		return communicationsManager;
	}

	public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

	public RmsLocationServiceClient getLocationServiceClient() {
		return locationServiceClient;
	}

	public void setLocationServiceClient(RmsLocationServiceClient locationServiceClient) {
		this.locationServiceClient = locationServiceClient;
	}

	public RmsLocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(RmsLocationManager locationManager) {
		this.locationManager = locationManager;
	}

	public RmsConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	public void setConfigurationManager(RmsConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public CommandProcessor getCommandProcessor() {
		return commandProcessor;
	}

	public void setCommandProcessor(CommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}
	
	/**
	 * 60 seconds times 1000 ms. Used for extend arithmetic and for the minute counts sent to
	 * listeners.
	 */
	private static final long MILLISECONDS_PER_MINUTE = 60000;
}
