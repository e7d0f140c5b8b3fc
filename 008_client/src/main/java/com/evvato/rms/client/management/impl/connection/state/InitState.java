/*
 * Decides whether the RMS client should run at all. It stops the client, location and scheduling
 * engines, then checks in order that the configuration manager is present, RMS is enabled, the
 * platform configuration is present and the server URL is non-empty. Only when all these checks
 * pass does it post ENABLE to the state machine; any failed check or exception posts DISABLE. The
 * first failing check decides which message is logged.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.fsm.StateMachine;

public class InitState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	private StateMachine stateMachine;
	private RmsCommunicationsManagerImpl communicationsManager;

	public InitState(StateMachine stateMachine, RmsCommunicationsManagerImpl communicationsManager) {
		this.stateMachine = stateMachine;
		this.communicationsManager = communicationsManager;
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing Init State");
		}

		// DISABLE is the default, so every branch except the final else leaves the client
		// disabled.
		String state = RmsConnectionEvent.DISABLE;

		try {
			// stop any running engines
			communicationsManager.stopClientEngine();
			communicationsManager.stopLocationEngine();
			communicationsManager.stopSchedulingEngine();

			// get current configuration manager reference
			RmsConfigurationManager configurationManager = communicationsManager.getConfigurationManager();
			// The null test has to come first because each later check calls the configuration
			// manager.
			if (configurationManager == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("The RMS Communications Manager is NULL, the RMS client will remain DISABLED.");
				}
			} else if (!configurationManager.getEnabled()) {
				if (logger.isDebugEnabled()) {
					logger.debug("RMS is currently configured as DISABLED, the RMS client will remain DISABLED.");
				}
			} else if (configurationManager.getPlatformConfiguration() == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("The RMS Platform Configuration is NULL, the RMS client will remain DISABLED.");
				}
			} else if (StringUtil.isNullorEmpty(configurationManager.getServerUrl())) {
				if (logger.isDebugEnabled()) {
					logger.debug("RMS is currently configured as ENABLED; however, the SERVER URL is missing, the RMS client will remain DISABLED.");
				}

				// Unlike the other disabled cases, which log only at debug, a missing URL with RMS
				// enabled is also reported at error level. That message tells the user to set the
				// URL in the web configuration page.
				if (logger.isErrorEnabled()) {
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append("\nAttention, the RMS CLIENT is ENABLED, but no SERVER URL is configured.\n");
					stringBuffer.append("Please configure a RMS SERVER URL in the RMS web configuration page.");

					logger.error(stringBuffer.toString());
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("The RMS Client is ENABLED.");
				}

				state = RmsConnectionEvent.ENABLE;
			}
		} catch (Exception e) {
			logger.error("Error while executing Init State", e);

			state = RmsConnectionEvent.DISABLE;
		}

		stateMachine.addEvent(state);
		if (logger.isDebugEnabled()) {
			logger.debug("Init State execution complete");
		}
	}
}
