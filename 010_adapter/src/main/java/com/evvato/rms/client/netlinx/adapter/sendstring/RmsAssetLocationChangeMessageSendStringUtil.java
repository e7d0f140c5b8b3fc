/*
 * Builds the NetLinx ASSET.LOCATION.CHANGE command text from an asset location change message
 * through SendStringBuilder. It only builds outgoing text and has no parse method.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class RmsAssetLocationChangeMessageSendStringUtil {

    public final static String NETLINX_COMMAND_NAME = "ASSET.LOCATION.CHANGE";

    public static String getNetLinxSendString(RmsAssetLocationChangeMessage rmsAssetLocationChangeMessage) {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetLocationChangeMessage));
        return ssb.toString();
    }

    public static List getNetLinxParameters(RmsAssetLocationChangeMessage rmsAssetLocationChangeMessage) {
        // The order is client key, asset id, location id, with both ids written as decimal text.
        // Asset 42 in location 7 therefore gives [key, "42", "7"].
        List parameters = new ArrayList();
        parameters.add(rmsAssetLocationChangeMessage.getAssetClientKey());
        parameters.add(Long.toString(rmsAssetLocationChangeMessage.getAssetId()));
        parameters.add(Long.toString(rmsAssetLocationChangeMessage.getLocationId()));
        return parameters;
    }
}
