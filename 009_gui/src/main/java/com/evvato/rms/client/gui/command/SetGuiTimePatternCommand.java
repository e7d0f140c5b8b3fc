/*
 * Holds the optional argument of a SET_GUI_TIME_PATTERN command; when no argument was kept, the
 * pattern is the raw value that was passed in.
 */
package com.evvato.rms.client.gui.command;

public class SetGuiTimePatternCommand extends GuiCommand {

	private String timePattern;

	public SetGuiTimePatternCommand(String name, String argument) {
		super(name, argument);
		validateComandName("SET_GUI_TIME_PATTERN");
		validateArgumentsLength(0, 1);
		this.timePattern = argument;
	}

	public String getTimePattern() {
		return timePattern;
	}

}
