/*
 * Wraps the one argument of a HELP.REQUEST command; isAbort is true when that argument equals
 * ABORT ignoring case, for example "abort".
 */
package com.evvato.rms.client.gui.command;

public class HelpRequestCommand extends GuiCommand {

	private String message;

	public HelpRequestCommand(String name, String argument) {
		super(name, argument);
		validateComandName("HELP.REQUEST");
		validateArgumentsLength(1);
		this.message = argument;
	}

	public boolean isAbort() {
		return "ABORT".equalsIgnoreCase(message);
	}

	public String getMessage() {
		return message;
	}

}
