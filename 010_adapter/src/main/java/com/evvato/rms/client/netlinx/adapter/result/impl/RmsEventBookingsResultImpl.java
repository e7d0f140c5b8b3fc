/*
 * Adapts the event bookings list callback into two Runnables. success stores the list, failure
 * stores the exception and message, and each then runs its runnable so that the runnable can read
 * the stored values through this object. Values persist until the next callback replaces them.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.result.FailureResult;
import com.evvato.rms.client.service.result.RmsEventBookingsResult;

import java.util.List;

public class RmsEventBookingsResultImpl implements RmsEventBookingsResult, FailureResult {

	private Exception exception;
	/**
	 * Raw List, exactly as the service passed it; the element types are not checked here.
	 */
	private List result;
	private Logger logger = Log.getLogger(this.getClass().getName());
	private String errorMessage;
	private final Runnable failureRunner;
	private final Runnable successRunner;
	
	// Constructor - provide Runnable for the override a success and failure methods
	public RmsEventBookingsResultImpl(Runnable successRunnable, Runnable failureRunnable) {
		this.successRunner = successRunnable;
		this.failureRunner = failureRunnable;
	}
	
	/**
	 * Gets the result.
	 *
	 * @return the result
	 */
	public List getResult() {
		if (logger.isDebugEnabled()) {
			logger.debug("getResult(): called");
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.netlinx.adapter.result.FailureResult#getException()
	 */
	public Exception getException() {
		return exception;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEventBookingsResult#success(java.util.List)
	 */
	@Override
	public void success(List eventBookings) {

		if (logger.isDebugEnabled()) {
			logger.debug("success(): called");
		}
		
		// The list is stored before the success runnable runs, so getResult returns it from within
		// that runnable.
		this.result = eventBookings;
		this.successRunner.run();
		
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsEventBookingsResult#failure(java.lang.Exception, java.lang.String)
	 */
	@Override
	public void failure(Exception exception, String errorMessage) {
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		// Both values are stored as given, even when null, before the failure runnable runs, so it
		// can read them back.
		this.exception = exception;
		this.errorMessage = errorMessage;
		
		this.failureRunner.run();

	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
