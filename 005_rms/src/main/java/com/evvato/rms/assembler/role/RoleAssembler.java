package com.evvato.rms.assembler.role;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.model.role.Role;

/**
 * An assembler that translates between {@code Role} and
 * {@code RoleDto} objects.
 */
public class RoleAssembler extends EntityAssembler<Role, RoleDto> {

}
