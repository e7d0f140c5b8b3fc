/*
 * Adapts the daily booking count callback into two Runnables. success or failure first stores its
 * data in this object and then runs the matching runnable, so that runnable can read getResult,
 * getException or getErrorMessage. Results are kept only until the next callback overwrites them.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.netlinx.adapter.result.FailureResult;
import com.evvato.rms.client.service.result.RmsDailyBookingCountResult;

public class RmsDailyBookingCountResultImpl implements RmsDailyBookingCountResult, FailureResult {

	private Exception exception;
	private Logger logger = Log.getLogger(this.getClass().getName());
	private RmsDailyCount result;
	private String errorMessage;
	/**
	 * Supplied at construction and never replaced; a null runnable throws NullPointerException
	 * when its callback fires.
	 */
	private final Runnable failureRunner;
	private final Runnable successRunner;
	
	// Constructor - provide Runnable for the override a success and failure methods
	public RmsDailyBookingCountResultImpl(Runnable successRunnable, Runnable failureRunnable) {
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
	public RmsDailyCount getResult() {
		if (logger.isDebugEnabled()) {
			logger.debug("getResult(): called");
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsDailyBookingCountResult#success(com.evvato.rms.client.model.RmsDailyCount)
	 */
	@Override
	public void success(RmsDailyCount dailyCount) {

		if (logger.isDebugEnabled()) {
			logger.debug("success(): called");
		}
		
		// The count is stored before the runnable runs, so the runnable sees it through getResult.
		this.result = dailyCount;
		this.successRunner.run();
		
	}

	/* (non-Javadoc)
	 * @see com.evvato.rms.client.service.result.RmsDailyBookingCountResult#failure(java.lang.Exception, java.lang.String)
	 */
	public void failure(Exception exception, String errorMessage) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		// Both values are stored as given, even when null, so getErrorMessage can return null
		// after a failure.
		this.exception = exception;
		this.errorMessage = errorMessage;
		
		this.failureRunner.run();
		
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
