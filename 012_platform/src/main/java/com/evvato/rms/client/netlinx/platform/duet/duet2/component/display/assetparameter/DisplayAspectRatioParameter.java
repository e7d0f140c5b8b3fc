/*
 * Reports a display component's current aspect ratio as an enumerated asset parameter under a key
 * supplied by the caller. Raw aspect-ratio strings are passed with aspectRatioProperties to
 * getDisplayValue before they are sent, whether they are read from
 * displayComponent.api.getAspectRatio() or carried by a Display.AspectRatioEvent. The enumeration
 * comes from the same properties object. Events are forwarded through notifyListeners as SET_VALUE
 * values built by the private String overload.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.display.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.DisplayComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class DisplayAspectRatioParameter extends NlpDuet2AssetParameter {

	private DisplayComponentInstance displayComponent;
	private NlpDuet2ComponentProperties aspectRatioProperties;
	
	/**
	 * NlpDuet2DisplayComponent passes a key that has already gone through appendIndexToKey. It
	 * goes to the superclass and is read back through getKey() for the parameter and every value.
	 */
	public DisplayAspectRatioParameter(String key, DisplayComponentInstance displayComponent, NlpDuet2ComponentProperties aspectRatioProperties) {
		super(key);
		this.displayComponent = displayComponent;
		this.aspectRatioProperties = aspectRatioProperties;
		
		displayComponent.register("Display.AspectRatioEvent", new NlpVoidComponentEventBase() {
			@Override
			public void componentUpdated(ComponentEvent event) {
				notifyListeners(getParameterValue(event.getString()));
			}		
		});
	}
	
	@Override
	public RmsAssetParameter getAssetParameter() {
		RmsAssetParameter assetParameter = new RmsAssetParameter();
		// Polled on every call, so the returned parameter carries the ratio as it is when the
		// parameter is built.
		assetParameter.setValue(getDisplayValue(aspectRatioProperties, displayComponent.api.getAspectRatio()));
		assetParameter.setName("Aspect Ratio");
		assetParameter.setDescription("Current display aspect ratio");
		assetParameter.setKey(getKey());
		assetParameter.setAllowReset(false);
		assetParameter.setUnits("");
		assetParameter.setDataType("ENUMERATION");
		assetParameter.setTrackChanges(false);
		assetParameter.setParameterType("NONE");
		assetParameter.setEnumeration(aspectRatioProperties.getDisplayNameEnumeration());
		return assetParameter;
	}

	@Override
	public RmsAssetParameterValue getParameterValue() {
		return getParameterValue(displayComponent.api.getAspectRatio());
	}
	
	private RmsAssetParameterValue getParameterValue(String value) {
		RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
		parameterValue.setKey(getKey());
		parameterValue.setOperator("SET_VALUE");
		parameterValue.setValue(getDisplayValue(aspectRatioProperties, value));
		return parameterValue;
	}
}
