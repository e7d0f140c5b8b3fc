/*
 * Converts ControlMethodArgumentEnumeration entities to ControlMethodArgumentEnumerationDto
 * objects; it declares no members, so all mapping comes from the generic EntityAssembler base.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentEnumerationDto;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;

public class ControlMethodArgumentEnumerationAssembler
        extends
        EntityAssembler<ControlMethodArgumentEnumeration, ControlMethodArgumentEnumerationDto> {
}
