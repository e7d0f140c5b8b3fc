/*
 * Reads the one argument of an ENABLE_LED_SUPPORT command as a flag: "true" in any letter case
 * enables LED support, and every other string leaves it off.
 */
package com.evvato.rms.client.gui.command;

import java.util.List;

public class EnableLedSupportCommand extends GuiCommand {

	private boolean ledSupportEnabled;

	public EnableLedSupportCommand(String name, List arguments) {
		super(name, arguments);
		validateComandName("ENABLE_LED_SUPPORT");
		validateArgumentsLength(1);
		ledSupportEnabled = Boolean.valueOf((String) arguments.get(0));
	}

	public boolean isLedSupportEnabled() {
		return ledSupportEnabled;
	}

}
