/*
 * Reports the booking list for one location. run sends a count string, built by
 * RmsEventBookingsCountSendStringUtil from the default-location flag, the list size and the
 * location id, and then raises custom event 6/37 once for each booking. For an empty list it still
 * sends one 6/37 event, holding a placeholder booking filled with "N/A" and a position and total
 * of 0, so the device gets a booking event after the count for any non-null list. setSuccessResult
 * must be called before run.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsEventBookingsCount;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsEventBookingsCountSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsEventBookingStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.Date;
import java.util.List;

public class SchedulingBookingsSuccessHandlerImpl extends SchedulingCommandHandler implements SuccessHandler {


	private Logger logger = Log.getLogger(this.getClass().getName());
	
	/**
	 * Placed in the count string and in the placeholder booking sent for an empty list.
	 */
	private Long locationId;
	private RmsEventBookingsResultImpl successResult;
	private boolean isDefaultLocation = false;
	
	public SchedulingBookingsSuccessHandlerImpl(
			RmsServiceTracker rmsServiceTracker,
			NlpServiceTracker nlpServiceTracker, 
			NetLinxDeviceEx virtualDevice,
			Long locationId,
			boolean isDefaultLocation) {
			
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
		
		this.locationId = locationId;
		this.isDefaultLocation = isDefaultLocation;
	}



	@Override
	public void run() {
		List<RmsEventBooking> eventBookings = this.successResult.getResult();
		RmsEventBookingsCount eventBookingsCount = new RmsEventBookingsCount();
		
		// A null list is logged and nothing is sent, not even the count.
		if (eventBookings == null) {
			logger.error("run(): eventBookings is null");
			return;
		}
		eventBookingsCount.setClientDefaultLocation(isDefaultLocation);
		eventBookingsCount.setBookingRecordCount(eventBookings.size());
		eventBookingsCount.setLocation(this.locationId);
		
		// The count goes out before any booking event, so the device knows how many records to
		// expect.
		this.sendResponse(RmsEventBookingsCountSendStringUtil.getNetLinxSendString(eventBookingsCount));

		// Send each booking record as a custom event
		if (eventBookings.size() > 0) {
			// Positions are 1-based and the element is read at ndx-1; two bookings give events (1,
			// 2) and (2, 2).
			for (int ndx=1; ndx<=eventBookings.size(); ndx++) {
				RmsEventBooking eventBooking = eventBookings.get(ndx-1);
				RmsEventBookingStructure bookingStruct = new RmsEventBookingStructure(eventBooking);
				this.rmsVirtualDevice.sendCustomEvent(
						6, 
						37, 
						bookingStruct, 
						(this.isDefaultLocation ? 1 : 0),
						ndx,
						eventBookings.size(),
						eventBooking.getExternalBookingId());
			}
		} else {
			// Create an empty message that basically says "N/A"
			RmsEventBooking eventBooking = new RmsEventBooking();
			// Start and end are both set to the current time, as Date and as millis, so the
			// placeholder has no real span.
			eventBooking.setStartDateTime(new Date());
			eventBooking.setStartMillis(new Date().getTime());
			eventBooking.setEndDateTime(new Date());
			eventBooking.setEndMillis(new Date().getTime());
			eventBooking.setSubject("N/A");
			eventBooking.setOrganizer("N/A");
			eventBooking.setLocation(this.locationId);
			eventBooking.setAllDayEvent(false);
			eventBooking.setPrivateEvent(false);
			// "N/A" marks every text field, so the device can tell the placeholder from a real
			// booking.
			eventBooking.setExternalBookingId("N/A");
			eventBooking.setDetails("N/A");
			eventBooking.setOnBehalfOf("N/A");
			RmsEventBookingStructure bookingStruct = new RmsEventBookingStructure(eventBooking);
			// A position and total of 0 set the placeholder apart from real records, whose
			// positions start at 1.
			this.rmsVirtualDevice.sendCustomEvent(
					6, 
					37, 
					bookingStruct, 
					(this.isDefaultLocation ? 1 : 0),
					0,
					0,
					eventBooking.getExternalBookingId());
			
		}
		
	}


	@Override
	public void setSuccessResult(Object resultImpl) {
		// Any result type other than RmsEventBookingsResultImpl throws ClassCastException here.
		this.successResult = (RmsEventBookingsResultImpl) resultImpl;
	}

}
