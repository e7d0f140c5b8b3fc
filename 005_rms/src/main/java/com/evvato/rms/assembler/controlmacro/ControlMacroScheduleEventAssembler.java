/*
 * Builds the DTO that describes one firing of a control macro schedule: the macro's id and name,
 * the fire time converted to a DateTimeDto, and whether the schedule recurs. The date converter is
 * injected through the setter and must be set before assemble is called, since assemble
 * dereferences it for every event.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.converter.DateToDateTimeDtoConverter;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleEventDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.enumeration.jobs.ScheduleRecurringType;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;

import java.util.Date;

public class ControlMacroScheduleEventAssembler {

	private DateToDateTimeDtoConverter dateToDateTimeDtoConverter;

	public ControlMacroScheduleEventDto assemble(
			ControlMacroSchedule controlMacroSchedule, Date fireTime) {
		ControlMacroScheduleEventDto controlMacroScheduleEventDto = new ControlMacroScheduleEventDto();
		controlMacroScheduleEventDto.setControlMacroId(controlMacroSchedule
				.getControlMacro().getId());
		controlMacroScheduleEventDto.setControlMacroName(controlMacroSchedule
				.getControlMacro().getName());
		// The converter is called with a null first argument and the DTO and schedule classes as
		// its type arguments, and its result is cast to DateTimeDto.
		controlMacroScheduleEventDto.setFireTime((DateTimeDto) dateToDateTimeDtoConverter
				.convert(null, fireTime,
						ControlMacroScheduleEventDto.class,
						ControlMacroSchedule.class));

		// Any recurring type other than NOT_RECURRING counts as recurring; getRecurringType must
		// not return null, because equals is called on it.
		if (controlMacroSchedule.getRecurringType().equals(
				ScheduleRecurringType.NOT_RECURRING)) {
			controlMacroScheduleEventDto.setRecurring(false);
		} else {
			controlMacroScheduleEventDto.setRecurring(true);
		}
		return controlMacroScheduleEventDto;
	}

	public DateToDateTimeDtoConverter getDateToDateTimeDtoConverter() {
		return dateToDateTimeDtoConverter;
	}

	public void setDateToDateTimeDtoConverter(
			DateToDateTimeDtoConverter dateToDateTimeDtoConverter) {
		this.dateToDateTimeDtoConverter = dateToDateTimeDtoConverter;
	}

}
