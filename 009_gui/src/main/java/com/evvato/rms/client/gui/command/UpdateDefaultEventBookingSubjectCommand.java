/*
 * Keeps the one argument of a SET_DEFAULT_EVENT_BOOKING_SUBJECT command as the default booking
 * subject, and rejects any other command name.
 */
package com.evvato.rms.client.gui.command;

public class UpdateDefaultEventBookingSubjectCommand extends GuiCommand {

	private String subject;

	public UpdateDefaultEventBookingSubjectCommand(String name, String argument) {
		super(name, argument);
		validateComandName("SET_DEFAULT_EVENT_BOOKING_SUBJECT");
		validateArgumentsLength(1);
		this.subject = argument;
	}

	public String getSubject() {
		return subject;
	}

}
