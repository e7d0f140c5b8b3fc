/*
 * Wraps a list of RoleDto objects in one Serializable object; the list has no default, so getRoles
 * returns null until setRoles is called.
 */
package com.evvato.rms.dto.role;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of roles in one object.
 */
public class RolesDto implements Serializable {

    private static final long serialVersionUID = -2110600939500705125L;

    private List<RoleDto> roles;

    public RolesDto() {
    }

    public List<RoleDto> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleDto> roles) {
        this.roles = roles;
    }
}
