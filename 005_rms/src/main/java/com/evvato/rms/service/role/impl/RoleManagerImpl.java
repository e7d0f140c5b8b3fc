/*
 * Turns role requests expressed as DTOs into changes on persisted Role entities, and turns
 * entities back into DTOs. Reads go straight to the DAOs and are converted by the assemblers.
 * Deletions and changes to members, permissions and locations are handed to RoleService, which
 * holds the rules for them. saveRole is the main write path: it picks a branch from the DTO's
 * operation and applies the related user, permission, location-group and location lists through
 * updateRole. It then maps constraint violations to a duplicate-name error and audits the result.
 */
package com.evvato.rms.service.role.impl;

import com.evvato.rms.DirectoryException;
import com.evvato.rms.DirectoryInvalidNameException;
import com.evvato.rms.DirectoryNameNotFoundException;
import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.role.PermissionAssembler;
import com.evvato.rms.assembler.role.RoleAssembler;
import com.evvato.rms.assembler.user.UserAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.role.PermissionDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.enumeration.role.PermissionCategory;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.role.Permission;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.directory.spring.DirectoryGroupDao;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.role.RoleManager;
import com.evvato.rms.service.role.RoleService;

import java.util.List;

import javax.persistence.PersistenceException;

import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class RoleManagerImpl implements RoleManager {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * None of these collaborators is set by the constructor; each is null until its setter below
	 * has been called.
	 */
	private Auditor auditor;
	private MessageSource messageSource;
	private ConfigurationService configurationService;
	private RoleService roleService;
	private DirectoryGroupDao directoryGroupDao;
	private RoleDao roleDao;
	private PermissionDao permissionDao;
	private UserDao userDao;
	private LocationGroupDao locationGroupDao;
	private LocationDao locationDao;
	private RoleAssembler roleAssembler;
	private PermissionAssembler permissionAssembler;
	private UserAssembler userAssembler;
	private LocationGroupAssembler locationGroupAssembler;
	private LocationAssembler locationAssembler;

	public RoleManagerImpl() {
		log.trace("RoleManagerImpl() constructed");
	}

	@Override
	public void deleteRoleById(Long id) {
		// If the lookup yields null, deleteRole rejects it with ObjectNotFoundException instead of
		// failing here.
		roleService.deleteRole(roleDao.findById(id, false));
	}

	@Override
	public void deleteRoleByName(String roleName) {
		roleService.deleteRole(roleDao.findByRoleName(roleName));
	}

	@Override
	public void deleteRoles(List<RoleDto> roleDtos) {
		// A null list is an error, while an empty list deletes nothing.
		if (roleDtos == null) {
			throw new MissingDataException(messageSource, "roleDtos");
		}
		// Roles are deleted one at a time; when deleteRole refuses one, for example a built-in
		// role, the loop stops and the roles before it in the list have already been passed to
		// deleteRole.
		for (RoleDto roleDto : roleDtos) {
			roleService.deleteRole(roleDao.findById(roleDto.getId(), false));
		}
	}

	@Override
	public RoleDto saveRole(RoleDto roleDto, List<UserDto> userDtos, 
			List<PermissionDto> permissionDtos, List<LocationGroupDto> locationGroupDtos,
			List<LocationDto> locationDtos) {
		Role role = null;
		if (roleDto == null) {
			throw new MissingDataException(messageSource, "roleDto");
		}
		try {
			// UNCHANGED, CREATE and UPDATE all run updateRole, so the relation lists are applied
			// even when the role's own fields stay as they are.
			switch (Operation.valueOf(roleDto.getOperation())) {
			case UNCHANGED:
				log.debug("UNCHANGED Role {}", roleDto.getName());
				role = roleDao.findById(roleDto.getId(), false);
				role = updateRole(role, userDtos, permissionDtos, 
						locationGroupDtos, locationDtos); 
				break;
			case CREATE:
				log.debug("CREATE Role {}", roleDto.getName());
				// The new entity is assembled from the DTO, and its relations are filled in before
				// makePersistent stores it.
				role = roleAssembler.assemble(roleDto);
				role = updateRole(role, userDtos, permissionDtos, 
						locationGroupDtos, locationDtos); 
				roleDao.makePersistent(role);
				break;
			case UPDATE:
				log.debug("UPDATE Role {}", roleDto.getName());
				role = roleDao.findById(roleDto.getId(), false);
				// Fields from the DTO are merged into the loaded entity before the relation lists
				// are applied.
				roleAssembler.merge(roleDto, role);
				role = updateRole(role, userDtos, permissionDtos, 
						locationGroupDtos, locationDtos); 
				break;
			case DELETE:
				log.debug("DELETE Role {}", roleDto.getName());
				// DELETE only loads the role so it can be converted and audited below; this method
				// neither removes it nor changes its relations.
				role = roleDao.findById(roleDto.getId(), false);
				break;
			default:
				break;
			}
		} catch(ConstraintViolationException e) {			
			// A constraint violation raised anywhere in the switch, including from the flush at
			// the end of updateRole, is reported as a duplicate role name.
			throw new DuplicateNameException(messageSource, "duplicate.role.name", roleDto.getName());
		} catch(PersistenceException e) { 
			// Only the direct cause is checked, so a violation wrapped more deeply, or any other
			// persistence failure, is rethrown unchanged.
			if(e.getCause() instanceof ConstraintViolationException) {															
				throw new DuplicateNameException(messageSource, "duplicate.role.name", roleDto.getName()); 
			}
			throw e;
		}
		// Runs after every branch, so DELETE and UNCHANGED are audited too; the auditor gets both
		// the resulting DTO and the incoming one.
		RoleDto returnDto = roleAssembler.assemble(role);
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("role", "rmsRoleDao"), roleDto);
		return returnDto;
	}
	
	@Override
	public List<RoleDto> getAllRoles() {
		return roleAssembler.assemble(roleDao.findAll());
	}

	@Override
	public void testDirectoryGroupByDn(String groupDn)
			throws DirectoryException, DirectoryInvalidNameException,
			DirectoryNameNotFoundException {
		// With the directory disabled no validation happens and no exception is thrown, so any DN
		// passes.
		if(configurationService.isDirectoryEnabled()) {
			directoryGroupDao.validateGroupDn(groupDn);
		} // else noop
	}

	@Override
	public RoleDto getRoleById(Long id) {
		Role role = roleDao.findById(id, false);
		return roleAssembler.assemble(role);	
	}

	@Override
	public RoleDto getRoleByName(String roleName) {
		Role role = roleDao.findByRoleName(roleName);
		return roleAssembler.assemble(role);
	}

	@Override
	public List<UserDto> getMembersOfRole(Long roleId) {
		Role role = roleDao.findById(roleId, false);
		return userAssembler.assemble(userDao.findMembersOfRole(role));
	}

	@Override
	public List<UserDto> getNonMembersOfRole(Long roleId) {
		Role role = roleDao.findById(roleId, false);
		return userAssembler.assemble(userDao.findNonMembersOfRole(role));
	}

	@Override
	public List<PermissionDto> getAllPermissions() {
		return permissionAssembler.assemble(permissionDao.findAll());
	}

	@Override
	public PermissionDto getPermissionById(Long id) {
		Permission p = permissionDao.findById(id, false);
		return permissionAssembler.assemble(p);
	}

	@Override
	public PermissionDto getPermissionByKey(String key) {
		Permission p = permissionDao.findByPermissionKey(key);
		return permissionAssembler.assemble(p);
	}

	@Override
	public List<PermissionDto> getPermissionsByRoleName(String roleName) {
		Role role = roleDao.findByRoleName(roleName);
		return permissionAssembler.assemble(role.getPermissions());
	}

	@Override
	public List<PermissionDto> getPermissionsByRole(Long roleId) {
		Role role = roleDao.findById(roleId, false);
		return permissionAssembler.assemble(role.getPermissions());
	}

	@Override
	public List<PermissionDto> getPermissionsByCategory(Integer category) {
		// The numeric category is converted through PermissionCategory's own valueOf(Integer)
		// before the DAO query.
		PermissionCategory cat = PermissionCategory.valueOf(category);
		List<Permission> perms = permissionDao.findByPermissionCategory(cat);
		return permissionAssembler.assemble(perms);
	}

	@Override
	public List<LocationGroupDto> getLocationGroupHierarchyForRole(Long roleId) {
		// roleId is not used: the result is every group with no parent, assembled in the
		// "hierarchy" form, and it is the same for any role.
		return locationGroupAssembler.assemble(locationGroupDao.findUnparentedGroups(), "hierarchy");
	}

	@Override
	public List<LocationDto> getLocationsForRole(Long roleId, Long parentGroupId) {
		// Only parentGroupId decides the result; roleId is not used.
		LocationGroup parent = locationGroupDao.findById(parentGroupId, false);
		return locationAssembler.assemble(locationDao.findByLocationGroup(parent));
	}

	/**
	 * Applies the four relation lists in a fixed order and then flushes. Groups come before
	 * locations, so a location added in the same save is added after addRoleLocationGroups has
	 * pruned locations under new groups, and that pruning does not remove it.
	 */
	private Role updateRole(Role role, List<UserDto> userDtos, 
			List<PermissionDto> permissionDtos, 
			List<LocationGroupDto> locationGroupDtos,
			List<LocationDto> locationDtos) {
		updateRoleUsers(role, userDtos);
		updateRolePermissions(role, permissionDtos);
		updateRoleLocationGroups(role, locationGroupDtos);
		updateRoleLocations(role, locationDtos);
		// Flushing here, while still inside saveRole's try block, means any exception the flush
		// throws goes through the duplicate-name mapping there.
		roleDao.flush();
		return role;
	}
		
	protected Role updateRoleUsers(Role role, List<UserDto> userDtos) {
		// A null or empty list leaves membership unchanged; otherwise the ids BaseDto picks for
		// CREATE are added first and those for DELETE are removed after.
		if(userDtos !=null && !userDtos.isEmpty()) {
			roleService.addRoleMembers(role, BaseDto.getDtoIdsFilteredByOperation(userDtos, Operation.CREATE));
			roleService.removeRoleMembers(role, BaseDto.getDtoIdsFilteredByOperation(userDtos, Operation.DELETE));
		}
		return role;
	}

	protected Role updateRolePermissions(Role role, List<PermissionDto> permissionDtos) {
		// Same pattern as updateRoleUsers: CREATE ids are added first, then DELETE ids are
		// removed.
		if(permissionDtos != null && !permissionDtos.isEmpty()) {
			roleService.addRolePermissions(role, 
					BaseDto.getDtoIdsFilteredByOperation(permissionDtos, Operation.CREATE));
			roleService.removeRolePermissions(role, 
					BaseDto.getDtoIdsFilteredByOperation(permissionDtos, Operation.DELETE));
		}
		return role;
	}

	protected Role updateRoleLocationGroups(Role role, List<LocationGroupDto> locationGroupDtos) {
		// Unlike the other relations, removals run before additions here, so a group dropped in
		// this save is gone before addRoleLocationGroups compares new groups against the role's
		// remaining groups.
		if(locationGroupDtos != null && !locationGroupDtos.isEmpty()) {
			roleService.removeRoleLocationGroups(role, BaseDto.getDtoIdsFilteredByOperation(locationGroupDtos, Operation.DELETE));
			roleService.addRoleLocationGroups(role, BaseDto.getDtoIdsFilteredByOperation(locationGroupDtos, Operation.CREATE));
		}
		return role;
	}

	protected Role updateRoleLocations(Role role, List<LocationDto> locationDtos) {
		// Adds before it removes, as users and permissions do.
		if(locationDtos !=null && !locationDtos.isEmpty()) {
			roleService.addRoleLocations(role, BaseDto.getDtoIdsFilteredByOperation(locationDtos, Operation.CREATE));
			roleService.removeRoleLocations(role, BaseDto.getDtoIdsFilteredByOperation(locationDtos, Operation.DELETE));
		}
		return role;
	}

	public RoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public RoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	public RoleAssembler getRoleAssembler() {
		return roleAssembler;
	}

	public void setRoleAssembler(RoleAssembler roleAssembler) {
		this.roleAssembler = roleAssembler;
	}
	
	public PermissionDao getPermissionDao() {
		return permissionDao;
	}

	public void setPermissionDao(PermissionDao permissionDao) {
		this.permissionDao = permissionDao;
	}

	public PermissionAssembler getPermissionAssembler() {
		return permissionAssembler;
	}

	public void setPermissionAssembler(PermissionAssembler permissionAssembler) {
		this.permissionAssembler = permissionAssembler;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public UserAssembler getUserAssembler() {
		return userAssembler;
	}

	public void setUserAssembler(UserAssembler userAssembler) {
		this.userAssembler = userAssembler;
	}

	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}

	public LocationGroupAssembler getLocationGroupAssembler() {
		return locationGroupAssembler;
	}

	public void setLocationGroupAssembler(
			LocationGroupAssembler locationGroupAssembler) {
		this.locationGroupAssembler = locationGroupAssembler;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	public void setLocationAssembler(LocationAssembler locationAssembler) {
		this.locationAssembler = locationAssembler;
	}

	public DirectoryGroupDao getDirectoryGroupDao() {
		return directoryGroupDao;
	}

	public void setDirectoryGroupDao(DirectoryGroupDao directoryGroupDao) {
		this.directoryGroupDao = directoryGroupDao;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public Auditor getAuditor() {
		return auditor;
	}

	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}
}
