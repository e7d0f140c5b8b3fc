/*
 * Relays hotlist count changes to an AppController, passing the event's location id boxed as a
 * Long together with the new count, and logs each event at debug level when that level is on.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.HotlistCountEvent;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.gui.RMSClientUIConstant;
import com.evvato.rms.client.gui.controller.AppController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

public class HotlistCountEventListener implements RmsHotlistEventListener, RMSClientUIConstant {
	private Logger logger;

	private AppController appController;

	public HotlistCountEventListener(AppController appController) {
		this.appController = appController;
		this.logger = Log.getLogger(this.getClass().getName());
	}

	@Override
	public void hotlistCountEvent(HotlistCountEvent hotlistCountEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Hotlist count event received: " + hotlistCountEvent);
		}
		// The location id is wrapped in a new Long object before it is passed along with the
		// count; an event for location 12 with a count of 3 arrives as Long 12 and 3.
		appController.hotlistCountChanged(new Long(hotlistCountEvent.getLocationId()),
				hotlistCountEvent.getCount());
	}

	public AppController getAppController() {
		return appController;
	}

	public void setAppController(AppController appController) {
		this.appController = appController;
	}

}
