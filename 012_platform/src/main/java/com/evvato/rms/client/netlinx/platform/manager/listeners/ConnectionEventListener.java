package com.evvato.rms.client.netlinx.platform.manager.listeners;

import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpAssetManagerImpl;

/**
 * When the server goes offline or asks the client to reinitialize, the Duet module listeners of
 * every asset are dropped; the assets get new ones when they are registered again.
 */
public class ConnectionEventListener implements RmsConnectionEventListener {
	private NlpAssetManagerImpl assetManager;

	public ConnectionEventListener(NlpAssetManagerImpl assetManager) {
		this.assetManager = assetManager;
	}

	public void serverOnlineEvent(ConnectionOnlineStateEvent connectionOnlineStateEvent) {
	}

	public void serverOfflineEvent() {
		assetManager.removeAllDuetModuleListeners();
	}

	public void stateTransitionEvent(ConnectionStateTransitionEvent connectionStateTransitionEvent) {
	}

	public void serverReinitializeEvent() {
		assetManager.removeAllDuetModuleListeners();
	}
}
