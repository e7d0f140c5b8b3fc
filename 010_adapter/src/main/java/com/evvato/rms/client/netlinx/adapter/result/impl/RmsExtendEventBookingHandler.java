/*
 * Handles the NetLinx booking extend command. request checks the command, reads the event id, the
 * extension minutes and an optional location, and then passes this handler to the scheduling
 * service's extendEventBooking as the callback. The service later calls success or failure. Both
 * end in sendEvents, which turns the booking response into an event booking structure in the
 * location's time zone and raises custom event 6/34 on the virtual device. The location, event id
 * and default-location flag written by request are read again when the callback arrives, so
 * request and callback share this handler's state.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsBookingResponse;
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
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;
import com.evvato.rms.client.util.StringUtil;

import java.util.Date;
import java.util.TimeZone;

public class RmsExtendEventBookingHandler implements RmsExtendEventBookingResult, ResultHandler {
	
	/**
	 * request compares this header with the incoming command's header, ignoring case, and throws
	 * CommandParseException for any other header.
	 */
	public static final String NETLINX_COMMAND_HEADER = "SCHEDULING.BOOKING.EXTEND";

	/**
	 * Both dates hold the construction time and are not reassigned in this class; failure copies
	 * them into the response as its start and end times.
	 */
	private Date endDateTime = new Date();
	private Date startDateTime = new Date();

	private Logger logger = Log.getLogger(this.getClass().getName());
	
	/**
	 * request replaces this with the parsed location parameter. failure copies it into the
	 * response, and sendEvents uses the response's location to pick the time zone.
	 */
	private Long locationId = new Long(0);
	private NetLinxDeviceEx rmsVirtualDevice = null;
	
	private RmsBookingResponse response = null;
	private RmsEventBookingStructure bookingStructure = null;
	private RmsServiceTracker rmsServiceTracker = null;
	
	private String eventId = "";
	/**
	 * Becomes the last parameter of the custom event: the external booking id on success, or the
	 * response's error message on failure.
	 */
	private String responseText = "";
	private String subject = "";
	
	/**
	 * Sent as 1 or 0 in the custom event. It is true when the command had only two parameters or
	 * when the parsed location equals the client's default location id.
	 */
	private boolean isDefaultLocation = false;
	
	
	public RmsExtendEventBookingHandler(RmsServiceTracker rmsServiceTracker, NetLinxDeviceEx virtualDevice) {
		this.rmsServiceTracker = rmsServiceTracker;
		this.rmsVirtualDevice = virtualDevice;
	}
	
	

	@Override
	public void failure(Exception exception, String errorMessage) {
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		
		if (logger.isWarningEnabled()) {
			String msg = null;
			if (errorMessage != null) {
				msg = errorMessage;		
			} else {
				if (exception != null) {
					msg = exception.getMessage();
				} else {
					msg = "Unable to determine the cause of the failure";
				}
			}
			logger.warning("failure(): error: " + msg);
		}
		
		// Creates an empty response when the service failed before returning one, because
		// sendEvents reads the response.
		if (response == null) {
			response = new RmsBookingResponse();
		}
		
		// An error message already set on the response is kept; the caller's message only fills a
		// null or empty one.
		if (StringUtil.isNullorEmpty(response.getErrorMessage())) {
			if (errorMessage != null ) {
				response.setErrorMessage(errorMessage);
			} else if (exception != null) {
				response.setErrorMessage(exception.getMessage());
			} else {
				response.setErrorMessage("Unable to determine the cause of the failure");
			}
		}
		// The "N/A" booking id and success=false mark the response as failed. Times, subject and
		// location come from this handler's fields, not from the service.
		response.setExternalBookingId("N/A");
		response.setSuccess(false);
		response.setStartDateTime(this.startDateTime.getTime());
		response.setEndDateTime(this.endDateTime.getTime());
		response.setSubject(this.subject);
		response.setLocation(this.locationId);
		
		this.responseText = response.getErrorMessage();
		
		this.sendEvents();
	}

	public RmsEventBookingStructure getBookingStructure() {
		return bookingStructure;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public String getEventId() {
		return eventId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public RmsBookingResponse getResponse() {
		return response;
	}

	public String getResponseText() {
		return responseText;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public String getSubject() {
		return subject;
	}

	public boolean isDefaultLocation() {
		return isDefaultLocation;
	}

	@Override
	public void request(SendCommandParser command) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("request(): command: " + command.toString());
		}
		RmsClientService clientService = rmsServiceTracker.getClientService();
		RmsLocationService locationService = rmsServiceTracker.getLocationService();
		RmsSchedulingService schedulingService = rmsServiceTracker.getSchedulingService();
		HandlerUtil handlerUtil = new HandlerUtil(clientService, locationService);
		
		if (!command.getHeader().equalsIgnoreCase(NETLINX_COMMAND_HEADER) ) {
			throw new CommandParseException("The command processed by this handler is: " + NETLINX_COMMAND_HEADER + " ; however the command provided was: " + command.getHeader());
		}
		
		// Accepts two or three parameters: the event id at index 0, the extension minutes at index
		// 1 and an optional location at index 2, which HandlerUtil resolves.
		command.validateParameterCount(2, 3);
		this.locationId = handlerUtil.getLocationParameter(command, 2);
		
		this.eventId = command.getParameter(0);

		// With only two parameters no location was given, so the booking counts as being at the
		// default location. Otherwise the parsed id is compared with the client's default location
		// id.
		if (command.hasParameterCount(2) || (( locationId != null) && locationId.equals(locationService.getDefaultClientLocation().getId())) ) {
			isDefaultLocation = true;
		}
		
		// The Long(String) constructor throws NumberFormatException for a non-numeric value, which
		// leaves request before the service is called.
		Long extendDurationMinutes = new Long(command.getParameter(1));
		
		// The result does not come back as a return value; it arrives later through success or
		// failure on this handler.
		schedulingService.extendEventBooking(
				this, 
				this.locationId, 
				this.eventId, 
				extendDurationMinutes);
		
	}

	/**
	 * Both callbacks set response before calling this method, since it is read straight away. The
	 * JVM default time zone is used unless the response carries a location.
	 */
	protected void sendEvents() {
		
		TimeZone timeZone = TimeZone.getDefault();
		
		if (this.response.getLocation() != null) {
			timeZone = new HandlerUtil(this.rmsServiceTracker.getClientService(), this.rmsServiceTracker.getLocationService()).getLocationTimeZone(this.response.getLocation());
		}
		this.bookingStructure = new RmsEventBookingStructure(this.response, timeZone);
		
		if (logger.isDebugEnabled()) {
			logger.debug("sendEvents(): bookingStructure: " + this.bookingStructure);
		}
		// Event 6/34 carries the booking structure, the default-location flag as 1 or 0, and
		// responseText.
		this.rmsVirtualDevice.sendCustomEvent(
				6, 
				34, 
				this.bookingStructure, 
				(this.isDefaultLocation ? 1 : 0),
				this.responseText);
		
	}
	
	@Override
	public void success(RmsBookingResponse bookingResponse) {
		if (logger.isDebugEnabled()) {
			logger.debug("success(): bookingResponse: " + bookingResponse);
		}
		// On success the service's response is used as given, and its external booking id becomes
		// the text sent with the event.
		this.response = bookingResponse;
		this.responseText = bookingResponse.getExternalBookingId();
		
		this.sendEvents();
	}

}
