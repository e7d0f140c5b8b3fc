package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.DisplayMessageEvent;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.gui.RMSClientUIConstant;
import com.evvato.rms.client.gui.controller.DisplayMessageViewController;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.Validator;

/**
 * Class that implements the DisplayMessageEvent listener.  This listener class populates the specified
 * DisplayMessageViewController to update the user interface in response to a specified 
 * DisplayMessageEvent that has been received. 
 *
 */
public class DisplayMessageEventListener implements RmsDisplayMessageEventListener, RMSClientUIConstant {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private DisplayMessageViewController displayMessageViewController;

	@Override
	public void displayMessageEvent(DisplayMessageEvent displayMessageEvent) {
		// A null event is rejected first. There is no constructor, so the view controller must be
		// set before any event arrives, or this throws NullPointerException.
		Validator.assertObjectNotNull(displayMessageEvent, "DisplayMessageEvent event");
		displayMessageViewController.updateView(displayMessageEvent.getMessage());
	}

	public DisplayMessageViewController getDisplayMessageViewController() {
		return displayMessageViewController;
	}

	/**
	 * Replacing the controller redirects every later message; there is no null check here.
	 */
	public void setDisplayMessageViewController(DisplayMessageViewController displayMessageViewController) {
		this.displayMessageViewController = displayMessageViewController;
	}

}
