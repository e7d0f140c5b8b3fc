/*
 * Carries one scheduled firing of a control macro: the macro id and name, the fire time as a
 * DateTimeDto, and whether the firing recurs. All fields are set through setters after the
 * no-argument constructor. toString gives a multi-line dump for logs.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.misc.DateTimeDto;

import java.io.Serializable;
import java.util.Formatter;

public class ControlMacroScheduleEventDto implements Serializable {
	
	private static final long serialVersionUID = 4309495410733481571L;
	/**
	 * This is a primitive, so it reads 0 rather than null when never set.
	 */
	private long controlMacroId;
	private String controlMacroName;
	private DateTimeDto fireTime;
	private boolean recurring;
	
	public ControlMacroScheduleEventDto() {
	}

	public long getControlMacroId() {
		return controlMacroId;
	}

	public void setControlMacroId(long controlMacroId) {
		this.controlMacroId = controlMacroId;
	}

	public String getControlMacroName() {
		return controlMacroName;
	}

	public void setControlMacroName(String controlMacroName) {
		this.controlMacroName = controlMacroName;
	}

	public DateTimeDto getFireTime() {
		return fireTime;
	}

	public void setFireTime(DateTimeDto fireTime) {
		this.fireTime = fireTime;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(1000))) {
			f.format("ControlMacroScheduleEventDto.toString()\n");
			f.format("%20s = %d\n", "controlMacroId", this.getControlMacroId());
			f.format("%20s = %s\n", "controlMacroName", this.getControlMacroName());
			// fireTime goes on the next line with plain %s, so it is not padded, and it prints as
			// null when unset.
			f.format("%20s = \n%s\n", "fireTime", this.getFireTime());
			f.format("%20s = %b\n", "recurring", this.isRecurring());

			return f.toString();
		}
	}
}
