/*
 * Parses the one argument of a SET_DEFAULT_EVENT_BOOKING_DURATION command as a decimal int; a
 * value such as "30m" makes the constructor throw NumberFormatException.
 */
package com.evvato.rms.client.gui.command;

public class UpdateDefaultEventBookingDurationCommand extends GuiCommand {

	private int duration;

	public UpdateDefaultEventBookingDurationCommand(String name, String argument) {
		super(name, argument);
		validateComandName("SET_DEFAULT_EVENT_BOOKING_DURATION");
		validateArgumentsLength(1);
		this.duration = Integer.parseInt(argument);
	}

	public int getDuration() {
		return duration;
	}

}
