/*
 * Turns domain happenings such as threshold trips and restores, gateway arrivals, communication
 * and delivery failures and maintenance-mode changes into flat string maps, and publishes each one
 * through a Spring JmsTemplate to the template's default destination. Every map carries an
 * "eventType" key holding the ordinal of an EventType constant as a decimal string, plus the ids
 * or values that event needs, so a reader must decode it with the same enum order. Overloads that
 * take model objects reduce them to ids and ordinals and delegate to the long/int forms. The
 * template and ConfigurationService arrive through setters and must be set before any generate
 * method runs.
 */
package com.evvato.rms.queue.event.impl;

import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.misc.ConfigurationService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Holds no per-event state: each call builds a fresh HashMap, so concurrent calls share only the
 * injected template and configuration service.
 */
public class EventFacadeImpl implements EventFacade {
	private Logger log = LoggerFactory.getLogger(getClass());
	private JmsTemplate jmsTemplate;
	/**
	 * Read only by generateSystemMaintenanceModeEvent; every other method works without it.
	 */
	private ConfigurationService configurationService;
		
	public EventFacadeImpl() {
		log.trace("EventFacadeImpl() constructed");
	}

	@Override
	public void generateParameterTripEvent (AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator) {
		// Defaults reset to false; the operator is sent as its ParameterOperator ordinal, so the
		// third constant travels as "2".
		generateParameterTripEvent(threshold.getId(), originalValue, updatedValue, operator.ordinal(), Boolean.FALSE);
	}

	@Override
	public void generateParameterTripEvent (AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator, Boolean reset) {
		generateParameterTripEvent(threshold.getId(), originalValue, updatedValue, operator.ordinal(), reset);
	}

	@Override
	public void generateParameterTripEvent (long thresholdId, String originalValue, String updatedValue, int operator, Boolean reset) {
		// The guard skips boxing thresholdId into the varargs log call when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("Generating a Parameter Trip event [T]:{} [O]:{} [U]:{}", thresholdId, originalValue, updatedValue);
		}

		Map<String, String> map = new HashMap<>();
		// Reordering EventType constants changes this number on the wire, because the ordinal, not
		// the name, is sent.
		map.put("eventType", Integer.toString(EventType.ASSET_PARAMETER_TRIP.ordinal()));
		map.put("thresholdId", Long.toString(thresholdId));
		map.put("originalValue", originalValue);
		map.put("updatedValue", updatedValue);
		map.put("operator", Integer.toString(operator));
		
		// reset must be non-null: toString gives "true" or "false", while a null reset throws
		// NullPointerException before anything is sent.
		map.put("reset", reset.toString());
		
		// convertAndSend(Object) goes to the template's default destination; with Spring's default
		// message converter a Map becomes a JMS MapMessage.
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateParameterRestoreEvent (AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator) {
		generateParameterRestoreEvent(threshold.getId(), originalValue, updatedValue, operator.ordinal(), Boolean.FALSE);
	}

	@Override
	public void generateParameterRestoreEvent (AssetParameterThreshold threshold, String originalValue, String updatedValue, ParameterOperator operator, Boolean reset) {
		generateParameterRestoreEvent(threshold.getId(), originalValue, updatedValue, operator.ordinal(), reset);
	}

	@Override
	public void generateParameterRestoreEvent (long thresholdId, String originalValue, String updatedValue, int operator, Boolean reset) {
		if (log.isDebugEnabled()) {
			log.debug("Generating a Parameter Restore event [T]:{} [O]:{} [U]:{}", thresholdId, originalValue, updatedValue);
		}

		Map<String, String> map = new HashMap<>();
		// Same key set as the trip event; only eventType differs, so trip and restore are told
		// apart by this value alone.
		map.put("eventType", Integer.toString(EventType.ASSET_PARAMETER_RESTORE.ordinal()));
		map.put("thresholdId", Long.toString(thresholdId));
		map.put("originalValue", originalValue);
		map.put("updatedValue", updatedValue);
		map.put("operator", Integer.toString(operator));
		map.put("reset", reset.toString());
		
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateNewClientGatewayEvent(ClientGateway clientGateway) {
		// Only the id is sent; clientGateway must be non-null.
		generateNewClientGatewayEvent(clientGateway.getId());
	}

	@Override
	public void generateNewClientGatewayEvent(long clientGatewayId) {
		log.debug("Generating a New Client Gateway event [CG]:{}", clientGatewayId);
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.NEW_CLIENT_GATEWAY.ordinal()));
		map.put("clientGatewayId", Long.toString(clientGatewayId));
		
