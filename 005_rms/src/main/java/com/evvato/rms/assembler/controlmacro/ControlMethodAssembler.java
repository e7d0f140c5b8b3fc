/*
 * Maps ControlMethod entities to ControlMethodDto objects, with all behaviour inherited from
 * EntityAssembler.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.model.controlmacro.ControlMethod;

public class ControlMethodAssembler extends
		EntityAssembler<ControlMethod, ControlMethodDto> {

}
