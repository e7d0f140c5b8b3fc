/*
 * Declares the operations that raise system events: parameter threshold trips and restores, new
 * client gateways, notification failures, server changes, maintenance modes, and communication and
 * scheduling errors. Because @Transactional sits on the interface, each method called through a
 * Spring proxy runs inside a transaction. Several events come in two forms, one taking model
 * objects and one taking only ids and plain values.
 */
package com.evvato.rms.queue.event;

import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface EventFacade {

	public void generateParameterTripEvent(AssetParameterThreshold threshold, String parameterValue, String assetName, ParameterOperator parameterOperator);

	public void generateParameterTripEvent(AssetParameterThreshold threshold, String parameterValue, String assetName, ParameterOperator parameterOperator, Boolean notify);

	/**
	 * The id form carries the operator as an int and a location name in place of the threshold,
	 * the operator enum and the asset name; notify is a Boolean, so it may be null.
	 */
	public void generateParameterTripEvent(long parameterThresholdId, String parameterValue, String locationName, int parameterOperator, Boolean notify);
	
	public void generateParameterRestoreEvent(AssetParameterThreshold threshold, String parameterValue, String assetName, ParameterOperator parameterOperator);

	public void generateParameterRestoreEvent(AssetParameterThreshold threshold, String parameterValue, String assetName, ParameterOperator parameterOperator, Boolean notify);

	public void generateParameterRestoreEvent(long parameterThresholdId, String parameterValue, String locationName, int parameterOperator, Boolean notify);
	
	public void generateNewClientGatewayEvent(ClientGateway gateway);
	
	/**
	 * Raises the same event as above, but identifies the gateway by its id instead of a loaded
	 * ClientGateway.
	 */
	public void generateNewClientGatewayEvent(long gatewayId);
	
	public void generateNotificationDeliveryFailureEvent(long providerId, String error, String to, String subject, String body);
	
	public void generateNotificationProviderErrorEvent(long providerId);
	
	public void generateServerChangeEvent(String serverId);
	
	public void generateServiceProviderRequestEvent(long providerId);
	
	public void generateLocationMaintenanceModeEvent(Location location);
	
	public void generateAssetMaintenanceModeEvent(Asset asset);
	
	public void generateSystemMaintenanceModeEvent();
	
	public void generateTransporterCommunicationErrorEvent(long id);
	
	public void generateTrollerCommunicationErrorEvent(long id);
	
	public void generateResourceProfileSyncFailureEvent(ResourceProfile profile);
	
	public void generateSchedulingError(long source);

}
