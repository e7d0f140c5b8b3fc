/*
 * Registers assets by handing each one straight to an injected NlpAssetManager, so any exception
 * it throws reaches the caller unchanged.
 */
package com.evvato.rms.client.netlinx.platform.service.impl;

import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.netlinx.platform.manager.NlpAssetManager;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;
import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;

import java.io.IOException;

public class NlpAssetManagementServiceImpl implements NlpAssetManagementService {

	/**
	 * Set through setNlpAssetManager and null until then, so registerAsset must not be called
	 * before injection.
	 */
	private NlpAssetManager nlpAssetManager;
	
	@Override
	public void registerAsset(NlpDuetAsset duetAsset)
			throws RmsAssetKeyException, RmsConnectionStateException, IOException {
		nlpAssetManager.registerAsset(duetAsset);
	}

	public NlpAssetManager getNlpAssetManager() {
		return nlpAssetManager;
	}

	public void setNlpAssetManager(NlpAssetManager nlpAssetManager) {
		this.nlpAssetManager = nlpAssetManager;
	}

}
