package com.evvato.rms.service.role;

import com.evvato.rms.model.role.Role;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * This API is used to "link" roles with members, permissions, location groups and locations.
 *
 */
@Transactional
public interface RoleService {

	/**
	 * All methods take the persistent Role and plain ids rather than DTOs. Each call runs in a
	 * read-write transaction from the interface-level annotation.
	 */
	void deleteRole(Role role);
	
	// user management
	void addRoleMembers(Role role, List<Long> userIds);
	void removeRoleMembers(Role role, List<Long> userIds);
	
	// permission management
	void addRolePermissions(Role role, List<Long> permissionIds);
	void removeRolePermissions(Role role, List<Long> permissionIds);
	
	// location group management
	void addRoleLocationGroups(Role role, List<Long> locationGroupIds);
	void removeRoleLocationGroups(Role role, List<Long> locationGroupIds);
	
	// location management
	void addRoleLocations(Role role, List<Long> locationIds);
	void removeRoleLocations(Role role, List<Long> locationIds);
	
}
