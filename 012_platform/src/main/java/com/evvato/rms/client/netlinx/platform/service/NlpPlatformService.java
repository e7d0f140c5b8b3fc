package com.evvato.rms.client.netlinx.platform.service;

/**
 * Starts the client; the shown implementation just calls the platform client's start.
 */
public interface NlpPlatformService {
	
	/**
	 * Starts the NetLinx platform RMS client.
	 */
	public void startClient();
}
