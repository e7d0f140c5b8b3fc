package com.evvato.rms.client.netlinx.platform.manager.listeners;

import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.impl.NLPAssetManager;

public class RmsConfigurationEventListener implements RmsAssetManagementEventListener {
	private Logger logger = Log.getLogger(getClass().getName());
	private NLPAssetManager assetManager;
	
	public RmsConfigurationEventListener(NLPAssetManager assetManager) {
		this.assetManager = assetManager;
	}
	
	/**
	 * A register request from RMS triggers auto-registration of every Duet asset; nothing in the
	 * event itself is read.
	 */
	public void registerAssets(AssetEvent assetEvent) {
		assetManager.autoRegisterDuetAssets();
	}
	
	public void assetRegistered(AssetRegistrationEvent registrationEvent) {
		if (logger.isDebugEnabled())
			logger.debug("NetLinx Platform received AssetRegistrationEvent event.");
				
		// Completes registration using the asset the event carries, which now holds the
		// server-assigned details.
		assetManager.completeDuetAssetRegistration(registrationEvent.getAsset());
	}
	
	/**
	 * Location changes and parameter updates or resets are accepted but deliberately ignored here.
	 */
	public void assetLocationChange(AssetLocationChangeEvent locationChangeEvent) {
	}
	
	public void executeControlMethod(ExecuteAssetControlMethodEvent controlMethodEvent) {
		assetManager.executeControlMethod(controlMethodEvent.getAssetClientKey(), controlMethodEvent.getMethodKey(), controlMethodEvent.getArgumentValues());
	}
	
	public void parameterUpdate(AssetParameterUpdateEvent parameterUpdateEvent) {
	}
	
	public void parameterReset(AssetParameterUpdateEvent parameterUpdateEvent) {
	}
}
