/*
 * Starts the platform client by forwarding startClient to the NlPlatformRmsClient given at
 * construction; it holds no other state and adds no checks.
 */
package com.evvato.rms.client.netlinx.platform.service.impl;

import com.evvato.rms.client.netlinx.platform.NlPlatformRmsClient;
import com.evvato.rms.client.netlinx.platform.service.NlpPlatformService;

public class NlpPlatformServiceImpl implements NlpPlatformService {
	
	private NlPlatformRmsClient nlPlatformRmsClient;
	
	public NlpPlatformServiceImpl(NlPlatformRmsClient nlPlatformRmsClient) {
		this.nlPlatformRmsClient = nlPlatformRmsClient;
	}

	@Override
	public void startClient() {
		nlPlatformRmsClient.start();
	}

}