		jmsTemplate.convertAndSend(map);		
	}

	@Override
	public void generateTransporterCommunicationErrorEvent(long transporterId) {
		log.debug("Generating Transporter Communication Error event [TransporterId]:{}", transporterId);
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.TRANSPORTER_ERROR.ordinal()));
		map.put("transporterId", Long.toString(transporterId));
		
		jmsTemplate.convertAndSend(map);
	}
	
	@Override
	public void generateTrollerCommunicationErrorEvent(long trollerId) {
		log.debug("Generating Troller Communication Error event [TrollerId]:{}", trollerId);
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.TROLLER_ERROR.ordinal()));
		map.put("trollerId", Long.toString(trollerId));
		
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateResourceProfileSyncFailureEvent(ResourceProfile resourceProfile) {
		// resourceProfile must be non-null; getId is read twice, once for the log line and once
		// for the map.
		log.debug("Generating Resource Profile Synchronization Failure event [ResourceProfileId]:{}", resourceProfile.getId());
		
		Map<String, String> map = new HashMap<>();
		
		map.put("eventType", Integer.toString(EventType.RESOURCE_PROFILE_SYNC_FAILURE.ordinal()));
		map.put("resourceProfileId", Long.toString(resourceProfile.getId()));
		
		jmsTemplate.convertAndSend(map);
	}
	
	@Override
	public void generateSchedulingError(long trollerId) {
		log.debug("Generating a Scheduling Error event for Troller [TrollerId]:{}", trollerId);
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.SCHEDULING_ERROR.ordinal()));
		// Uses the same trollerId key as the troller communication error event; only eventType
		// separates the two.
		map.put("trollerId", Long.toString(trollerId));
		
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateNotificationDeliveryFailureEvent(long providerId, String error, String to, String subject, String body) {
		log.debug("Generating a Notification Message Delivery Failure event for {}", to);
		
		Map<String, String> map = new HashMap<>();
		// error, to, subject and body are stored as given, so the full message content travels
		// inside the event.
		map.put("eventType", Integer.toString(EventType.NOTIFICATION_MESSAGE_DELIVERY_FAILURE.ordinal()));
		map.put("providerId", Long.toString(providerId));
		map.put("error", error);
		map.put("to", to);
		map.put("subject", subject);
		map.put("body", body);
		
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateNotificationProviderErrorEvent(long providerId) {
		log.debug("Generating a Notification Provider Error event for provider '{}'", providerId);
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.NOTIFICATION_PROVIDER_ERROR.ordinal()));
		map.put("providerId", Long.toString(providerId));
		
		jmsTemplate.convertAndSend(map);		
		// Logged only after convertAndSend returns, so its absence in the log marks a send that
		// threw.
		log.debug("Just sent Notification Provider Error event");
	}

	@Override
	public void generateServerChangeEvent (String settingName) {
		log.debug("Generating a Server Change event");
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.SERVER_CHANGE.ordinal()));
		// Only the setting's name is sent, not its value.
		map.put("settingName", settingName);
		
		jmsTemplate.convertAndSend(map);		
	}

	@Override
	public void generateServiceProviderRequestEvent (long serviceProviderRequestId) {
		log.debug("Generating a Service Provider Request event");
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.SERVICE_PROVIDER_REQUEST.ordinal()));
		map.put("serviceProviderRequestId", Long.toString(serviceProviderRequestId));
		
		jmsTemplate.convertAndSend(map);
	}

	@Override
	public void generateLocationMaintenanceModeEvent(Location location) {
		log.debug("Generating a MaintenanceMode event");
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.LOCATION_MAINTENANCE_MODE_SET.ordinal()));
		map.put("locationId", Long.toString(location.getId()));
		
		// The flag is read from the Location at send time and written as the literal strings
		// "true" or "false".
		if (location.isMaintenanceModeEnabled ()) {
			map.put("enabled", "true");
		} else {
			map.put("enabled", "false");
		}
		
		jmsTemplate.convertAndSend(map);		
	}

	@Override
	public void generateAssetMaintenanceModeEvent(Asset asset) {
		log.debug("Generating a MaintenanceMode event");
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.ASSET_MAINTENANCE_MODE_SET.ordinal()));
		map.put("assetId", Long.toString(asset.getId()));
		
		if (asset.isMaintenanceModeEnabled ()) {
			map.put("enabled", "true");
		} else {
			map.put("enabled", "false");
		}
		
		jmsTemplate.convertAndSend(map);		
	}
	
	@Override
	public void generateSystemMaintenanceModeEvent() {
		log.debug("Generating a MaintenanceMode event");
		
		Map<String, String> map = new HashMap<>();
		map.put("eventType", Integer.toString(EventType.SYSTEM_MAINTENANCE_MODE_SET.ordinal()));

		// Unlike the location and asset forms, the state comes from ConfigurationService, so the
		// event reports the setting as it stands when this runs and needs that service injected.
		if (configurationService.isSystemMaintenanceModeEnabled ()) {
			map.put("enabled", "true");
		} else {
			map.put("enabled", "false");
		}
		
		jmsTemplate.convertAndSend(map);
	}
	
	public JmsTemplate getJmsTemplate() {
		return jmsTemplate;
	}

	/**
	 * Setter injection target; until it is set, every generate method fails at convertAndSend.
	 */
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
}
