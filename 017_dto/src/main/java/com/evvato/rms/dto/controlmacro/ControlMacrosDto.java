/*
 * Holds a list of control macros behind a getter and setter pair; the list is stored as passed in
 * and stays null until it is set.
 */
package com.evvato.rms.dto.controlmacro;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper class for marshalling to/from xml
 *
 */
public class ControlMacrosDto implements Serializable {

	private static final long serialVersionUID = -7930502024634433453L;
	
	private List<ControlMacroDto> controlMacroList;

	public List<ControlMacroDto> getControlMacroList() {
		return controlMacroList;
	}

	public void setControlMacroList(List<ControlMacroDto> controlMacroList) {
		this.controlMacroList = controlMacroList;
	}

}
