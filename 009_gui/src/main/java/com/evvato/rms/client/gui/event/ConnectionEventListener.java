/*
 * Translates connection lifecycle callbacks into AppController calls. A server online event and a
 * server offline event each become serverOnline, with true or false, and a reinitialize notice
 * triggers reinitialize on the controller. Intermediate state transitions are ignored.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.gui.controller.AppController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

public class ConnectionEventListener implements RmsConnectionEventListener {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private AppController appController;

	public ConnectionEventListener(AppController appController) {
		this.appController = appController;
	}

	@Override
	public void serverOnlineEvent(ConnectionOnlineStateEvent connectionOnlineStateEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Received server online state event " + connectionOnlineStateEvent);
		}
		// The online event's contents are only logged; the controller receives just the flag true.
		appController.serverOnline(true);
	}

	@Override
	public void serverOfflineEvent() {
		if (logger.isDebugEnabled()) {
			logger.debug("Received server offline state event");
		}
		appController.serverOnline(false);
	}

	/**
	 * Connection state transitions are not forwarded to the controller.
	 */
	@Override
	public void stateTransitionEvent(ConnectionStateTransitionEvent connectionStateTransitionEvent) {
	}

	@Override
	public void serverReinitializeEvent() {
		if (logger.isDebugEnabled()) {
			logger.debug("Received server reinitialize state event");
		}
		// Reinitialization carries no payload and is passed straight through after logging.
		appController.reinitialize();
	}

	public AppController getAppController() {
		return appController;
	}

	public void setAppController(AppController appController) {
		this.appController = appController;
	}

}
