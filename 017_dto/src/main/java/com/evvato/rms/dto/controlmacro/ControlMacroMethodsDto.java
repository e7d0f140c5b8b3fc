/*
 * Serializable wrapper around a list of ControlMacroMethodDto. The list is null until
 * setControlMacroMethods is called and is stored by reference, not copied.
 */
package com.evvato.rms.dto.controlmacro;

import java.io.Serializable;
import java.util.List;

public class ControlMacroMethodsDto implements Serializable {

	private static final long serialVersionUID = -5453666668327671774L;

	private List<ControlMacroMethodDto> controlMacroMethods;
	
	public ControlMacroMethodsDto() {
		
	}

	public List<ControlMacroMethodDto> getControlMacroMethods() {
		return controlMacroMethods;
	}

	public void setControlMacroMethods(List<ControlMacroMethodDto> controlMacroMethods) {
		this.controlMacroMethods = controlMacroMethods;
	}
	
}
