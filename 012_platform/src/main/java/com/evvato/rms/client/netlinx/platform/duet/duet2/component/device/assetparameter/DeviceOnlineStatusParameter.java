/*
 * Exposes whether the device behind a Duet module is online, as an Offline/Online enumeration
 * under asset.online. The constructor registers a Module.DeviceOnlineEvent handler that turns each
 * event's boolean into a SET_VALUE value for notifyListeners, while getAssetParameter and
 * getParameterValue poll duet2Module.api.isDeviceOnline(). getAssetParameter also attaches a
 * threshold on the Offline state, so the parameter is sent together with the condition that flags
 * a communication error. All boolean-to-text conversion goes through getOnlineStatus.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;
import com.evvato.rms.client.util.StringUtil;

public class DeviceOnlineStatusParameter extends NlpDuet2AssetParameter {

	private static final String ASSET_ONLINE = "asset.online";
	private static final String ONLINE = "Online";
	private static final String OFFLINE = "Offline";

	private Module duet2Module;

	public DeviceOnlineStatusParameter(Module duet2Module) {
		super(ASSET_ONLINE);
		this.duet2Module = duet2Module;
		
		duet2Module.register("Module.DeviceOnlineEvent", new NlpVoidComponentEventBase() {
			@Override
			public void componentUpdated(ComponentEvent event) {
				notifyListeners(getParameterValue(event.getBoolean()));
			}		
		});
	}
	
	@Override
	public RmsAssetParameter getAssetParameter() {
		RmsAssetParameter assetParameter = new RmsAssetParameter();
		assetParameter.setValue(getOnlineStatus(duet2Module.api.isDeviceOnline()));
		assetParameter.setName("Online Status");
		assetParameter.setDescription("Current asset online or offline state");
		assetParameter.setKey(ASSET_ONLINE);
		assetParameter.setAllowReset(false);
		assetParameter.setResetValue("");
		assetParameter.setUnits("");
		assetParameter.setDataType("ENUMERATION");
		assetParameter.setTrackChanges(true);
		// Typed ASSET_ONLINE rather than NONE, unlike the other device parameters here, marking
		// this as the asset's online indicator.
		assetParameter.setParameterType("ASSET_ONLINE");
		assetParameter.setEnumeration(StringUtil.delimitedString(new String[] {OFFLINE, ONLINE}, "|"));
		
		// The threshold trips when the value equals "Offline" and, with no delay, raises the
		// ROOM_COMMUNICATION_ERROR status type. Notification is requested both on trip and on
		// restore.
		RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold();
		parameterThreshold.setName(OFFLINE);
		parameterThreshold.setEnabled(true);
		parameterThreshold.setCompareOperator("EQUAL_TO");
		parameterThreshold.setValue(OFFLINE);
		parameterThreshold.setStatusTypeKey("ROOM_COMMUNICATION_ERROR");
		parameterThreshold.setDelayed(false);
		parameterThreshold.setNotifyOnTrip(true);
		parameterThreshold.setNotifyOnRestore(true);
	
		assetParameter.addThreshold(parameterThreshold);
				
		return assetParameter;
	}

	@Override
	public RmsAssetParameterValue getParameterValue() {
		return getParameterValue(duet2Module.api.isDeviceOnline());
	}
	
	private RmsAssetParameterValue getParameterValue(boolean value) {
		RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
		parameterValue.setKey(ASSET_ONLINE);
		parameterValue.setOperator("SET_VALUE");
		parameterValue.setValue(getOnlineStatus(value));
		return parameterValue;
	}
	
	
	/**
	 * true maps to "Online" and false to "Offline"; these strings must stay equal to the
	 * enumeration entries and the threshold value for the threshold to match.
	 */
	private String getOnlineStatus(boolean status) {
		if (status)
			return ONLINE;
		else 
			return OFFLINE;
	}
	
}
