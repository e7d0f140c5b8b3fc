/*
 * Forwards location change events to an AppController, splitting them by the event's change type
 * into removals and all other changes, and logs each event at debug level first.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.LocationChangeEvent;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.gui.RMSClientUIConstant;
import com.evvato.rms.client.gui.controller.AppController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

public class LocationEventListener implements RmsLocationEventListener, RMSClientUIConstant {
	private Logger logger;

	private AppController appController;

	public LocationEventListener(AppController appController) {
		this.appController = appController;
		this.logger = Log.getLogger(this.getClass().getName());
	}

	@Override
	public void locationChangeEvent(LocationChangeEvent locationChangeEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Location change event received: " + locationChangeEvent);
		}		
		// change type 30 marks a removed location
		if (locationChangeEvent.getLocationChangeType() == LocationChangeEvent.LOCATION_REMOVED) {
			// The removed location object is handed to locationRemoved as the event carries it.
			appController.locationRemoved(locationChangeEvent.getLocation());
		} else {
			// Every other change type, whatever its value, goes to locationChanged with the same
			// location object.
			appController.locationChanged(locationChangeEvent.getLocation());
		}
	}

	public AppController getAppController() {
		return appController;
	}

	public void setAppController(AppController appController) {
		this.appController = appController;
	}

}
