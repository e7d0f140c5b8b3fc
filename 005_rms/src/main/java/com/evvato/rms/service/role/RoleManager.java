/*
 * Declares the role management operations: reading, deleting and saving roles along with their
 * members, permissions, location groups and locations, plus permission lookups and the location
 * data tied to a role. The type-level @Secured and @Transactional apply to every method, so each
 * call needs the ROLE_MANAGE_USERS authority and runs in a transaction; query methods narrow that
 * transaction to read-only.
 */
package com.evvato.rms.service.role;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.role.PermissionDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface for role management APIs.
 *
 */
@Secured("ROLE_MANAGE_USERS")
@Transactional
public interface RoleManager {
	
	@Transactional(readOnly=true)
	List<RoleDto> getAllRoles();
	
	@Transactional(readOnly=true)
	RoleDto getRoleByName(String name);
	
	@Transactional(readOnly=true)
	RoleDto getRoleById(Long id);
	
	void deleteRoleByName(String name);
	
	void deleteRoleById(Long id);
	
	void deleteRoles(List<RoleDto> roles);
	
	/**
	 * One call takes the role together with lists of users, permissions, location groups and
	 * locations.
	 */
	RoleDto saveRole(RoleDto role, List<UserDto> users, List<PermissionDto> permissions, 
			List<LocationGroupDto> locationGroups, List<LocationDto> locations);
	
	/**
	 * When the system property rms.hosted is true, the returned list drops the user with the user
	 * name hard-coded here unless the caller is that same user; when it is false or unset, every
	 * element is kept. A null element passes, since the safe navigation yields null, which is
	 * unequal to that name.
	 */
	@Transactional(readOnly=true)
	@PostFilter("T(java.lang.Boolean).getBoolean('rms.hosted') ? filterObject?.userName !='amx' or authentication.name == filterObject.userName : true")
	List<UserDto> getMembersOfRole(Long roleId);
	
	/**
	 * Applies the same hosted-mode filter as getMembersOfRole.
	 */
	@Transactional(readOnly=true)
	@PostFilter("T(java.lang.Boolean).getBoolean('rms.hosted') ? filterObject?.userName !='amx' or authentication.name == filterObject.userName : true")
	List<UserDto> getNonMembersOfRole(Long roleId);
	
	@Transactional(readOnly=true)
	List<PermissionDto> getAllPermissions();
	
	@Transactional(readOnly=true)
	PermissionDto getPermissionById(Long id);
	
	@Transactional(readOnly=true)
	PermissionDto getPermissionByKey(String key);
	
	@Transactional(readOnly=true)
	List<PermissionDto> getPermissionsByRoleName(String roleName);
	
	@Transactional(readOnly=true)
	List<PermissionDto> getPermissionsByRole(Long roleId);
	
	@Transactional(readOnly=true)
	List<PermissionDto> getPermissionsByCategory(Integer category);
	
	@Transactional(readOnly=true)
	List<LocationGroupDto> getLocationGroupHierarchyForRole(Long roleId);
	
	@Transactional(readOnly=true)
	List<LocationDto> getLocationsForRole(Long roleId, Long locationGroupId);
	
	@Transactional(readOnly = true)
	void testDirectoryGroupByDn(String root);
	
}
