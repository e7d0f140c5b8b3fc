/*
 * Relays RMS asset management events to the NlpAssetManagerImpl given at construction.
 * Registration confirmations for Duet assets complete their registration. Control method requests
 * are forwarded by asset client key, method key and argument values. Removals drop the Duet module
 * listeners kept for that client key. Location changes, parameter updates and parameter resets are
 * accepted and ignored.
 */
package com.evvato.rms.client.netlinx.platform.manager.listeners;

import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpAssetManagerImpl;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

public class NlpAssetManagementEventListener implements RmsAssetManagementEventListener {
	private Logger logger = Log.getLogger(getClass().getName());
	/**
	 * Every forwarded call goes to this one manager, so it must be non-null before any event
	 * arrives.
	 */
	private NlpAssetManagerImpl assetManager;
	
	public NlpAssetManagementEventListener(NlpAssetManagerImpl assetManager) {
		this.assetManager = assetManager;
	}
	
	/**
	 * Duet assets are registered by the NetLinx program, so a register request from RMS needs
	 * nothing here.
	 */
	public void registerAssets(AssetEvent assetEvent) {
	}
	
	public void assetRegistered(AssetRegistrationEvent registrationEvent) {
		if (logger.isDebugEnabled())
			logger.debug("NetLinx Platform received AssetRegistrationEvent event.");
				
		// Completes registration using the asset the event carries, which now holds the
		// server-assigned details. Only Duet assets have a container to complete.
		if (registrationEvent.getAsset() instanceof NlpDuetAsset)
			assetManager.completeDuetAssetRegistration((NlpDuetAsset) registrationEvent.getAsset(), registrationEvent.isNewServerRegistration());
	}
	
	public void assetLocationChange(AssetLocationChangeEvent locationChangeEvent) {
	}
	
	/**
	 * Passes the event's fields straight through without checking them; the manager decides what
	 * happens with an unknown client key or method key.
	 */
	public void executeControlMethod(ExecuteAssetControlMethodEvent controlMethodEvent) {
		assetManager.executeControlMethod(controlMethodEvent.getAssetClientKey(), controlMethodEvent.getMethodKey(), controlMethodEvent.getArgumentValues());
	}
	
	/**
	 * Only listener cleanup happens here, and the event's client key is what selects the listeners
	 * to drop.
	 */
	public void assetRemoval(AssetRemovalEvent assetRemovalEvent) {
		assetManager.removeDuetModuleListeners(assetRemovalEvent.getAssetClientKey());
	}
	
	public void parameterUpdate(AssetParameterUpdateEvent parameterUpdateEvent) {
	}
	
	public void parameterReset(AssetParameterUpdateEvent parameterUpdateEvent) {
	}
}
