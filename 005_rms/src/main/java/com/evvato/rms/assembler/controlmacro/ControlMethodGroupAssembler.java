/*
 * Maps ControlMethodGroup entities to ControlMethodGroupDto objects through the inherited
 * EntityAssembler; its only addition is the public HIERARCHY string constant.
 */
package com.evvato.rms.assembler.controlmacro;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.controlmacro.ControlMethodGroupDto;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

public class ControlMethodGroupAssembler extends
		EntityAssembler<ControlMethodGroup, ControlMethodGroupDto> {

	public static final String HIERARCHY = "methodgrouphierarchy";
	
}
