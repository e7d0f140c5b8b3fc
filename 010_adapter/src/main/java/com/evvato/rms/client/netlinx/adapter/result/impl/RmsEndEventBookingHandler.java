/*
 * Handles the SCHEDULING.BOOKING.END command. request reads the event ID and optional location,
 * flags default-location use, and calls the scheduling service's endEventBooking with itself as
 * the callback. success or failure then sets the shared response and responseText and calls
 * sendEvents. sendEvents builds a booking structure in the location's time zone and sends
 * BOOKING_ENDED_RESPONSE on the virtual device. request sets only locationId, eventId and
 * isDefaultLocation.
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
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.util.StringUtil;

import java.util.Date;
import java.util.TimeZone;

public class RmsEndEventBookingHandler implements RmsEndEventBookingResult, ResultHandler {
	public static final String NETLINX_COMMAND_HEADER = "SCHEDULING.BOOKING.END";
	
	private Logger logger = Log.getLogger(this.getClass().getName());
	/**
	 * request never assigns the start date, end date or subject, so a failure response carries the
	 * construction time for both dates and an empty subject.
	 */
	private Date endDateTime = new Date();
	private Date startDateTime = new Date();
	private Long locationId = new Long(0);
	private NetLinxDeviceEx rmsVirtualDevice;
	private RmsBookingResponse response = null;
	private RmsEventBookingStructure bookingStructure;
	private RmsServiceTracker rmsServiceTracker;
	private String eventId = "";
	private String responseText = "";
	private String subject="";
	private boolean isDefaultLocation = false;

	/**
	 * Instantiates a new rms end event booking handler.
	 *
	 * @param rmsServiceTracker the rms service tracker
	 * @param virtualDevice the virtual device
	 */
	public RmsEndEventBookingHandler(RmsServiceTracker rmsServiceTracker, NetLinxDeviceEx virtualDevice) {
		this.rmsServiceTracker = rmsServiceTracker;
		this.rmsVirtualDevice = virtualDevice;
	}
	
	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEndEventBookingResult#failure(java.lang.Exception, java.lang.String)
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
		// Without an earlier success, a new response is created to carry the failure.
		if (response == null) {
			response = new RmsBookingResponse();
		}
		// An error message already on the response is kept; otherwise the same priority as the log
		// message fills it.
		if (StringUtil.isNullorEmpty(response.getErrorMessage())) {
			if (errorMessage != null) {
				response.setErrorMessage(errorMessage);
			} else if (exception != null) {
				response.setErrorMessage(exception.getMessage());
			} else {
				response.setErrorMessage("Unable to determine the cause of the failure");
			} 
		}
		// "N/A" replaces any booking ID, and the location is the one request resolved.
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
	 * Gets the end date time.
	 *
	 * @return the end date time
	 */
	public Date getEndDateTime() {
		return endDateTime;
	}

	public String getEventId() {
		return eventId;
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
	 * The header is checked and the parameter count validated before anything is resolved;
	 * exceptions thrown before the service call propagate, and no event is sent.
	 */
	@Override
	public void request(SendCommandParser command) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("request(): command: " + command.toString());
		}
		
		RmsClientService clientService = rmsServiceTracker.getClientService();
		RmsLocationService locationService = rmsServiceTracker.getLocationService();
		RmsSchedulingService schedulingService = rmsServiceTracker.getSchedulingService();
		HandlerUtil handlerUtil = new HandlerUtil(clientService, locationService);
		
		if (!command.getHeader().equalsIgnoreCase(NETLINX_COMMAND_HEADER)){
			throw new CommandParseException("The command processed by this handler is: " + NETLINX_COMMAND_HEADER + " ; however the command provided was: " + command.getHeader());
		}

		// Accepts one or two parameters: the event ID at index 0 and an optional location at index
		// 1.
		command.validateParameterCount(1,2);
		
		locationId = handlerUtil.getLocationParameter(command, 1);
		eventId = command.getParameter(0);
		
		// With a single parameter no location was given, so the booking counts as
		// default-location; otherwise it does only when the location matches the client's default
		// location ID.
		if (command.hasParameterCount(1) || (locationId != null && locationId.equals(locationService.getDefaultClientLocation().getId()))) {
			isDefaultLocation = true;
		}
		
		// The service later calls success or failure on this handler, and that call sends the
		// event.
		schedulingService.endEventBooking(this, locationId, eventId);
	}
	
	/**
	 * Send events.
	 */
	protected void sendEvents() {
		// The zone comes from the response's location; a null location leaves the JVM default
		// zone.
		Long locationId = response.getLocation();
		TimeZone timeZone = TimeZone.getDefault();
		if (locationId != null) {
			timeZone = new HandlerUtil(rmsServiceTracker.getClientService(),rmsServiceTracker.getLocationService()).getLocationTimeZone(locationId);
		}
		this.bookingStructure = new RmsEventBookingStructure(response, timeZone);
		if (logger.isDebugEnabled()) {
			logger.debug("sendEvents(): bookingStructure: " + bookingStructure);
		}
		// The event carries the structure, a 1/0 default-location flag and responseText.
		rmsVirtualDevice.sendCustomEvent(RmsCustomEventAddress.BOOKING, RmsBookingCustomEvent.BOOKING_ENDED_RESPONSE, bookingStructure, isDefaultLocation?1:0, responseText);
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEndEventBookingResult#success(com.evvato.rms.client.model.RmsBookingResponse)
	 */
	@Override
	public void success(RmsBookingResponse bookingResponse) {
		if (logger.isDebugEnabled()) {
			logger.debug("success(): bookingResponse: " + bookingResponse);
		}
		// The service's response replaces any earlier one before the event is built from it.
		this.response = bookingResponse;
		this.responseText = bookingResponse.getExternalBookingId();
		sendEvents();
	}
}
