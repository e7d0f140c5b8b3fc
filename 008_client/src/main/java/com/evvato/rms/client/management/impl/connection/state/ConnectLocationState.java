/*
 * Completes a connection once the server has been reached. It refreshes the client's associated
 * locations from the server and picks CLIENT_REGISTERED or CLIENT_NOT_REGISTERED depending on
 * whether a default location is now available. It then clears the server connection attempt count
 * and, if both sides allow it, synchronizes the clock with the server. The chosen event is posted
 * to the state machine at the end, or FAIL if any step throws.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.util.fsm.StateMachine;

public class ConnectLocationState implements Runnable {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private StateMachine stateMachine;
	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsConfigurationManager rmsConfigurationManager;
	private RmsLocationManager locationManager;

	public ConnectLocationState(StateMachine stateMachine, RmsCommunicationsManagerImpl communicationsManager,
			RmsConfigurationManager rmsConfigurationManager, RmsLocationManager locationManager) {
		this.stateMachine = stateMachine;
		this.communicationsManager = communicationsManager;
		this.rmsConfigurationManager = rmsConfigurationManager;
		this.locationManager = locationManager;
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing Connect Location State");
		}

		// Stays CLIENT_NOT_REGISTERED unless a default location is found after the refresh. A
		// missing location is not treated as a failure.
		String state = RmsConnectionEvent.CLIENT_NOT_REGISTERED;

		try {
			// get associated locations from server and update local cache
			locationManager.updateClientAssociatedLocations(false);

			// verify that the associated location information was retrieved
			// successfully
			RmsLocation location = locationManager.getDefaultClientLocation();
			// A null default location means the refresh produced no usable association. The
			// attempt counter below is still reset in both cases.
			if (location != null) {
				// log a warning if the location is not asset enabled
				if (!location.isAssetLicensed()) {
					if (logger.isWarningEnabled()) {
						logger.warning("--ATTENTION-- THIS CLIENT GATEWAY'S LOCATION DOES NOT HAVE AN ASSET LICENSE.");
						logger.warning("--ATTENTION-- NO ASSET REGISTRATION WILL BE PERFORMED.");
					}
				}

				state = RmsConnectionEvent.CLIENT_REGISTERED;
			}

			// reset the server connection attempts count
			communicationsManager.resetServerConnectionAttempt();

			// check if time synchronization is enabled on the server
			if (communicationsManager.getServerInfo().isTimesyncEnabled()) {
				// check if time synchronization is enabled on the client
				// gateway
				// and perform time synchronization with RMS master
				if (rmsConfigurationManager.getClientTimesyncEnabled()) {
					if (logger.isInfoEnabled()) {
						logger.info("Time synchronization is enabled on the RMS server, perform master time sync now.");
					}

					// Runs only when both the server info and the local configuration enable time
					// sync. An exception here turns the whole result into FAIL, even if the
					// location check already chose CLIENT_REGISTERED.
					communicationsManager.synchronizeDateTime();
				} else {
					if (logger.isInfoEnabled()) {
						logger.info(
								"Time synchronization is disabled on this RMS client, master time sync will not be performed.");
					}
				}
			} else {
				if (logger.isInfoEnabled()) {
					logger.info("Time synchronization is disabled on the RMS server, master time sync will not be performed.");
				}
			}

		} catch (Exception e) {
			logger.error("Error while executing Connect Location State", e);

			state = RmsConnectionEvent.FAIL;
		}

		// One event is posted per run, after every step, so the state machine moves on only once
		// time sync has finished.
		stateMachine.addEvent(state);
		if (logger.isDebugEnabled()) {
			logger.debug("Connect Location State execution complete");
		}
	}

}
