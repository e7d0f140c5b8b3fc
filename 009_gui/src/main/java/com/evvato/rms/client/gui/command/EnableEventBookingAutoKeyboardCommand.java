/*
 * Parses the one argument of an ENABLE_EVENT_BOOKING_AUTO_KEYBOARD command with Boolean.valueOf,
 * so only "true" in any letter case turns the keyboard on and any other string turns it off.
 */
package com.evvato.rms.client.gui.command;

import java.util.List;

public class EnableEventBookingAutoKeyboardCommand extends GuiCommand {

	private boolean autoKeyboardEnabled;

	public EnableEventBookingAutoKeyboardCommand(String name, List arguments) {
		super(name, arguments);
		validateComandName("ENABLE_EVENT_BOOKING_AUTO_KEYBOARD");
		validateArgumentsLength(1);
		autoKeyboardEnabled = Boolean.valueOf((String) arguments.get(0));
	}

	public boolean isAutoKeyboardEnabled() {
		return autoKeyboardEnabled;
	}

}
