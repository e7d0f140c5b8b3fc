package com.evvato.rms.assembler.role;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.role.PermissionDto;
import com.evvato.rms.model.role.Permission;

/**
 * An assembler that translates between {@code Permission} and
 * {@code PermissionDto} objects.
 */
public class PermissionAssembler extends EntityAssembler<Permission, PermissionDto> {

}
