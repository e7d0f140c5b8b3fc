/*
 * Reports a registered asset together with a creator-set newServerRegistration flag.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsAsset;

public class AssetRegistrationEvent {
	
	private RmsAsset asset;
	/**
	 * No setters, so both values are fixed at construction.
	 */
	private boolean newServerRegistration;
	
	public AssetRegistrationEvent(RmsAsset asset, boolean newServerRegistration) {
		this.asset = asset;
		this.newServerRegistration = newServerRegistration;
	}

	public RmsAsset getAsset() {
		return asset;
	}
	
	public boolean isNewServerRegistration() {
		return newServerRegistration;
	}
	
	@Override
	public String toString() {
		return "AssetRegistrationEvent [asset=" + asset + ", newServerRegistration=" + newServerRegistration + "]";
	}

}
