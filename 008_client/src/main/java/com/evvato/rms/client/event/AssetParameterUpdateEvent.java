/*
 * Pairs an asset parameter with a new value for it, tagged with the client key of its asset.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;

public class AssetParameterUpdateEvent {
	
	/**
	 * Protected fields can be read by subclasses and by classes in this package.
	 */
	protected RmsAssetParameter parameter;
	protected RmsAssetParameterValue parameterUpdate;
	protected String assetClientKey;
	
	/**
	 * Argument order is client key, parameter, value.
	 */
	public AssetParameterUpdateEvent(String assetClientKey, RmsAssetParameter parameter, RmsAssetParameterValue parameterUpdate) {
		this.parameter = parameter;
		this.parameterUpdate = parameterUpdate;
		this.assetClientKey = assetClientKey;
	}
	
	public RmsAssetParameterValue getParameterUpdate() {
		return parameterUpdate;
	}

	public RmsAssetParameter getParameter() {
		return parameter;
	}
	
	public String getAssetClientKey() {
		return assetClientKey;
	}

}
