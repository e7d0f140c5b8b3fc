/*
 * Base for panel commands that holds a command name and its argument list. It gives subclasses
 * checks that throw IllegalArgumentException when the name or the argument count does not match.
 * Each subclass constructor calls super, then validateComandName, then validateArgumentsLength,
 * and only then reads its arguments.
 */
package com.evvato.rms.client.gui.command;

import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class GuiCommand {

	private String name;
	private List arguments;

	/**
	 * An argument that StringUtil.isNotNullorEmpty rejects is not added, so this list holds zero
	 * or one entry and a later validateArgumentsLength(1) throws for it.
	 */
	public GuiCommand(String name, String argument) {
		Validator.assertStringNotEmpty(name, "String name");
		this.name = name;
		this.arguments = new ArrayList();
		if (StringUtil.isNotNullorEmpty(argument)) {
			this.arguments.add(argument);
		}
	}

	public GuiCommand(String name, List arguments) {
		Validator.assertStringNotEmpty(name, "String name");
		Validator.assertObjectNotNull(arguments, "List arguments");
		this.name = name;
		// Keeps the caller's list itself, so later changes to that list show through getArguments
		// and the size checks.
		this.arguments = arguments;
	}

	public void validateComandName(String expectedCommandName) {
		if (!expectedCommandName.equals(name)) {
			throw new IllegalArgumentException("Command name " + name + " must match excepected command name "
				+ expectedCommandName);
		}
	}

	public void validateArgumentsLength(int expectedLength) {
		if (arguments.size() != expectedLength) {
			throw new IllegalArgumentException(name + " command expects " + expectedLength
				+ " argument(s) and was provided with " + arguments.size());
		}
	}

	/**
	 * Both bounds are inclusive: with (0, 1), an empty or one-entry list passes, and two entries
	 * throw.
	 */
	public void validateArgumentsLength(int minExpectedLength, int maxExpectedLength) {
		if (!(arguments.size() >= minExpectedLength && arguments.size() <= maxExpectedLength)) {
			throw new IllegalArgumentException(name + " command expects between " + minExpectedLength + " and "
				+ maxExpectedLength + " arguments and was provided with " + arguments.size());
		}
	}

	public String getName() {
		return name;
	}

	public List getArguments() {
		return arguments;
	}

}
