/*
 * Plain holder for a list of ControlMacroScheduleEventDto. The field is package-private, null
 * until set, and stored by reference.
 */
package com.evvato.rms.dto.controlmacro;

import java.util.List;

public class ControlMacroScheduleEventsDto {

	List<ControlMacroScheduleEventDto> scheduleEvents;
	
	public ControlMacroScheduleEventsDto() {
		
	}

	public List<ControlMacroScheduleEventDto> getScheduleEvents() {
		return scheduleEvents;
	}

	public void setScheduleEvents(List<ControlMacroScheduleEventDto> scheduleEvents) {
		this.scheduleEvents = scheduleEvents;
	}
}
