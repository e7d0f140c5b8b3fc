/*
 * Forwards help and maintenance requests, with or without a location id, to an injected
 * RmsServiceProviderManager and returns its RmsRequestResult unchanged. Each call runs on the
 * caller's thread, and an IOException or RmsConnectionStateException from the manager propagates
 * unchanged.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsServiceProviderManager;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.service.RmsServiceProviderService;

import java.io.IOException;

public class RmsServiceProviderServiceImpl implements RmsServiceProviderService {

	private RmsServiceProviderManager serviceProviderManager;

	@Override
	public RmsRequestResult sendHelpRequest(String message) throws IOException, RmsConnectionStateException {
		return serviceProviderManager.sendHelpRequest(message);
	}

	@Override
	public RmsRequestResult sendMaintenanceRequest(String message) throws IOException, RmsConnectionStateException {
		return serviceProviderManager.sendMaintenanceRequest(message);
	}

	/**
	 * locationId is a primitive long here, so unlike the Long ids of the scheduling service it
	 * cannot be null.
	 */
	@Override
	public RmsRequestResult sendHelpRequest(long locationId, String message) throws IOException, RmsConnectionStateException {
		return serviceProviderManager.sendHelpRequest(locationId, message);
	}

	@Override
	public RmsRequestResult sendMaintenanceRequest(long locationId, String message) throws IOException, RmsConnectionStateException {
		return serviceProviderManager.sendMaintenanceRequest(locationId, message);
	}
	
	public RmsServiceProviderManager getServiceProviderManager() {
		return serviceProviderManager;
	}

	/**
	 * Must be called before any request method, since each one dereferences the manager without a
	 * null check.
	 */
	public void setServiceProviderManager(
			RmsServiceProviderManager serviceProviderManager) {
		this.serviceProviderManager = serviceProviderManager;
	}
}
