/*
 * Wraps an asset location change message and reads its asset id, location id and client key by
 * delegating each getter to the message.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;

public class AssetLocationChangeEvent {
	
	private RmsAssetLocationChangeMessage assetLocationChangeMessage;
	
	public AssetLocationChangeEvent(RmsAssetLocationChangeMessage assetLocationChangeMessage) {
		this.assetLocationChangeMessage = assetLocationChangeMessage;
	}
	
	public RmsAssetLocationChangeMessage getAssetLocationChangeMessage() {
		return assetLocationChangeMessage;
	}
	
	/**
	 * Each delegating getter throws NullPointerException if the event was built with a null
	 * message.
	 */
	public long getAssetId() {
		return assetLocationChangeMessage.getAssetId();
	}
	
	public long getLocationId() {
		return assetLocationChangeMessage.getLocationId();
	}
	
	public String getAssetClientKey() {
		return assetLocationChangeMessage.getAssetClientKey();
	}

	@Override
	public String toString() {
		return "AssetLocationChangeEvent [assetLocationChangeMessage=" + assetLocationChangeMessage + "]";
	}

}
