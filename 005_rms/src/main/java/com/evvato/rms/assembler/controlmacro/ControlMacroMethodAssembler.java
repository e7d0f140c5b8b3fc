/*
 * Maps ControlMacroMethod entities to ControlMacroMethodDto objects; it declares no members, so
 * EntityAssembler does all the work.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodDto;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;

public class ControlMacroMethodAssembler extends
		EntityAssembler<ControlMacroMethod, ControlMacroMethodDto> {

}
