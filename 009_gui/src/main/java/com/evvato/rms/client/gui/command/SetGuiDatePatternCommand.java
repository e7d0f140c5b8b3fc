/*
 * Holds the optional argument of a SET_GUI_DATE_PATTERN command; when no argument was kept, the
 * pattern is the raw value that was passed in.
 */
package com.evvato.rms.client.gui.command;

public class SetGuiDatePatternCommand extends GuiCommand {

	private String datePattern;

	public SetGuiDatePatternCommand(String name, String argument) {
		super(name, argument);
		validateComandName("SET_GUI_DATE_PATTERN");
		validateArgumentsLength(0, 1);
		this.datePattern = argument;
	}

	public String getDatePattern() {
		return datePattern;
	}

}
