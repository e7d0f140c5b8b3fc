package com.evvato.rms.client.service.result;

import com.evvato.rms.client.model.RmsLocation;

/**
 *
 * <h1><b>RmsLocationResult.java</b></h1>
 * <p>
 * LocationResult interface.
 * </p>
 *
 */
public interface RmsLocationResult {

    /**
     * Called on success.
     * 
     * @param location
     *            The location from the service.
     */
    void success(RmsLocation location);

    /**
     * Called on failure.
     * 
     * @param exception
     *            The Exception which occurred or null.
     * @param methodName
     *            The service method name which failed.
     */
    void failure(Exception exception, String methodName);
}
