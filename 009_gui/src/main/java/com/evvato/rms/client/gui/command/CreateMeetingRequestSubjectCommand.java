/*
 * Holds the one argument of a CREATE.MEETING.REQUEST.SUBJECT command as its subject, and throws
 * IllegalArgumentException for any other name or argument count.
 */
package com.evvato.rms.client.gui.command;

public class CreateMeetingRequestSubjectCommand extends GuiCommand {

	public static final String CREATE_MEETING_REQUEST_SUBJECT_COMMAND = "CREATE.MEETING.REQUEST.SUBJECT";

	private String subject;

	public CreateMeetingRequestSubjectCommand(String name, String argument) {
		super(name, argument);
		validateComandName(CREATE_MEETING_REQUEST_SUBJECT_COMMAND);
		validateArgumentsLength(1);
		this.subject = argument;
	}

	public String getSubject() {
		return subject;
	}

}
