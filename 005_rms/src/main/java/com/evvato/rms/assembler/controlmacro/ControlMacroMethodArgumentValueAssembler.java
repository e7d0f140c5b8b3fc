/*
 * Converts ControlMacroMethodArgumentValue entities to their DTO form; all mapping comes from the
 * generic EntityAssembler, since this class declares no members.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodArgumentValueDto;
import com.evvato.rms.model.controlmacro.ControlMacroMethodArgumentValue;

public class ControlMacroMethodArgumentValueAssembler
        extends
        EntityAssembler<ControlMacroMethodArgumentValue, ControlMacroMethodArgumentValueDto> {
}
