/*
 * Runs one client-gateway registration attempt as a state action. It counts the attempt on the
 * shared communications manager, asks that manager to register the client gateway, and feeds the
 * outcome back into the state machine as a SUCCESS or FAIL event. The state machine then picks the
 * next state from that event.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.util.fsm.StateMachine;

public class ConnectClientState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	private StateMachine stateMachine;
	private RmsCommunicationsManagerImpl communicationsManager;

	public ConnectClientState(StateMachine stateMachine, RmsCommunicationsManagerImpl communicationsManager) {
		this.stateMachine = stateMachine;
		this.communicationsManager = communicationsManager;
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing Connect Client State");
		}

		// Defaults to FAIL, so a false result and a thrown exception both end up posting FAIL.
		String state = RmsConnectionEvent.FAIL;

		try {
			communicationsManager.addServerConnectionAttempt();

			boolean result = communicationsManager.registerClientGateway();
			if (result) {
				state = RmsConnectionEvent.SUCCESS;
			}
		} catch (Exception e) {
			logger.error("Error while executing Connect Client State", e);
			state = RmsConnectionEvent.FAIL;
		}

		stateMachine.addEvent(state);
		if (logger.isDebugEnabled()) {
			logger.debug("Connect Client State execution complete");
		}
	}
}
