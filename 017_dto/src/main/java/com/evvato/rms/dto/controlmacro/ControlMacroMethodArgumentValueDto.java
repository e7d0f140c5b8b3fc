/*
 * Holds one argument value for a control macro method: the method reference as a Long, the value
 * as a String and an Integer ordinal. Every field starts null.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

public class ControlMacroMethodArgumentValueDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 653693394414838478L;

	private Long controlMacroMethod;
	private String value;
	private Integer ordinal;

	public ControlMacroMethodArgumentValueDto() {
		
	}

	public void setControlMacroMethod(Long controlMacroMethod) {
		this.controlMacroMethod = controlMacroMethod;
	}

	public Long getControlMacroMethod() {
		return controlMacroMethod;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setOrdinal(Integer ordinal) {
		this.ordinal = ordinal;
	}

	public Integer getOrdinal() {
		return ordinal;
	}
	
	@Override
	public String toString() {
		// The Long and Integer fields use %d, and a null one prints as null rather than throwing.
		// This dump does not include the superclass text.
		try (Formatter f = new Formatter(new StringBuilder(500))){
			f.format("ControlMacroMethodDto.toString()\n");
			f.format("%20s = %d\n","MacroMethod", getControlMacroMethod());
			f.format("%20s = %d\n","Ordinal", getOrdinal());
			f.format("%20s = %s\n", "Value",this.getValue());
			
			return f.toString();
		}
	}

}
