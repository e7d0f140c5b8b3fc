/*
 * Receives asset management events and forwards only two of them, registrations and location
 * changes, to an AppController, while every other callback in the listener contract has an empty
 * body. Each forwarding handler checks the event with Validator, logs it at debug level and then
 * unwraps the payload for the controller. The controller is supplied at construction and can be
 * replaced through the setter.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.gui.controller.AppController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.Validator;

public class AssetManagementEventListener implements RmsAssetManagementEventListener {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private AppController appController;
	
	public AssetManagementEventListener(AppController appController) {
		this.appController = appController;
	}
	
	@Override
	public void assetRegistered(AssetRegistrationEvent assetRegistrationEvent) {
		Validator.assertObjectNotNull(assetRegistrationEvent, "AssetRegistrationEvent event");
		// The debug check skips building the message string, and so the call to the event's
		// toString, when debug output is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Asset registered event received: " + assetRegistrationEvent);
		}
		// Only the asset is passed on; the rest of the registration event is used for the log
		// message alone.
		appController.assetRegistered(assetRegistrationEvent.getAsset());
	}

	/**
	 * Removals, bulk registration, control method execution, parameter updates and parameter
	 * resets are accepted but not acted on.
	 */
	@Override
	public void assetRemoval(AssetRemovalEvent assetRemovalEvent) {
	}

	@Override
	public void registerAssets(AssetEvent assetEvent) {
	}

	@Override
	public void executeControlMethod(ExecuteAssetControlMethodEvent assetControlMethodEvent) {
	}

	@Override
	public void parameterUpdate(AssetParameterUpdateEvent assetParameterUpdateEvent) {
	}

	@Override
	public void assetLocationChange(AssetLocationChangeEvent assetLocationChangeEvent) {
		Validator.assertObjectNotNull(assetLocationChangeEvent, "AssetLocationChangeEvent event");
		if (logger.isDebugEnabled()) {
			logger.debug("Asset location change event received: " + assetLocationChangeEvent);
		}
		// The controller receives the location change message carried by the event, not the event
		// itself.
		appController.assetLocationChange(assetLocationChangeEvent.getAssetLocationChangeMessage());
	}

	@Override
	public void parameterReset(AssetParameterUpdateEvent assetParameterUpdateEvent) {
	}

	public AppController getAppController() {
		return appController;
	}

	/**
	 * The listener holds just this one controller reference, so a replacement affects every event
	 * handled after the call.
	 */
	public void setAppController(AppController appController) {
		this.appController = appController;
	}

}
