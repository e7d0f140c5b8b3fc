/*
 * Contract for role lookups by name or by directory group DN, or of roles flagged for all
 * locations.
 */
package com.evvato.rms.dao.role;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.role.Role;

import java.util.List;

public interface RoleDao extends GenericDao<Role, Long> {

    Role findByRoleName(String name);

    List<Role> findByAllLocations();


    Role findByDirectoryGroupDn(String dn);
}
