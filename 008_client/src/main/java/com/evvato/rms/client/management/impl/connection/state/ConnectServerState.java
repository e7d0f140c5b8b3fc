/*
 * Makes one attempt to reach the RMS server. It increments the shared connection attempt counter,
 * logs the running count, and asks the communications manager to refresh the server information. A
 * true result posts SUCCESS to the state machine; a false result or any thrown exception posts
 * FAIL.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.util.fsm.StateMachine;

public class ConnectServerState implements Runnable {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private StateMachine stateMachine;
	private RmsCommunicationsManagerImpl communicationsManager;

	public ConnectServerState(StateMachine stateMachine, RmsCommunicationsManagerImpl communicationsManager) {
		this.stateMachine = stateMachine;
		this.communicationsManager = communicationsManager;
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing Connect Server State");
		}

		String state = RmsConnectionEvent.FAIL;

		try {
			// increment connection attempt counter
			communicationsManager.addServerConnectionAttempt();
			// The counter is incremented before logging, so if the count starts at zero the first
			// attempt logs as #1. ConnectLocationState resets this counter after a completed
			// connection.
			if (logger.isInfoEnabled()) {
				logger.info("Connection attempt #" + communicationsManager.getServerConnectionAttempts());
			}

			// check for connection to server/update server information
			boolean success = communicationsManager.updateRmsServerInfo();
			if (success) {
				state = RmsConnectionEvent.SUCCESS;
			}
		} catch (Exception e) {
			logger.error("Error while executing Connect Server State", e);

			state = RmsConnectionEvent.FAIL;
		}

		stateMachine.addEvent(state);
		if (logger.isDebugEnabled()) {
			logger.debug("Connect Server State execution complete");
		}
	}
}
