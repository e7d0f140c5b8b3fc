/*
 * Runs when the client is online but not yet registered. It starts only the client engine and does
 * not start the location or scheduling engines. Any exception is logged without posting a state
 * machine event.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;

public class OnlineState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsConfigurationManager rmsConfigurationManager;

	public OnlineState(RmsCommunicationsManagerImpl communicationsManager,
			RmsConfigurationManager rmsConfigurationManager) {
		this.communicationsManager = communicationsManager;
		this.rmsConfigurationManager = rmsConfigurationManager;
	}

	@Override
	public void run() {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("RMS client online but unregistered, starting the client engine message polling");
			}
			// A failure to start is only logged, so the state does not change.
			communicationsManager.startClientEngine();
		} catch (Exception ex) {
			logger.error("exception in run()", ex);
		}
	}
}
