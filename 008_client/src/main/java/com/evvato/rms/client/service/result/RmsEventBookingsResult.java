package com.evvato.rms.client.service.result;

import java.util.List;

/**
 *
 * <h1><b>RmsEventBookingsResult.java</b></h1>
 * <p>
 * RmsEventBookingsResult interface.
 * </p>
 *
 */
public interface RmsEventBookingsResult {

    /**
     * Called on success.
     * 
     * @param events
     *            The list of RmsEventBooking from the service.
     */
    void success(final List events);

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
