/*
 * Declares the contract for Duet-backed assets: registering an asset, finishing its registration
 * with metadata, control methods and parameters, running a control method by asset client key, and
 * detaching parameter listeners for one asset or for all.
 */
package com.evvato.rms.client.netlinx.platform.manager;

import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

import java.io.IOException;

public interface NlpAssetManager {
    void registerAsset(NlpDuetAsset duetAsset) throws RmsAssetKeyException,
            RmsConnectionStateException, IOException;

    void completeDuetAssetRegistration(NlpDuetAsset duetAsset,
                                       boolean newServerRegistration);

    void executeControlMethod(final String assetClientKey,
                              final String methodKey,
                              final String[] argumentValues);

    void removeAllDuetModuleListeners();

    void removeDuetModuleListeners(String clientKey);
}
