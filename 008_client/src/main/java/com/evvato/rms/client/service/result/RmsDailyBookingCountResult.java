package com.evvato.rms.client.service.result;

import com.evvato.rms.client.model.RmsDailyCount;

/**
 *
 * <h1><b>RmsDailyBookingCountResult.java</b></h1>
 * <p>
 * RmsDailyBookingCountResult interface.
 * </p>
 *
 */
public interface RmsDailyBookingCountResult {

    /**
     * Called on success.
     * 
     * @param dailyCount
     *            The RmsDailyCount from the service.
     */
    void success(RmsDailyCount dailyCount);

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
