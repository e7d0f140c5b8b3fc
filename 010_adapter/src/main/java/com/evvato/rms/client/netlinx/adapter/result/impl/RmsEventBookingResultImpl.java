/*
 * Adapts the single event booking callback into two Runnables. Each callback first stores what it
 * received in this object and then runs its runnable, so the runnable can read the booking,
 * exception or error message back. A later callback overwrites the stored values.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.netlinx.adapter.result.FailureResult;
import com.evvato.rms.client.service.result.RmsEventBookingResult;

public class RmsEventBookingResultImpl implements RmsEventBookingResult, FailureResult {

	private Exception exception;
	private Logger logger = Log.getLogger(this.getClass().getName());
	private RmsEventBooking result;
	private String errorMessage;
	private final Runnable failureRunner;
	private final Runnable successRunner;
	
	// Constructor - provide Runnable for the override a success and failure methods
	public RmsEventBookingResultImpl(Runnable successRunnable, Runnable failureRunnable){
		this.successRunner = successRunnable;
		this.failureRunner = failureRunnable;
	}
	
	/**
	 * Gets the exception.
	 *
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}
	
	/**
	 * Gets the result.
	 *
	 * @return the result
	 */
	public RmsEventBooking getResult() {
		return result;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEventBookingResult#success(com.evvato.rms.client.model.RmsEventBooking)
	 */
	@Override
	public void success(RmsEventBooking eventBooking) {

		if (logger.isDebugEnabled()) {
			logger.debug("success(): called");
		}
		
		// The booking is stored before the runnable runs, so the runnable can read it through
		// getResult.
		this.result = eventBooking;
		this.successRunner.run();
		
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEventBookingResult#failure(java.lang.Exception, java.lang.String)
	 */
	@Override
	public void failure(Exception exception, String errorMessage) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		// The exception and message are stored as given, even when null, so the failure runnable
		// can read them through the FailureResult getters.
		this.exception = exception;
		this.errorMessage = errorMessage;
		
		this.failureRunner.run();
		
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
}
