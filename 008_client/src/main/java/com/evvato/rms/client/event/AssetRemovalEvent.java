/*
 * Wraps an asset removal message and forwards its asset id and client key through delegating
 * getters.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsAssetRemovalMessage;

public class AssetRemovalEvent {
	
	private RmsAssetRemovalMessage assetRemovalMessage;
	
	public AssetRemovalEvent(RmsAssetRemovalMessage assetRemovalMessage) {
		this.assetRemovalMessage = assetRemovalMessage;
	}
	
	public RmsAssetRemovalMessage getAssetRemovalMessage() {
		return assetRemovalMessage;
	}
	
	/**
	 * Delegating getters throw NullPointerException if the message passed in was null.
	 */
	public long getAssetId() {
		return assetRemovalMessage.getAssetId();
	}
	
	public String getAssetClientKey() {
		return assetRemovalMessage.getAssetClientKey();
	}

	@Override
	public String toString() {
		return "AssetRemovalEvent [assetRemovalMessage=" + assetRemovalMessage + "]";
	}
	
	

}
