package com.evvato.rms.client.service.result;

import com.evvato.rms.client.model.RmsEventBooking;

/**
 *
 * <h1><b>RmsEventBookingResult.java</b></h1>
 * <p>
 * RmsEventBookingResult interface.
 * </p>
 *
 */
public interface RmsEventBookingResult {

    /**
     * Called on success.
     * 
     * @param bookingEventList
     *            The RmsEventBooking from the service.
     */
    void success(RmsEventBooking bookingEventList);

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
