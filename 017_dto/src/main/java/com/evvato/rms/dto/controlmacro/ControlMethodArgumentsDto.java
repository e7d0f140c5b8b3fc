/*
 * Carries a list of control method arguments through a plain getter and setter; the list is kept
 * as given and is null until set.
 */
package com.evvato.rms.dto.controlmacro;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper class for marshalling to/from xml
 *
 */
public class ControlMethodArgumentsDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ControlMethodArgumentDto> arguments;

	public List<ControlMethodArgumentDto> getArguments() {
		return arguments;
	}

	public void setArguments(List<ControlMethodArgumentDto> arguments) {
		this.arguments = arguments;
	}
}
