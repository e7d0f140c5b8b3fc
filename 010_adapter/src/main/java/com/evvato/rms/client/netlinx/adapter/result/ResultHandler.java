/*
 * Handles one parsed NetLinx send command; implementations check the header before acting.
 */
package com.evvato.rms.client.netlinx.adapter.result;

import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;

public interface ResultHandler {
	
	public void request(SendCommandParser command) throws Exception;
}
