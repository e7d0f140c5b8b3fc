/*
 * Handles the SCHEDULING.BOOKING.CREATE command. request parses the start date and time, duration,
 * subject, body and optional location, then computes the end time. It passes itself to the
 * scheduling service's createEventBooking as the result callback. The service later calls success
 * or failure; both fill the shared response and responseText and then call sendEvents. sendEvents
 * wraps the response in a booking structure using the location's time zone and sends
 * BOOKING_CREATED_RESPONSE on the virtual device. Each instance holds the state of a single
 * request, so failure reports the values request parsed.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.netlinx.adapter.event.custom.RmsBookingCustomEvent;
import com.evvato.rms.client.netlinx.adapter.event.custom.RmsCustomEventAddress;
import com.evvato.rms.client.netlinx.adapter.exception.CommandParseException;
import com.evvato.rms.client.netlinx.adapter.result.ResultHandler;
import com.evvato.rms.client.netlinx.adapter.structure.RmsEventBookingStructure;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDateUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RmsCreateEventBookingHandler implements RmsCreateEventBookingResult, ResultHandler {
	public static final String NETLINX_COMMAND_HEADER = "SCHEDULING.BOOKING.CREATE";
	
	/**
	 * The start and end dates default to the construction time; failure reports them unchanged if
	 * request never assigned them.
	 */
	private Date endDateTime = new Date();
	private Date startDateTime = new Date();
	private Integer durationMinutes = new Integer(0);
	private Logger logger = Log.getLogger(this.getClass().getName());
	private Long locationId = new Long(0);
	private NetLinxDeviceEx rmsVirtualDevice;
	private RmsBookingResponse response = null;
	private RmsEventBookingStructure bookingStructure;
	private RmsServiceTracker rmsServiceTracker;
	private String messageBody = "";
	private String responseText = "";
	private String subject="";
	/**
	 * Becomes true when the command names no location or names the client's default location; it
	 * is sent as a 1/0 flag with the event.
	 */
	private boolean isDefaultLocation = false;

	/**
	 * Instantiates a new rms create event booking handler.
	 *
	 * @param rmsServiceTracker the rms service tracker
	 * @param virtualDevice the virtual device
	 */
	public RmsCreateEventBookingHandler(RmsServiceTracker rmsServiceTracker, NetLinxDeviceEx virtualDevice) {
		this.rmsServiceTracker = rmsServiceTracker;
		this.rmsVirtualDevice = virtualDevice;
	}
	
	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsCreateEventBookingResult#failure(java.lang.Exception, java.lang.String)
	 */
	@Override
	public void failure(Exception exception, String errorMessage) {
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		
		// The logged cause is taken from errorMessage first, then the exception's message, then a
		// fixed text.
		if (logger.isWarningEnabled()) {
			String msg;
			if (errorMessage!= null) {
				msg = errorMessage;
			} else if (exception != null) {
				msg = exception.getMessage();
			} else {
				msg = "Unable to determine the cause of the failure";
			}
			logger.warning("failure(): error: " + msg);
		}
		// A null response means success was never called, so a new response is built to carry the
		// failure.
		if (response == null) {
			response = new RmsBookingResponse();
		}
		// An existing error message is kept; otherwise the same priority as the log message
		// applies.
		if (StringUtil.isNullorEmpty(response.getErrorMessage())) {
			if (errorMessage != null) {
				response.setErrorMessage(errorMessage);
			} else if (exception != null) {
				response.setErrorMessage(exception.getMessage());
			} else {
				response.setErrorMessage("Unable to determine the cause of the failure");
			} 
		}
		// A failed booking has no external ID, so "N/A" replaces any ID and the dates, subject and
		// location come from the parsed fields.
		response.setExternalBookingId("N/A");
		response.setSuccess(false);
		response.setStartDateTime(startDateTime.getTime());
		response.setEndDateTime(endDateTime.getTime());
		response.setSubject(subject);
		response.setLocation(locationId);
		// On failure the event text is the error message; on success it is the external booking
		// ID.
		this.responseText =response.getErrorMessage();
		sendEvents();
	}

	/**
	 * Gets the booking structure.
	 *
	 * @return the booking structure
	 */
	public RmsEventBookingStructure getBookingStructure() {
		return bookingStructure;
	}

	/**
	 * Gets the duration minutes.
	 *
	 * @return the duration minutes
	 */
	public Integer getDurationMinutes() {
		return durationMinutes;
	}

	/**
	 * Gets the end date time.
	 *
	 * @return the end date time
	 */
	public Date getEndDateTime() {
		return endDateTime;
	}

	/**
	 * Gets the location id.
	 *
	 * @return the location id
	 */
	public Long getLocationId() {
		return locationId;
	}

	/**
	 * Gets the message body.
	 *
	 * @return the message body
	 */
	public String getMessageBody() {
		return messageBody;
	}
	
	/**
	 * Gets the response.
	 *
	 * @return the response
	 */
	public RmsBookingResponse getResponse() {
		return response;
	}

	/**
	 * Gets the response text.
	 *
	 * @return the response text
	 */
	public String getResponseText() {
		return responseText;
	}

	/**
	 * Gets the start date time.
	 *
	 * @return the start date time
	 */
	public Date getStartDateTime() {
		return startDateTime;
	}

	/**
	 * Gets the subject.
	 *
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Checks if is default location.
	 *
	 * @return true, if is default location
	 */
	public boolean isDefaultLocation() {
		return isDefaultLocation;
	}

	/**
	 * The steps run in order: check the header, validate the parameter count, resolve the
	 * location, parse the dates and fields, compute the end time, and finally hand off to the
	 * scheduling service. Any exception thrown before the hand-off propagates to the caller, and
	 * no event is sent.
	 */
	@Override
	public void request(SendCommandParser command) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("request(): command: " + command.toString());
		}
		
		// Created before the time zone is known; it receives the location's zone below so that the
		// end time is computed in that zone.
		Calendar cal = Calendar.getInstance();
		
		RmsClientService clientService = rmsServiceTracker.getClientService();
		RmsLocationService locationService = rmsServiceTracker.getLocationService();
		RmsSchedulingService schedulingService = rmsServiceTracker.getSchedulingService();
		String[] dateTime = new String[2];
		TimeZone timeZone = null;
		HandlerUtil handlerUtil = new HandlerUtil(clientService, locationService);
		
		if (logger.isDebugEnabled()) {
			logger.debug("request(): command: " + command.toString());
		}
		
		// The header match ignores case, so "scheduling.booking.create" is also accepted.
		if (!command.getHeader().equalsIgnoreCase(NETLINX_COMMAND_HEADER)){
			throw new CommandParseException("The command processed by this handler is: " + NETLINX_COMMAND_HEADER + " ; however the command provided was: " + command.getHeader());
		}

		// Accepts five or six parameters: date, time, duration, subject, body and an optional
		// location at index 5.
		command.validateParameterCount(5,6);
		
		locationId = handlerUtil.getLocationParameter(command, 5);
		
		// With exactly five parameters no location was given, so the booking counts as
		// default-location.
		if (command.hasParameterCount(5) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {
			isDefaultLocation = true;
		}
		
		// Parse the starting date and time from the date and time strings
		dateTime[0] = command.getParameter(0);
		dateTime[1] = command.getParameter(1);
		
		timeZone = handlerUtil.getLocationTimeZone(locationId);
		
		// Without a zone for the location, the start is parsed with the one-argument overload and
		// the calendar keeps the default zone.
		if (timeZone != null) {
			startDateTime = NetLinxDateUtil.parseDateTimeStrings(dateTime, timeZone);
			cal.setTimeZone(timeZone);
		} else {
			startDateTime = NetLinxDateUtil.parseDateTimeStrings(dateTime);
		}

		// The duration must be a decimal integer; for example, "abc" throws NumberFormatException
		// out of request.
		durationMinutes = new Integer(command.getParameter(2));
		subject = command.getParameter(3);
		messageBody = command.getParameter(4);
		
		cal.setTime(startDateTime);
		cal.add(Calendar.MINUTE, durationMinutes);
		// Example: a start of 09:30 plus a duration of 90 gives an end of 11:00 in the calendar's
		// zone.
		endDateTime = cal.getTime();
		
		// Passing this as the callback means success or failure runs later and sends the event.
		schedulingService.createEventBooking(this, locationId, startDateTime, endDateTime, subject, messageBody);
	}
	
	/**
	 * Send events.
	 */
	protected void sendEvents() {
		// The location is read from the response, not the field, so on success the service's
		// returned location picks the zone; a null location falls back to the JVM default zone.
		Long locationId = response.getLocation();
		TimeZone timeZone = TimeZone.getDefault();
		if (locationId != null) {
			timeZone = new HandlerUtil(rmsServiceTracker.getClientService(),rmsServiceTracker.getLocationService()).getLocationTimeZone(locationId);
		}
		this.bookingStructure = new RmsEventBookingStructure(response, timeZone);
		if (logger.isDebugEnabled()) {
			logger.debug("sendEvents(): bookingStructure: " + bookingStructure);
		}
		// The event carries the structure, the default-location flag (1 or 0) and responseText.
		rmsVirtualDevice.sendCustomEvent(RmsCustomEventAddress.BOOKING, RmsBookingCustomEvent.BOOKING_CREATED_RESPONSE, bookingStructure, isDefaultLocation?1:0, responseText);
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsCreateEventBookingResult#success(com.evvato.rms.client.model.RmsBookingResponse)
	 */
	@Override
	public void success(RmsBookingResponse bookingResponse) {
		if (logger.isDebugEnabled()) {
			logger.debug("success(): bookingResponse: " + bookingResponse);
		}
		// The service's response replaces any prior one; a null bookingResponse would throw
		// NullPointerException on the next line.
		this.response = bookingResponse;
		this.responseText = bookingResponse.getExternalBookingId();
		sendEvents();
	}
}
