/*
 * Callback adapter for a monthly booking summary request. success stores the summary and failure
 * stores the exception and message, and each then runs the Runnable supplied for that outcome. The
 * fields are written before the runnable is invoked, so the runnable can read them back through
 * getResult, getException and getErrorMessage.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.netlinx.adapter.result.FailureResult;
import com.evvato.rms.client.service.result.RmsMonthlyBookingSummaryResult;

public class RmsMonthlyBookingSummaryResultImpl implements RmsMonthlyBookingSummaryResult, FailureResult {

	private Exception exception;
	
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	private RmsMonthlyBookingSummary result;
	private String errorMessage;
	
	// Runnables
	private final Runnable failureRunner;
	/**
	 * Both runnables are final and fixed at construction; success runs successRunner and failure
	 * runs failureRunner, each directly on the calling thread.
	 */
	private final Runnable successRunner;
	
	public RmsMonthlyBookingSummaryResultImpl(Runnable successRunnable,
			Runnable failureRunnable) {
		this.successRunner = successRunnable;
		this.failureRunner = failureRunnable;
	}
	
	public RmsMonthlyBookingSummary getResult() {
		return this.result;
	}
	
	@Override
	public Exception getException() {
		return this.exception;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	
	@Override
	public void success(RmsMonthlyBookingSummary monthlyBookingSummary) {
		if (logger.isDebugEnabled()) {
			logger.debug("success(): called");
		}
		
		this.result = monthlyBookingSummary;
		
		// The summary is stored first, so a success handler that reads getResult inside run sees
		// this value.
		this.successRunner.run();
	}

	@Override
	public void failure(Exception exception, String errorMessage) {
		if (logger.isDebugEnabled()) {
			logger.debug("failure(): called");
		}
		
		this.exception = exception;
		this.errorMessage = errorMessage;
		
		// Both values are stored as given and either may be null; the failure runnable decides how
		// to report them.
		this.failureRunner.run();
	}

}
