/*
 * Wraps the one argument of a MAINTENANCE.REQUEST command; isAbort is true when that argument
 * equals ABORT ignoring case, for example "Abort".
 */
package com.evvato.rms.client.gui.command;

public class MaintenanceRequestCommand extends GuiCommand {

	private String message;

	public MaintenanceRequestCommand(String name, String argument) {
		super(name, argument);
		validateComandName("MAINTENANCE.REQUEST");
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
