/*
 * Maps ControlMacroSchedule entities to ControlMacroScheduleDto objects; the class adds no
 * members, leaving the mapping to EntityAssembler.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleDto;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;

public class ControlMacroScheduleAssembler extends
		EntityAssembler<ControlMacroSchedule, ControlMacroScheduleDto> {

}
