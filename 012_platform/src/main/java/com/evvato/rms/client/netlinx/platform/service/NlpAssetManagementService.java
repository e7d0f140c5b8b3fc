/*
 * Declares one operation that registers an NlpDuetAsset and reports key, connection-state and I/O
 * failures to the caller as checked exceptions.
 */
package com.evvato.rms.client.netlinx.platform.service;

import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

import java.io.IOException;

public interface NlpAssetManagementService {
	
	public void registerAsset(NlpDuetAsset duetAsset) throws RmsAssetKeyException, RmsConnectionStateException, IOException;
}
