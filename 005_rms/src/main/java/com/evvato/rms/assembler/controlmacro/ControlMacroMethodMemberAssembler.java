/*
 * Turns ControlMacroMethodMember entities into ControlMacroMethodMemberDto objects, relying wholly
 * on the inherited EntityAssembler mapping with no members of its own.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodMemberDto;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;

public class ControlMacroMethodMemberAssembler extends
		EntityAssembler<ControlMacroMethodMember, ControlMacroMethodMemberDto> {

}
