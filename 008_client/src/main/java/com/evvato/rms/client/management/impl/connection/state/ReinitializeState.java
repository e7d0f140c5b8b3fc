/*
 * Stops the client, location and scheduling engines when the client is reinitializing. It posts no
 * state machine event itself.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;

public class ReinitializeState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsConfigurationManager rmsConfigurationManager;

	public ReinitializeState(RmsCommunicationsManagerImpl communicationsManager,
			RmsConfigurationManager rmsConfigurationManager) {
		this.communicationsManager = communicationsManager;
		this.rmsConfigurationManager = rmsConfigurationManager;
	}

	@Override
	public void run() {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("RMS Client in reinitialize state");
			}
			// The engines are stopped in this order. An exception from one stop call skips the
			// remaining ones and is only logged.
			communicationsManager.stopClientEngine();
			communicationsManager.stopLocationEngine();
			communicationsManager.stopSchedulingEngine();
		} catch (Exception ex) {
			logger.error("exception in run()", ex);
		}
	}
}
