/*
 * Drives a touch panel's 24-hour schedule grid, in which each quarter hour of the day has its own
 * button address: 96 addresses in four blocks covering hours 0-6, 7-13, 14-20 and 21-23. The
 * constructor builds the lookup maps between addresses and hour/minute slots. updateView clears
 * the grid, turns each booking into a run of addresses, colours that run, writes the subject on
 * its first address and records which booking owns each address per location. viewPushed uses that
 * record to open either the booking's details or a new-meeting view for the pressed slot's time,
 * while a task repeated every five minutes switches each registered panel to its location's
 * current hour.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.RmsClientGui;
import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HourlyDayViewController
implements ViewController {

	/**
	 * State codes sent to setViewState: 1 leaves a slot uncoloured, and 2 to 4 are handed to
	 * bookings in turn by updateView.
	 */
	private static final int BOOKING_BLOCK_COLOR_NONE_CODE = 1;
	private static final int BOOKING_BLOCK_COLOR_1_CODE = 2;
	private static final int BOOKING_BLOCK_COLOR_2_CODE = 3;
	private static final int BOOKING_BLOCK_COLOR_3_CODE = 4;

	/**
	 * Each block holds four addresses per hour, one per quarter: 1000-1027 is 28 addresses for
	 * hours 0-6, and 1150-1161 holds only 12 for hours 21-23, so the four blocks together cover
	 * the 96 quarters of a day.
	 */
	private static final int BOOKING_BLOCK_1_START_RANGE = 1000;
	private static final int BOOKING_BLOCK_1_STOP_RANGE = 1027;
	private static final int BOOKING_BLOCK_2_START_RANGE = 1050;
	private static final int BOOKING_BLOCK_2_STOP_RANGE = 1077;
	private static final int BOOKING_BLOCK_3_START_RANGE = 1100;
	private static final int BOOKING_BLOCK_3_STOP_RANGE = 1127;
	private static final int BOOKING_BLOCK_4_START_RANGE = 1150;
	private static final int BOOKING_BLOCK_4_STOP_RANGE = 1161;

	/**
	 * Hour of day (0-23) to a map of minute (0, 15, 30 or 45) to address; getCodes relies on every
	 * hour being present.
	 */
	private final Map hourlyTimeCodes;

	/**
	 * All 96 addresses in ascending order; membership here decides which pushes count as empty
	 * time slots.
	 */
	private final List allCodes;

	/**
	 * Location id to a map of address to the booking drawn there; filled by the private updateView
	 * and dropped per location by clearView.
	 */
	private Map eventBookingCodes = Collections.synchronizedMap(new HashMap());

	/**
	 * Reverse lookups from address to hour and to minute, filled as a side effect of buildCodeMap;
	 * they must be created here, because field initializers run before the constructor body calls
	 * buildCodeMap.
	 */
	private Map hourCodeMap = Collections.synchronizedMap(new HashMap());
	private Map minuteCodeMap = Collections.synchronizedMap(new HashMap());

	/**
	 * The four ranges in one string, with '.' joining the ends of a range and '&' joining ranges,
	 * so clearView can address the whole grid in one call.
	 */
	private String sendCommandCodeRange;
	
	private Logger logger = Log.getLogger(this.getClass().getName());

	private TouchPanelCache touchPanelCache;
	private RmsClientGui clientGui;
	private RmsSchedulingService rmsSchedulingService;
	private RmsLocationService rmsLocationService;
	/**
	 * Opens the meeting details and new-meeting views that viewPushed and emptyTimeSlotViewPushed
	 * hand off to.
	 */
	private SchedulingHomeViewController schedulingHomeViewController;
	
	public HourlyDayViewController() {
		hourlyTimeCodes  = buildCodeMap();
		allCodes = buildCodeRanges();
		// Runs at once and then every five minutes after each run ends; the panel cache is
		// injected by setter and may still be unset on the first run, so the null checks make such
		// runs do nothing.
		ScheduledExecutorServiceUtil.getInstance().scheduleWithFixedDelay(new Runnable() {
			public void run() {
				try {
					if (touchPanelCache != null) {
						final List touchPanels = touchPanelCache.getTouchPanels();
						if (touchPanels != null) {
							final Iterator i = touchPanels.iterator();
							while (i.hasNext()) {
								final TouchPanel touchPanel = (TouchPanel)i.next();
								if (touchPanel.isRegistered()) {
									showHourlyViewForCurrentTime(touchPanel);
								}
							}
						}
					}
				} catch (Throwable e) {
					// Errors are logged so they do not escape run(); because the catch sits
					// outside the loop, a failure on one panel skips the remaining panels for this
					// run.
					logger.error(e);
				}
			}
		}, 0, 5, TimeUnit.MINUTES);
	}
	
	/* (non-Javadoc)
	 * @see com.evvato.rms.client.gui.controller.ViewController#getPushableViewAddresses()
	 */
	public List getPushableViewAddresses() {
		// Returns a fresh copy, so callers cannot change allCodes.
		final List pushableViews = new ArrayList();
		pushableViews.addAll(allCodes);
		return pushableViews;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.gui.controller.ViewController#viewPushed(com.evvato.rms.client.gui.TouchPanel, int)
	 */
	public void viewPushed(TouchPanel touchPanel, int viewAddress) {
		if (logger.isDebugEnabled()) {
			logger.debug("View with address + " + viewAddress + " pushed for touch panel " + touchPanel);
		}
		final Integer address = new Integer(viewAddress);
		RmsEventBooking eventBooking = null;
        // An address owned by a booking in this location's map opens that booking; any other grid
        // address is treated as an empty slot, and addresses outside the grid are ignored.
        Map locEventBookingCodes = (Map)eventBookingCodes.get(touchPanel.getLocationId());
        if (locEventBookingCodes != null) {
        	eventBooking = (RmsEventBooking)locEventBookingCodes.get(address);
        }

        if (eventBooking != null) {			
			schedulingHomeViewController.openMeetingDetailsView(touchPanel, eventBooking);
		} else if (allCodes.contains(address)) {
			emptyTimeSlotViewPushed(touchPanel, viewAddress);
		}
	}

	/**
	 * Concatenates the four blocks, giving 1000-1027, 1050-1077, 1100-1127 and 1150-1161; it also
	 * sets sendCommandCodeRange, whose text must be kept in step with these constants by hand.
	 */
	public List buildCodeRanges() {
		final List codes = new ArrayList();
		codes.addAll(buildCodeRange(BOOKING_BLOCK_1_START_RANGE, BOOKING_BLOCK_1_STOP_RANGE));
		codes.addAll(buildCodeRange(BOOKING_BLOCK_2_START_RANGE, BOOKING_BLOCK_2_STOP_RANGE));
		codes.addAll(buildCodeRange(BOOKING_BLOCK_3_START_RANGE, BOOKING_BLOCK_3_STOP_RANGE));
		codes.addAll(buildCodeRange(BOOKING_BLOCK_4_START_RANGE, BOOKING_BLOCK_4_STOP_RANGE));
		sendCommandCodeRange = "1000.1027&1050.1077&1100.1127&1150.1161";
		return codes;
	}

	/**
	 * Both ends are inclusive: (1000, 1027) gives 28 addresses.
	 */
	public List buildCodeRange(int startCode, int endCode) {
		final List codes = new ArrayList();
		for(int code = startCode; code <= endCode; ++code) {
			codes.add(new Integer(code));
		}
		return codes;
	}

	public void clearView(TouchPanel touchPanel) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		if (logger.isDebugEnabled()) {
			logger.debug("Clearing view for touch panel in location " + touchPanel.getLocationId());
		}
		// Blanks the text and resets every grid address to the no-colour state, then forgets this
		// location's booking addresses so later pushes on them count as empty slots.
		touchPanel.setNonUnicodeViewString(sendCommandCodeRange, 0, "");
		touchPanel.setViewState(sendCommandCodeRange , BOOKING_BLOCK_COLOR_NONE_CODE);
		eventBookingCodes.remove(touchPanel.getLocationId());
	}

	/**
	 * The starting hours 0, 7, 14 and 21 match the hours each block covers; the per-block maps
	 * have disjoint hour keys, so putAll never overwrites.
	 */
	private Map buildCodeMap() {
		final Map codeMap = new HashMap();
		codeMap.putAll(buildCodeMap(0, BOOKING_BLOCK_1_START_RANGE, BOOKING_BLOCK_1_STOP_RANGE));
		codeMap.putAll(buildCodeMap(7, BOOKING_BLOCK_2_START_RANGE, BOOKING_BLOCK_2_STOP_RANGE));
		codeMap.putAll(buildCodeMap(14, BOOKING_BLOCK_3_START_RANGE, BOOKING_BLOCK_3_STOP_RANGE));
		codeMap.putAll(buildCodeMap(21, BOOKING_BLOCK_4_START_RANGE, BOOKING_BLOCK_4_STOP_RANGE));
		return codeMap;
	}

	/**
	 * Walks the addresses in order, giving each the next quarter of the current hour; after four
	 * addresses the hour's minute map is stored and the hour advances. Example with (7, 1050,
	 * 1077): 1050 is 7:00, 1053 is 7:45, 1054 is 8:00 and 1077 is 13:45.
	 */
	private Map buildCodeMap(int startingHour, int startCode, int endCode) {
		int hourCount = startingHour;
		int intervalCount = 0;
		final Map hours = new HashMap();
		Map minuteCodes = new HashMap();
		for(int code = startCode; code <= endCode; ++code) {
			final Integer codeObj = new Integer(code);
			final Integer minutesInterval = new Integer(intervalCount);
			final Integer hourCountObj = new Integer(hourCount);
			minuteCodes.put(minutesInterval, new Integer(code));
			hourCodeMap.put(codeObj, hourCountObj);
			minuteCodeMap.put(codeObj, minutesInterval);
			intervalCount += 15;
			if (intervalCount == 60) {
				hours.put(hourCountObj, minuteCodes);
				intervalCount = 0;
				++hourCount;
				minuteCodes = new HashMap();
			}
		}
		return hours;
	}

	/**
	 * Returns the address of every quarter from the start, rounded down to its quarter, up to but
	 * not including the end, stopping when the start's day ends, so a booking past midnight is cut
	 * off there. Example: 10:40 to 11:10 gives 10:30, 10:45 and 11:00, that is 1064, 1065 and
	 * 1066.
	 */
	private List getCodes(Calendar startTime, Calendar endTime) {
		final List codes = new ArrayList();
		final int startDay = startTime.get(Calendar.DAY_OF_YEAR);
		final int startHour = startTime.get(Calendar.HOUR_OF_DAY);
		final int endHour = endTime.get(Calendar.HOUR_OF_DAY);
		int startMinutes = startTime.get(Calendar.MINUTE);
		if (startMinutes < 15) {
			startMinutes = 0;
		} else if (startMinutes < 30) {
			startMinutes = 15;
		} else if (startMinutes < 45) {
			startMinutes = 30;
		} else if (startMinutes < 60) {
			startMinutes = 45;
		}
		final Calendar timeStepper = Calendar.getInstance();
		timeStepper.setTimeZone(startTime.getTimeZone());
		timeStepper.setTime(startTime.getTime());
		timeStepper.set(Calendar.HOUR_OF_DAY, startHour);
		timeStepper.set(Calendar.MINUTE, startMinutes);
		while (timeStepper.before(endTime) && startDay == timeStepper.get(Calendar.DAY_OF_YEAR)) {
			final int curHour = timeStepper.get(Calendar.HOUR_OF_DAY);
			final int curMinute = timeStepper.get(Calendar.MINUTE);
			// The start is rounded to a quarter and steps are 15 minutes, so curMinute is always
			// 0, 15, 30 or 45, and every hour has a minute map, so both lookups find a value.
			final Map minuteCodes = (Map)hourlyTimeCodes.get(new Integer(curHour));
			final Integer code = (Integer)minuteCodes.get(new Integer(curMinute));
			codes.add(code);
			timeStepper.add(Calendar.MINUTE, 15);
		}
		return codes;
	}

	/**
	 * Redraws the whole grid: it clears first, so bookings missing from the list disappear, then
	 * draws each booking with colour codes cycling 2, 3, 4 in list order; five bookings get 2, 3,
	 * 4, 2, 3.
	 */
	public void updateView(TouchPanel touchPanel, List eventBookings, Date day) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(eventBookings, "List eventBookings");
		
		if (logger.isDebugEnabled()) {
			logger.debug("Updating view for touch panel in location " + touchPanel.getLocationId());
		}
		clearView(touchPanel);
		// A null location is passed on to the private updateView, which asserts it is not null,
		// but only when the list has at least one booking.
		final RmsLocation location = rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		int bookingBlockColorCode = BOOKING_BLOCK_COLOR_1_CODE;
		final Iterator i = eventBookings.iterator();
		while (i.hasNext()) {
			final RmsEventBooking eventBooking = (RmsEventBooking)i.next();
			updateView(touchPanel, location, eventBooking, bookingBlockColorCode, day);
			++bookingBlockColorCode;
			if (bookingBlockColorCode > BOOKING_BLOCK_COLOR_3_CODE) {
				bookingBlockColorCode = BOOKING_BLOCK_COLOR_1_CODE;
			}
		}
	}

	/**
	 * Uses the current instant as the day; a Date carries no time zone, so the day's boundaries
	 * are worked out later in each booking's time zone. Without a location nothing is redrawn, not
	 * even cleared.
	 */
	public void updateView(TouchPanel touchPanel, List eventBookings) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(eventBookings, "List eventBookings");
		
		final RmsLocation location = rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		if (location != null) {
			final TimeZone timeZone = location.getRmsTimeZone().getTimeZone();
			final Calendar today = Calendar.getInstance(timeZone);
			updateView(touchPanel, eventBookings, today.getTime());
		}
	}

	public void updateView(TouchPanel touchPanel) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		
		// Fetches the location's bookings from the scheduling service and redraws the grid for
		// today.
		final List eventBookings = rmsSchedulingService.getEventBookings(touchPanel.getLocationId());
		updateView(touchPanel, eventBookings);
	}

	public void showHourlyViewForCurrentTime(TouchPanel touchPanel) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		if (logger.isDebugEnabled()) {
			logger.debug("Showing hourly view for current time for touch panel in location " + touchPanel.getLocationId());
		}
		final RmsLocation location = rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		// Without a location the current view is left as it is.
		if (location == null) {
			return;
		}
		final TimeZone timeZone = location.getRmsTimeZone().getTimeZone();
		final Calendar startTime = Calendar.getInstance(timeZone);
		startTime.setTime(location.getMasterUtcTime());
		final int hour = startTime.get(Calendar.HOUR_OF_DAY);
		// Picks the popup for the block holding the location's current hour, read from its master
		// UTC time in its own time zone: hours 0-6 pop up rmsViewSchedule1, 7-13 close it, and
		// 14-20 and 21-23 pop up views 3 and 4.
		if (hour >= 0 && hour <= 6) {
			touchPanel.popUpView("rmsViewSchedule1", "rmsSchedulingPage");
		} else if (hour >= 7 && hour <= 13) {
			touchPanel.closePopUpView("rmsViewSchedule1");
		} else if (hour >= 14 && hour <= 20) {
			touchPanel.popUpView("rmsViewSchedule3", "rmsSchedulingPage");
		} else {
			touchPanel.popUpView("rmsViewSchedule4", "rmsSchedulingPage");
		}
		// The page number is the hour plus one, padded to two digits: hour 8 gives "09", hour 9
		// gives "10", hour 23 gives "24".
		String subPageHour = "";
		if (hour < 9) {
			subPageHour = "0";
		}
		subPageHour += (hour + 1);
		touchPanel.sendCommand("^SSH-100,[roomSched]Time " + subPageHour);
	}

	public void emptyTimeSlotViewPushed(TouchPanel touchPanel, int viewAddress) {
		final Integer viewAddressObj = new Integer(viewAddress);
		// Turns a grid address back into its hour and minute, for example 1101 into 14:15;
		// viewPushed only calls this for grid addresses, so both lookups find a value there.
		final Integer hours = (Integer)hourCodeMap.get(viewAddressObj);
		final Integer minutes = (Integer)minuteCodeMap.get(viewAddressObj);
		
		// Take location's current date and set the time based on the client button the user pressed
		final RmsLocation location = rmsLocationService.getClientAssociatedLocation(touchPanel.getLocationId());
		final Date date = location.getDate(hours, minutes);
		
		schedulingHomeViewController.openMeetingDoesNotExistView(touchPanel, date);
	}

	/**
	 * Draws one booking for the given day, taking midnight of that day in the booking's time zone;
	 * a booking ending at or before midnight is skipped, and one starting earlier is clipped, so
	 * 23:00 yesterday to 01:00 gives addresses 1000 to 1003.
	 */
	private void updateView(TouchPanel touchPanel, RmsLocation location, RmsEventBooking eventBooking, int bookingBlockColorCode, Date day) {
		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");
		Validator.assertObjectNotNull(location, "RmsLocation location");
		Validator.assertObjectNotNull(eventBooking, "RmsEventBooking eventBooking");
		
		final TimeZone timeZone = eventBooking.getTimeZone();
		final Calendar hourlyViewStartTime = Calendar.getInstance(timeZone);
		hourlyViewStartTime.setTime(day);
		hourlyViewStartTime.set(Calendar.HOUR_OF_DAY, 0);
		hourlyViewStartTime.set(Calendar.MINUTE, 0);
		hourlyViewStartTime.set(Calendar.SECOND, 0);
		final Calendar endTime = Calendar.getInstance(timeZone);
		endTime.setTime(eventBooking.getEndDateTime());
		if (!endTime.after(hourlyViewStartTime)) {
			return;
		}
		Calendar startTime = Calendar.getInstance(timeZone);
		startTime.setTime(eventBooking.getStartDateTime());
		if (startTime.before(hourlyViewStartTime)) {
			startTime = hourlyViewStartTime;
		}
		
		final List timeCodes = getCodes(startTime, endTime);
		if (timeCodes.isEmpty()) {
			return;
		}
		// Each of the booking's addresses points at it in the location's map; where bookings
		// overlap, the later one in the list takes the shared addresses.
		Map locEventBookingCodes = (Map)eventBookingCodes.get(location.getId());
		if (locEventBookingCodes == null) {
			locEventBookingCodes = Collections.synchronizedMap(new HashMap());
			eventBookingCodes.put(location.getId(), locEventBookingCodes);
		}
		Iterator timeCodesIterator = timeCodes.iterator();
		while (timeCodesIterator.hasNext()) {
			final Integer timeCode = (Integer)timeCodesIterator.next();
			locEventBookingCodes.put(timeCode, eventBooking);
		}
		
		// The colour is sent as one range from the first to the last address, such as "1064.1066",
		// and the subject is written only on the first address.
		final String timeCodeRange = ((Integer)timeCodes.get(0)).intValue() + "." + ((Integer)timeCodes.get(timeCodes.size()-1)).intValue();
		touchPanel.setViewState(timeCodeRange, bookingBlockColorCode);
		final Integer firstTimeCode = (Integer)timeCodes.get(0);
		touchPanel.setViewString(firstTimeCode.intValue(), bookingBlockColorCode, eventBooking.getSubject());
	}
	
	/**
	 * Get the touchPanelCache
	 * @return the touchPanelCache touchPanelCache
	 */
	public TouchPanelCache getTouchPanelCache() {
		return touchPanelCache;
	}

	/**
	 * Set the touchPanelCache
	 * @param touchPanelCache the touchPanelCache to set
	 */
	public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
		// Until this is set, every run of the five-minute task does nothing.
		this.touchPanelCache = touchPanelCache;
	}

	/**
	 * Get the clientGui
	 * @return the clientGui clientGui
	 */
	public RmsClientGui getClientGui() {
		return clientGui;
	}

	/**
	 * Set the clientGui
	 * @param clientGui the clientGui to set
	 */
	public void setClientGui(RmsClientGui clientGui) {
		this.clientGui = clientGui;
	}

	/**
	 * Get the rmsSchedulingService
	 * @return the rmsSchedulingService rmsSchedulingService
	 */
	public RmsSchedulingService getRmsSchedulingService() {
		return rmsSchedulingService;
	}

	/**
	 * Set the rmsSchedulingService
	 * @param rmsSchedulingService the rmsSchedulingService to set
	 */
	public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService) {
		this.rmsSchedulingService = rmsSchedulingService;
	}

	/**
	 * Get the rmsLocationService
	 * @return the rmsLocationService rmsLocationService
	 */
	public RmsLocationService getRmsLocationService() {
		return rmsLocationService;
	}

	/**
	 * Set the rmsLocationService
	 * @param rmsLocationService the rmsLocationService to set
	 */
	public void setRmsLocationService(RmsLocationService rmsLocationService) {
		this.rmsLocationService = rmsLocationService;
	}

	/**
	 * Get the schedulingHomeViewController
	 * @return the schedulingHomeViewController schedulingHomeViewController
	 */
	public SchedulingHomeViewController getSchedulingHomeViewController() {
		return schedulingHomeViewController;
	}

	/**
	 * Set the schedulingHomeViewController
	 * @param schedulingHomeViewController the schedulingHomeViewController to set
	 */
	public void setSchedulingHomeViewController(
			SchedulingHomeViewController schedulingHomeViewController) {
		this.schedulingHomeViewController = schedulingHomeViewController;
	}

}
