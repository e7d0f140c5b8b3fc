/*
 * Keeps the one argument of a SET_DEFAULT_EVENT_BOOKING_BODY command as the default booking body,
 * and rejects any other command name.
 */
package com.evvato.rms.client.gui.command;

public class UpdateDefaultEventBookingBodyCommand extends GuiCommand {

	private String body;

	public UpdateDefaultEventBookingBodyCommand(String name, String argument) {
		super(name, argument);
		validateComandName("SET_DEFAULT_EVENT_BOOKING_BODY");
		validateArgumentsLength(1);
		this.body = argument;
	}

	public String getBody() {
		return body;
	}

}
