/*
 * Implements EventFacade with methods whose bodies are empty, so a caller handed this object can
 * invoke any generate method and nothing is built, logged or sent. It holds no fields and needs no
 * JmsTemplate or ConfigurationService, so it needs no setup before use.
 */
package com.evvato.rms.queue.event.impl;

import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.queue.event.EventFacade;

/**
 * Stateless, so one instance can be shared by any number of callers.
 */
public class EventFacadeNoOp implements EventFacade {

	/**
	 * Arguments are ignored, including null threshold or operator values that the messaging
	 * implementation would dereference.
	 */
	@Override
	public void generateParameterTripEvent(AssetParameterThreshold threshold, String originalValue,
			String updatedValue, ParameterOperator operator) {
	}

	@Override
	public void generateParameterTripEvent(AssetParameterThreshold threshold, String originalValue,
			String updatedValue, ParameterOperator operator, Boolean reset) {
	}

	@Override
	public void generateParameterTripEvent(long thresholdId, String originalValue,
			String updatedValue, int operator, Boolean reset) {
	}

	@Override
	public void generateParameterRestoreEvent(AssetParameterThreshold threshold, String originalValue,
			String updatedValue, ParameterOperator operator) {
	}

	@Override
	public void generateParameterRestoreEvent(AssetParameterThreshold threshold, String originalValue,
			String updatedValue, ParameterOperator operator, Boolean reset) {
	}

	@Override
	public void generateParameterRestoreEvent(long thresholdId, String originalValue,
			String updatedValue, int operator, Boolean reset) {
	}

	@Override
	public void generateNewClientGatewayEvent(ClientGateway clientGateway) {
	}

	@Override
	public void generateNewClientGatewayEvent(long clientGatewayId) {
	}

	/**
	 * Delivery-failure details are discarded; no message text is kept anywhere.
	 */
	@Override
	public void generateNotificationDeliveryFailureEvent (long providerId, String error, String to, String subject, String body) {
	}

	@Override
	public void generateNotificationProviderErrorEvent(long providerId) {
	}

	@Override
	public void generateServerChangeEvent (String settingName) {
	}

	@Override
	public void generateServiceProviderRequestEvent (long serviceProviderRequestId) {
	}

	/**
	 * Unlike the messaging form, the location's maintenance flag is never read.
	 */
	@Override
	public void generateLocationMaintenanceModeEvent(Location location) {
	}

	@Override
	public void generateAssetMaintenanceModeEvent(Asset asset) {
	}

	@Override
	public void generateTransporterCommunicationErrorEvent(long transporterId) {
	}

	@Override
	public void generateTrollerCommunicationErrorEvent(long trollerId) {
	}

	/**
	 * resourceProfile is not touched, so a null value passes without error.
	 */
	@Override
	public void generateResourceProfileSyncFailureEvent(ResourceProfile resourceProfile) {
	}
	
	@Override
	public void generateSchedulingError(long trollerId) {
	}
	
	/**
	 * Does not query the system maintenance setting; the call returns at once.
	 */
	@Override
	public void generateSystemMaintenanceModeEvent() {
		
	}
}
