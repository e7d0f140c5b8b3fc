package com.evvato.rms.client.management;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;

/**
 * The RmsServiceProviderManager provides methods to send request to the RMS server such as: help request, maintenance request, etc...
 */
public interface RmsServiceProviderManager {

    /**
     * Sends a Help Request to the RMS server with the provided <code>message</code> text.
     *
     * @param message The Help Request message to be sent to the RMS server.
     *
     * @return The {@link RmsRequestResult}.
     */
    RmsRequestResult sendHelpRequest(String message) throws IOException, RmsConnectionStateException;

    /**
     * Sends a Help Request to the RMS server with the provided id and <code>message</code> text.
     *
     * @return The {@link RmsRequestResult}.
     */
    RmsRequestResult sendHelpRequest(long id, String message) throws IOException, RmsConnectionStateException;

    /**
     * Sends a Maintenance Request to the RMS server with the provided <code>message</code> text.
     *
     * @param message The Maintenance Request message to be sent to the RMS server.
     *
     * @return The {@link RmsRequestResult}.
     */
    RmsRequestResult sendMaintenanceRequest(String message) throws IOException, RmsConnectionStateException;

    /**
     * Sends a Maintenance Request to the RMS server with the provided id and <code>message</code> text.
     *
     * @return The {@link RmsRequestResult}.
     */
    RmsRequestResult sendMaintenanceRequest(long id, String message) throws IOException, RmsConnectionStateException;
}
