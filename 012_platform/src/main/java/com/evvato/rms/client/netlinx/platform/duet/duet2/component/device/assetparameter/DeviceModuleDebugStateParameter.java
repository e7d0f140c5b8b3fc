/*
 * Reports a Duet module's debug level as an enumerated asset parameter under asset.debug.level. A
 * handler registered in the constructor for Module.DebugStateEvent converts each event's integer
 * into a SET_VALUE value for notifyListeners, while the polling methods read
 * duet2Module.getDebugState() instead. Both routes pass the integer through getDebugState, so the
 * reported text is always one of the four names in debugStates.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;
import com.evvato.rms.client.util.StringUtil;

public class DeviceModuleDebugStateParameter extends NlpDuet2AssetParameter {

	private static final String ASSET_DEBUG_LEVEL = "asset.debug.level";
	/**
	 * Ordered so that level 1 is Error and level 4 is Debug; the same array also supplies the
	 * enumeration offered in getAssetParameter.
	 */
	private static final String[] debugStates = {"Error", "Warning", "Info", "Debug"};
	private Module duet2Module;

	public DeviceModuleDebugStateParameter(Module duet2Module) {
		super(ASSET_DEBUG_LEVEL);
		this.duet2Module = duet2Module;
		
		duet2Module.register("Module.DebugStateEvent", new NlpVoidComponentEventBase() {
			@Override
			public void componentUpdated(ComponentEvent event) {
				notifyListeners(getParameterValue(event.getInt()));
			}		
		});
	}
	
	@Override
	public RmsAssetParameter getAssetParameter() {
		RmsAssetParameter assetParameter = new RmsAssetParameter();
		assetParameter.setValue(getDebugState(duet2Module.getDebugState()));
		assetParameter.setName("Module Debug State");
		assetParameter.setDescription("Duet module's current debug level");
		assetParameter.setKey(ASSET_DEBUG_LEVEL);
		assetParameter.setAllowReset(false);
		assetParameter.setResetValue("");
		assetParameter.setUnits("");
		assetParameter.setDataType("ENUMERATION");
		assetParameter.setTrackChanges(true);
		assetParameter.setParameterType("NONE");
		assetParameter.setEnumeration(StringUtil.delimitedString(debugStates, "|"));
		return assetParameter;
	}

	@Override
	public RmsAssetParameterValue getParameterValue() {
		return getParameterValue(duet2Module.getDebugState());
	}
	
	private RmsAssetParameterValue getParameterValue(int value) {
		RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
		parameterValue.setKey(ASSET_DEBUG_LEVEL);
		parameterValue.setOperator("SET_VALUE");
		parameterValue.setValue(getDebugState(value));
		return parameterValue;
	}

	/**
	 * Maps the 1-based level to a name, so 3 becomes index 2, "Info". Any value outside 1 to 4,
	 * such as 0 or 5, falls back to "Error" instead of indexing outside the array.
	 */
	private String getDebugState(int debugState) {
		if (debugState < 1 || debugState > 4)
			return debugStates[0];
		return debugStates[--debugState];
	}
}
