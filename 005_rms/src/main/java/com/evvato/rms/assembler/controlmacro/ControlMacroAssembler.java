/*
 * Converts ControlMacro entities to ControlMacroDto objects using only the behaviour inherited
 * from EntityAssembler.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMacroDto;
import com.evvato.rms.model.controlmacro.ControlMacro;

public class ControlMacroAssembler extends
		EntityAssembler<ControlMacro, ControlMacroDto> {

}
