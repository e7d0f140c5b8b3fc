/*
 * Enforces the rules for deleting a role and for changing a loaded Role's users, permissions,
 * location groups and locations. Each change method checks the role and skips null or empty id
 * lists. It then resolves the ids through a DAO, changes the entity's collections and records one
 * audit entry with the ids as given. Deletion refuses built-in roles and any role that is the last
 * role of one of its members. Apart from roleDao.delete, no DAO write is called here; the changes
 * are made on the entity itself.
 */
package com.evvato.rms.service.role.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.RmsException;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.role.RoleService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class RoleServiceImpl implements RoleService {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	private MessageSource messageSource;
	private Auditor auditor;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private PermissionDao permissionDao;
	private RoleDao roleDao;
	private UserDao userDao;

	public RoleServiceImpl() {
		log.trace("RoleServiceImpl() constructed");
	}

	@Override
	public void deleteRole(Role role) {
		// A null role is reported as not found here, while the change methods below report it as
		// missing data through assertRole.
		if(role == null ) {
			throw new ObjectNotFoundException(messageSource, "Role");
		}
		try {
			// Built-in roles are checked in this order, and each is refused with its own message
			// key before any member is looked at.
			if(role.isAdmin()) {
				log.warn("Deletion of Admin role is not allowed");
		        throw new RmsException(messageSource, "delete.admin.role");
			} else if(role.isGuest()) {
				log.warn("Deletion of Guest role is not allowed");
		        throw new RmsException(messageSource, "delete.guest.role");
			} else if(role.isClient()) {
				log.warn("Deletion of Client role is not allowed");
				throw new RmsException(messageSource, "delete.client.role");
			} else if(role.isScheduler()) {
				log.warn("Deletion of Scheduler role is not allowed");
		        throw new RmsException(messageSource, "delete.scheduler.role");
			} else if(role.isTransporter()) {
				log.warn("Deletion of Transporter role is not allowed");
		        throw new RmsException(messageSource, "delete.transporter.role");
			}

			// Example: a member whose roles are just this one has a role count of 1, so the whole
			// deletion is refused; a member with two roles does not block it.
			for (User user : role.getUsers()) {
				if (user.getRoles().size() == 1) {
					log.warn("Deleting a role which would disable users because it is their only role, is not allowed");
		            throw new RmsException(messageSource, "delete.last.role");
				}
			}
			// Associations are detached before both the audit and roleDao.delete.
			role.removeAllBidirectionalAssociations();
			auditor.auditDeletedTargets(
					new AuditableInfo("delete role", "rmsRoleDao"),
					role);
			roleDao.delete(role);
		} catch(org.hibernate.ObjectNotFoundException ex) {
			// Hibernate's own not-found error is turned into the application's
			// ObjectNotFoundException so callers see one exception type.
			log.warn("Unable to delete Role because object not found", ex);
			throw new ObjectNotFoundException(messageSource, "Role");
		}
	}
	
	@Override
	public void addRoleMembers(Role role, List<Long> userIds) {
		assertRole(role);
		if(checkIds(userIds)) {
			// All ids are resolved with one DAO lookup; the audit records the ids as they were
			// passed, whether or not each one was found.
			role.addUsers(userDao.findByIds(userIds));
			auditor.auditChangesToRole(
					new AuditableInfo("add role members", "rmsUserDao"),
					role, userIds);
		}
	}

	@Override
	public void removeRoleMembers(Role role, List<Long> userIds) {
		assertRole(role);
		if(checkIds(userIds)) {
			role.removeUsers(userDao.findByIds(userIds));
			auditor.auditChangesToRole(
					new AuditableInfo("delete role members", "rmsUserDao"), 
					role, userIds);
		}
	}

	@Override
	public void addRolePermissions(Role role, List<Long> permissionIds) {
		assertRole(role);
		if(checkIds(permissionIds)) {
			role.addPermissions(permissionDao.findByIds(permissionIds));
			auditor.auditChangesToRole(
					new AuditableInfo("add role permissions", "rmsPermissionDao"), 
					role, permissionIds);
		}
	}

	@Override
	public void removeRolePermissions(Role role, List<Long> permissionIds) {
		assertRole(role);
		if(checkIds(permissionIds)) {
			role.removePermissions(permissionDao.findByIds(permissionIds));
			auditor.auditChangesToRole(
					new AuditableInfo("delete role permissions", "rmsPermissionDao"), 
					role, permissionIds);
		}
	}

	@Override
	public void addRoleLocationGroups(Role role, List<Long> groupIds) {
		assertRole(role);
		if(checkIds(groupIds)) {
			// Ids are handled one at a time, so each new group prunes what it covers before the
			// next id is processed.
			for(Long id : groupIds) {
				LocationGroup newLg = locationGroupDao.findById(id, false);
				// drop groups and locations already covered by the new group
				for(LocationGroup eg : new ArrayList<LocationGroup>(role.getLocationGroups())) {
					if(eg.isParentedBy(newLg)) {
						role.removeLocationGroup(eg);
					}
				}
				for(Location el : new ArrayList<Location>(role.getLocations())) {
					if(el.isParentedBy(newLg)) {
						role.removeLocation(el);
					}
				}
				role.addLocationGroup(newLg);
			}
			// One audit entry covers all the added groups and is written after the loop.
			auditor.auditChangesToRole(
					new AuditableInfo("add role groups", "rmsLocationGroupDao"), 
					role, groupIds);
		}
	}

	@Override
	public void removeRoleLocationGroups(Role role, List<Long> groupIds) {
		assertRole(role);
		if(checkIds(groupIds)) {
			// Unlike adding, removal does no parent check and resolves all ids in a single lookup.
			role.removeLocationGroups(locationGroupDao.findByIds(groupIds));
			auditor.auditChangesToRole(
					new AuditableInfo("delete role groups", "rmsLocationGroupDao"), 
					role, groupIds);
		}
	}

	@Override
	public void addRoleLocations(Role role, List<Long> locationIds) {
		assertRole(role);
		if(checkIds(locationIds)) {
			role.addLocations(locationDao.findByIds(locationIds));
			auditor.auditChangesToRole(
					new AuditableInfo("add role locations", "rmsLocationDao"), 
					role, locationIds);
		}
	}

	@Override
	public void removeRoleLocations(Role role, List<Long> locationIds) {
		assertRole(role);
		if(checkIds(locationIds)) {
			role.removeLocations(locationDao.findByIds(locationIds));
			auditor.auditChangesToRole(
					new AuditableInfo("delete role locations", "rmsLocationDao"), 
					role, locationIds);
		}
	}

	private void assertRole(Role role) {
		if(role == null) {
			throw new MissingDataException(messageSource, "Role");
		}
	}
	
	private boolean checkIds(List<Long> ids) {
		// True only for a non-null, non-empty list; otherwise the callers skip both the lookup and
		// the audit.
		return ids != null && !ids.isEmpty();
	}
	
	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}

	public PermissionDao getPermissionDao() {
		return permissionDao;
	}

	public void setPermissionDao(PermissionDao permissionDao) {
		this.permissionDao = permissionDao;
	}

	public RoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	public Auditor getAuditor() {
		return auditor;
	}

	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}
}
