package com.evvato.rms.client.service.result;

import java.util.List;

/**
 *
 * <h1><b>RmsLocationsResult.java</b></h1>
 * <p>
 * LocationsResult interface.
 * </p>
 *
 */
public interface RmsLocationsResult {

    /**
     * Called on success.
     * 
     * @param locations
     *            The list of locations from the service.
     */
    void success(List locations);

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
