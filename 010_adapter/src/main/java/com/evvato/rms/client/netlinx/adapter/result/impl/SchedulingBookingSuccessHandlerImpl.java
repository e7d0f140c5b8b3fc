/*
 * Runs after a single booking request succeeds. It reads the one RmsEventBooking from the
 * RmsEventBookingResultImpl given to setSuccessResult and raises custom event 6/35 with its
 * structure, the default-location flag as 1 or 0, and its external booking id. Unlike the list
 * handlers, it sends no count string, and setSuccessResult must be called before run.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.structure.RmsEventBookingStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

public class SchedulingBookingSuccessHandlerImpl extends SchedulingCommandHandler implements SuccessHandler {

	private Logger logger = Log.getLogger(this.getClass().getName());

	
	private RmsEventBookingResultImpl successResult;
	private boolean isDefaultLocation = false;
	
	public SchedulingBookingSuccessHandlerImpl(
			RmsServiceTracker rmsServiceTracker,
			NlpServiceTracker nlpServiceTracker, 
			NetLinxDeviceEx virtualDevice,
			boolean isDefaultLocation) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
		
		this.isDefaultLocation = isDefaultLocation;
	}


	@Override
	public void setSuccessResult(Object resultImpl) {
		// Expects the single-booking result type; a list result type here throws
		// ClassCastException.
		this.successResult = (RmsEventBookingResultImpl) resultImpl;
	}

	@Override
	public void run() {
		RmsEventBooking eventBooking = this.successResult.getResult();
		// A null booking is logged and no event is sent.
		if (eventBooking == null) {
			logger.error("run(): eventBooking is null");
			return;
		}
		
		RmsEventBookingStructure bookingStruct = new RmsEventBookingStructure(eventBooking);

		// Populate the new event booking event notification
		this.rmsVirtualDevice.sendCustomEvent(
				6, 
				35, 
				bookingStruct, 
				(this.isDefaultLocation ? 1 : 0),
				eventBooking.getExternalBookingId());
			
	}


}
