package com.evvato.rms.client.service.result;

import com.evvato.rms.client.model.RmsBookingResponse;

/**
 *
 * <h1><b>RmsCreateEventBookingResult.java</b></h1>
 * <p>
 * RmsCreateEventBookingResult interface.
 * </p>
 *
 */
public interface RmsCreateEventBookingResult {

    /**
     * Called on success.
     * 
     * @param bookingResponse
     *            The RmsBookingResponse from the service.
     */
    void success(RmsBookingResponse bookingResponse);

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
