/*
 * Runs when the client is online and registered. It starts the client, location and scheduling
 * engines through the shared communications manager. Exceptions are only logged and no event is
 * posted to a state machine, so this action changes no state by itself.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;

public class OnlineRegisteredState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsConfigurationManager rmsConfigurationManager;

	public OnlineRegisteredState(RmsCommunicationsManagerImpl communicationsManager,
			RmsConfigurationManager rmsConfigurationManager) {
		this.communicationsManager = communicationsManager;
		this.rmsConfigurationManager = rmsConfigurationManager;
	}

	@Override
	public void run() {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("RMS client online and registered, starting the client engine message polling");
			}
			// Engines start in this order; if one throws, the ones after it are not started.
			communicationsManager.startClientEngine();
			communicationsManager.startLocationEngine();
			communicationsManager.startSchedulingEngine();
		} catch (Exception ex) {
			logger.error("exception in run()", ex);
		}
	}
}
