/*
 * Declares help and maintenance requests, each with or without an asset id. All four calls return
 * an RmsRequestResult and may fail with an I/O or connection-state exception.
 */
package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsConnectionStateException;

import java.io.IOException;

public interface RmsServiceProviderService {

    RmsRequestResult sendHelpRequest(String message) throws IOException, RmsConnectionStateException;

    RmsRequestResult sendHelpRequest(long assetId, String message) throws IOException, RmsConnectionStateException;

    RmsRequestResult sendMaintenanceRequest(String message) throws IOException, RmsConnectionStateException;

    RmsRequestResult sendMaintenanceRequest(long assetId, String message) throws IOException, RmsConnectionStateException;
}
