/*
 * Holds the one argument of a CREATE.MEETING.REQUEST.MESSAGE command as its message, and throws
 * IllegalArgumentException for any other name or argument count.
 */
package com.evvato.rms.client.gui.command;

public class CreateMeetingRequestMessageCommand extends GuiCommand {

	public static final String CREATE_MEETING_REQUEST_MESSAGE_COMMAND = "CREATE.MEETING.REQUEST.MESSAGE";

	private String message;

	public CreateMeetingRequestMessageCommand(String name, String argument) {
		super(name, argument);
		validateComandName(CREATE_MEETING_REQUEST_MESSAGE_COMMAND);
		validateArgumentsLength(1);
		this.message = argument;
	}

	public String getMessage() {
		return message;
	}

}
