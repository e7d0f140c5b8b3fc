/*
 * Describes a control macro: its name, description, a boolean flag, and lists of methods and
 * schedules. The lists are held by reference exactly as passed and may be null. toString
 * summarises the macro for logs, printing list sizes rather than list contents.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

public class ControlMacroDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -2484194924328729918L;

	private String name;
	private String description;
	
	/**
	 * This is a primitive, so it defaults to false when never set.
	 */
	private boolean allowOnAppointment;
	
	/**
	 * There is no default list; both lists stay null until their setters are called.
	 */
	private List<ControlMacroMethodDto> controlMacroMethods;
	
	private List<ControlMacroScheduleDto> controlMacroSchedules;
	
	public ControlMacroDto() {
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return this.description;
	}

	public void setAllowOnAppointment(boolean allowOnAppointment) {
		this.allowOnAppointment = allowOnAppointment;
	}

	public boolean isAllowOnAppointment() {
		return allowOnAppointment;
	}

	public void setControlMacroMethods(List<ControlMacroMethodDto> controlMacroMethods) {
		this.controlMacroMethods = controlMacroMethods;
	}

	public List<ControlMacroMethodDto> getControlMacroMethods() {
		return controlMacroMethods;
	}

	public List<ControlMacroScheduleDto> getControlMacroSchedules() {
		return controlMacroSchedules;
	}

	public void setControlMacroSchedules(List<ControlMacroScheduleDto> controlMacroSchedules) {
		this.controlMacroSchedules = controlMacroSchedules;
	}

	
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMacroDto.toString()\n");
			// The superclass's text is inserted between the header and the name line.
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", this.getName());
			
			// Counts print only for non-null lists, so a null list simply omits its line. The
			// description and the flag are never printed.
			if (this.getControlMacroMethods() != null)
				f.format("%20s = %d\n", "MethodCount", this.getControlMacroMethods().size());
			
			if (this.getControlMacroSchedules() != null)
				f.format("%20s = %d\n", "ScheduleCount", this.getControlMacroSchedules().size());
			
			return f.toString();
		}
	}
}
