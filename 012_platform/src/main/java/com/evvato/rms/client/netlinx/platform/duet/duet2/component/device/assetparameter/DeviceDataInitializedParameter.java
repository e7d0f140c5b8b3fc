/*
 * Publishes a Duet module's data-initialized flag as a boolean asset parameter under the key
 * asset.data.initialized. The constructor subscribes to Module.DataInitializedEvent, so each
 * pushed event becomes a SET_VALUE value handed to notifyListeners. getAssetParameter and
 * getParameterValue instead poll duet2Module.api.isDataInitialized() for the current state. Both
 * paths build values through the private boolean overload, so pushed and polled values share one
 * key, operator and text form.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class DeviceDataInitializedParameter extends NlpDuet2AssetParameter {

	private static final String DATA_INITIALIZED = "asset.data.initialized";
	/**
	 * Kept so the polling methods can query the module after construction; the event handler reads
	 * its value from the event, not from this field.
	 */
	private Module duet2Module;

	public DeviceDataInitializedParameter(Module duet2Module) {
		super(DATA_INITIALIZED);
		this.duet2Module = duet2Module;
		
		duet2Module.register("Module.DataInitializedEvent", new NlpVoidComponentEventBase() {
			@Override
			public void componentUpdated(ComponentEvent event) {
				notifyListeners(getParameterValue(event.getBoolean()));
			}		
		});
	}
	
	@Override
	public RmsAssetParameter getAssetParameter() {
		RmsAssetParameter assetParameter = new RmsAssetParameter();
		// Boolean.toString gives the text "true" or "false", which matches the BOOLEAN data type
		// set below.
		assetParameter.setValue(Boolean.toString(duet2Module.api.isDataInitialized()));
		assetParameter.setName("Device Data Initialized");
		assetParameter.setDescription("Duet module data has been initialized");
		assetParameter.setKey(DATA_INITIALIZED);
		assetParameter.setAllowReset(false);
		assetParameter.setResetValue("");
		assetParameter.setUnits("");
		assetParameter.setDataType("BOOLEAN");
		assetParameter.setTrackChanges(false);
		assetParameter.setParameterType("NONE");
		return assetParameter;
	}

	@Override
	public RmsAssetParameterValue getParameterValue() {
		return getParameterValue(duet2Module.api.isDataInitialized());
	}
	
	private RmsAssetParameterValue getParameterValue(boolean value) {
		RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
		parameterValue.setKey(DATA_INITIALIZED);
		parameterValue.setOperator("SET_VALUE");
		parameterValue.setValue(Boolean.toString(value));
		return parameterValue;
	}
	
}
