/*
 * Maps ControlMethodArgument entities to ControlMethodArgumentDto objects through the inherited
 * EntityAssembler alone, with no members declared here.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentDto;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;

public class ControlMethodArgumentAssembler extends
		EntityAssembler<ControlMethodArgument, ControlMethodArgumentDto> {

}
