package com.evvato.rms.client.service.result;

import com.evvato.rms.client.model.RmsMonthlyBookingSummary;

/**
 *
 * <h1><b>RmsMonthlyBookingSummaryResult.java</b></h1>
 * <p>
 * RmsMonthlyBookingSummaryResult interface.
 * </p>
 *
 */
public interface RmsMonthlyBookingSummaryResult {

    /**
     * Called on success.
     * 
     * @param summary
     *            The RmsMonthlyBookingSummary from the service.
     */
    void success(RmsMonthlyBookingSummary summary);

    /**
     * Called on failure.
     * 
     * @param exception
     *            The exception which occurred or null.
     * @param methodName
     *            The service method name which failed.
     */
    void failure(Exception exception, String methodName);
}
