/*
 * Builds the descriptor for an asset's online state as a two-value enumeration, with one threshold
 * that trips on Offline. Each call creates a new parameter and threshold, and getOnlineStatus
 * turns a boolean into the stored value.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.parameter;

import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.util.StringUtil;

public class DeviceOnlineStatusParameter {

    private static final String ASSET_ONLINE = "asset.online";
    private static final String ONLINE = "Online";
    private static final String OFFLINE = "Offline";

    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        // Passing false makes the starting value Offline, which is the state the threshold below
        // matches.
        assetParameter.setValue(getOnlineStatus(false));
        assetParameter.setName("Online Status");
        assetParameter.setDescription("Current asset online or offline state");
        assetParameter.setKey(ASSET_ONLINE);
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        assetParameter.setTrackChanges(true);
        assetParameter.setParameterType("ASSET_ONLINE");
        // Offline and Online are the allowed values, joined with a pipe; the value and the
        // threshold must use these same strings.
        assetParameter.setEnumeration(StringUtil.delimitedString(new String[] {OFFLINE, ONLINE}, "|"));

        // Trips when the value equals Offline, reporting a room communication error, and notifies
        // on both trip and restore.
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

    /**
     * Maps true to Online and false to Offline.
     */
    private String getOnlineStatus(boolean status) {
        if (status) {
            return ONLINE;
        } else {
            return OFFLINE;
        }
    }
}
