package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.rms.client.model.RmsAssetParameterValue;

/**
 * Called synchronously from notifyListeners, on the notifying thread, once per published value.
 */
public interface NlpDuet2AssetParameterListener {
   
    /**
     * Called when the value of an asset parameter has been updated.
     */
    public void parameterUpdated(RmsAssetParameterValue parameterValue);
}
