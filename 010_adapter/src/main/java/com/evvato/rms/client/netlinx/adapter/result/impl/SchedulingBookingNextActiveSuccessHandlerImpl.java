/*
 * Runs after a next-active-bookings query succeeds. It reads the booking list from the
 * RmsEventBookingsResultImpl given to setSuccessResult, sends SCHEDULING.BOOKING.NEXT.ACTIVE.COUNT
 * with the default-location flag and the list size, and then raises custom event 6/36 once for
 * each booking with its 1-based position and the total. setSuccessResult must be called before
 * run, because run reads the stored result object.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.structure.RmsEventBookingStructure;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.List;

/**
 * Sends the next active event bookings and their count to the NetLinx device.
 */
public class SchedulingBookingNextActiveSuccessHandlerImpl extends SchedulingCommandHandler implements SuccessHandler {

	
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	
	private RmsEventBookingsResultImpl successResult;
	/**
	 * Fixed at construction. It goes out as "true"/"false" in the count string and as 1 or 0 in
	 * every event.
	 */
	private boolean isDefaultLocation = false;
	
	public SchedulingBookingNextActiveSuccessHandlerImpl(
			RmsServiceTracker rmsServiceTracker,
			NlpServiceTracker nlpServiceTracker, 
			NetLinxDeviceEx virtualDevice,
			boolean isDefaultLocation) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
		
		this.isDefaultLocation = isDefaultLocation;
	}


	@Override
	public void setSuccessResult(Object resultImpl) {
		// Any other result type fails here with a ClassCastException.
		this.successResult = (RmsEventBookingsResultImpl) resultImpl;
	}

	@Override
	public void run() {
		HandlerUtil handlerUtil = new HandlerUtil(
				this.rmsServiceTracker.getClientService(), 
				this.rmsServiceTracker.getLocationService());

		List<RmsEventBooking> eventBookings = this.successResult.getResult();
		RmsEventBooking eventBooking = null;
		// With a null list the error is logged and neither the count nor any booking event is
		// sent.
		if (eventBookings == null) {
			logger.error("run(): eventBookings List is null");
			return;
		}
		
		
		// Sent before the events, so the device learns the total first; with an empty list this
		// string is all it gets.
		SendStringBuilder ssb = new SendStringBuilder("SCHEDULING.BOOKING.NEXT.ACTIVE.COUNT");
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameter(Boolean.toString(isDefaultLocation));
		ssb.addParameter(Integer.toString(eventBookings.size()));
		
		this.sendResponse(ssb.toString());

		// Send each booking record as a custom event
		for (int ndx=1; ndx<=eventBookings.size(); ndx++) {
			eventBooking = eventBookings.get(ndx-1);
			RmsEventBookingStructure bookingStruct = new RmsEventBookingStructure(eventBooking);
			// Event 6/36 carries the structure, the flag as 1 or 0, the position, the total and
			// the external booking id.
			this.rmsVirtualDevice.sendCustomEvent(
					6, 
					36, 
					bookingStruct, 
					(this.isDefaultLocation ? 1 : 0),
					ndx,
					eventBookings.size(),
					eventBooking.getExternalBookingId());
		}		
	}


}
