package com.evvato.rms.service.role.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.role.Role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.security.acls.domain.CumulativePermission;
import org.springframework.security.acls.domain.GrantedAuthoritySid;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.acls.model.Permission;
import org.springframework.security.acls.model.Sid;

/**
 * Around-advice for role and location services. Each method captures state before proceed, then
 * adjusts ACL entries once the call returns. A role's sid is rolePrefix plus the role name, held
 * as a GrantedAuthoritySid.
 */
public class AceManagementAspect {

    private Logger log = LoggerFactory.getLogger(getClass());
    private LocationGroupDao locationGroupDao;
    private LocationDao locationDao;
    private PermissionDao permissionDao;
    private RoleDao roleDao;
    private String rolePrefix;
    private AclUtil aclUtil;
    private JdbcOperations jdbc;

    /**
     * Update the ACEs after a role is created or updated. The role's previous allLocations flag,
     * aggregated permissions and name are captured before the update proceeds.
     */
    @SuppressWarnings("unchecked")
    public Object updateAcesForNewOrExistingRole(ProceedingJoinPoint call) throws Throwable {
        // Capture pre-update properties
        RoleDto roleDto = (RoleDto)call.getArgs()[0];
        // These casts fix the advised method's argument order: index 0 is the role DTO, 3 the
        // location-group DTOs and 4 the location DTOs.
        List<LocationGroupDto> locationGroups = (List<LocationGroupDto>)call.getArgs()[3];
        List<LocationDto> locations = (List<LocationDto>)call.getArgs()[4];
        Role role = null;
        boolean oldAllLocations = false;
        boolean newAllLocations = roleDto.isAllLocations();
        Permission oldPermissions = new CumulativePermission();
        String oldRoleName = null;
        // For UPDATE and UNCHANGED, the stored role is read before proceed so the old flag, mask
        // and name reflect the state before the save. Operation.valueOf throws
        // IllegalArgumentException if the operation string is not a constant name.
        if (Operation.valueOf(roleDto.getOperation()).equals(Operation.UPDATE) ||
                Operation.valueOf(roleDto.getOperation()).equals(Operation.UNCHANGED)) {
            role = roleDao.findById(roleDto.getId(), false);
            oldAllLocations = role.isAllLocations();
            oldPermissions = RmsPermission.aggregatePermissions(role.getPermissions());
            oldRoleName = role.getName();
        }

        // Update the role
        Object retVal = call.proceed();

        // Capture post-update properties
        if (Operation.valueOf(roleDto.getOperation()).equals(Operation.CREATE)) {
            // A created role has no prior state, so old is set equal to new. A new all-locations
            // role then takes the "still checked" branch, and since its old mask is the empty 0,
            // it gets top-level ACEs whenever its mask is non-zero. A new select-locations role
            // takes the rebuild branch. The role is looked up by name only after proceed, once it
            // has been saved.
            oldAllLocations = newAllLocations;
            role = roleDao.findByRoleName(roleDto.getName());
        }

        // Update the ACEs
        updateAcesForRole(role, oldRoleName, locationGroups, locations, oldAllLocations, newAllLocations, oldPermissions);

        return retVal;
    }

    /**
     * Update the ACEs for a given role.
     */
    private void updateAcesForRole(Role role, String oldRoleName, List<LocationGroupDto> locationGroups, List<LocationDto> locations, boolean oldAllLocations, boolean newAllLocations, Permission oldPermissions) {
        log.trace("entered updateAcesForRole() for role={}", role.getName());
        Permission newPermissions = RmsPermission.aggregatePermissions(role.getPermissions());
        String sidName = rolePrefix + role.getName();
        Sid sid = new GrantedAuthoritySid(sidName);
        // The acl_sid row is renamed before any ACE work, because sidName above already uses the
        // new name. Until the rename, lookups by that name would not find the ACEs stored under
        // the old name. oldRoleName is null for a newly created role, so no rename happens then.
        updateAclSidRoleName(oldRoleName, role.getName());
        // There are four cases of the allLocations flag going from old to new: false→true,
        // true→true, true→false and false→false (the final else).
        if (!oldAllLocations && newAllLocations) {
            // Manage the case where the allLocations flag changed from unchecked to checked (replace many with one)
            log.debug("The allLocations flag changed from select locations to all locations.");
            enableAllLocations(newPermissions, sid, oldAllLocations);
        } else if (oldAllLocations && newAllLocations) {
            // Manage the case where the allLocations flag is still checked, but the aggregate permissions changed
            if (newPermissions.getMask() != oldPermissions.getMask()) {
                log.debug("The allLocations flag is still true, but the permissions mask changed.");
                // A zero mask grants nothing, so the top-level ACEs are removed rather than
                // replaced with an empty ACE.
                if (newPermissions.getMask() > 0) {
                    enableAllLocations(newPermissions, sid, oldAllLocations);
                } else {
                    disableAllLocations(sid);
                }
            }
        } else {
            // Manage the case where the allLocations flag changed from checked to unchecked (replace one with many)
            if (oldAllLocations && !newAllLocations) {
                log.debug("The allLocations flag changed from all locations to select locations.");
                // true→false: only the top-level ACEs are removed here. If the mask is non-zero,
                // the rebuild below then adds the select-location ACEs.
                disableAllLocations(sid);
            } else {
                // Manage the deleted entries from previous role update
                List<LocationGroupDto> deletedLocationGroups = BaseDto.getDtosFilteredByOperation(locationGroups, Operation.DELETE);
                deleteAceForSidAcrossDtos(LocationGroup.class, deletedLocationGroups, sid);
                List<LocationDto> deletedLocations = BaseDto.getDtosFilteredByOperation(locations, Operation.DELETE);
                deleteAceForSidAcrossDtos(Location.class, deletedLocations, sid);
            }
            if (newPermissions.getMask() > 0) {
                rebuildAcesForRole(role, sid, newPermissions);
            } else {
                deleteAceForSidAcrossEntities(sid);
            }
        }
    }

    /**
     * Delete all ACEs for the given Sid, then insert fresh ACEs for the role's location groups and locations.
     */
    private void rebuildAcesForRole(Role role, Sid sid, Permission perms) {
        // Every ACE for the sid is deleted first, so groups or locations no longer on the role
        // keep no stale entry. The role's current groups and locations are then inserted with the
        // aggregated mask.
        deleteAceForSidAcrossEntities(sid);
        insertAceForSidAcrossModels(LocationGroup.class, new ArrayList<LocationGroup>(role.getLocationGroups()), sid, perms);
        insertAceForSidAcrossModels(Location.class, new ArrayList<Location>(role.getLocations()), sid, perms);
    }

    /**
     * Create ACEs for top-level location groups with given permissions, after cleaning up the
     * sid's old ACEs.
     */
    private void enableAllLocations(Permission permissions, Sid sid, boolean oldAllLocations) {
        log.debug("enableAllLocations() for sid={}, oldAllLocations={}", sid, oldAllLocations);
        List<LocationGroup> groups = locationGroupDao.findUnparentedGroups();
        // Coming from select locations, the sid may hold ACEs at any depth, so all of them are
        // found and removed. Already at all locations, only the top-level ACEs exist, so only
        // those are cleared before re-insertion.
        if (!oldAllLocations) {
            // Previously scoped to select locations; remove every ACE this sid holds.
            deleteAceForSidAcrossEntities(sid);
        } else {
            // Already scoped to all locations; clear the top-level ACEs before re-inserting them.
            disableAllLocations(sid);
        }
        // If there are any permissions at all, apply them at the top level, otherwise skip it entirely until it becomes non-zero.
        if (permissions.getMask() > 0) {
            // The top-level groups are the unparented ones, and each gets one ACE carrying the
            // whole aggregated mask.
            for (LocationGroup g : groups) {
                aclUtil.insertAce(LocationGroup.class, g.getId(), sid, permissions);
            }
        }
    }

    /**
     * Delete the ACEs at the unparented (top-level) group nodes.
     */
    private void disableAllLocations(Sid sid) {
        log.debug("disableAllLocations() for sid={}", sid);
        List<LocationGroup> groups = locationGroupDao.findUnparentedGroups();
        for (LocationGroup group : groups) {
            aclUtil.deleteAce(LocationGroup.class, group.getId(), sid);
        }
    }

    /**
     * Replace the mask of the given sid's existing ACEs that still carry the old aggregated permissions
     * with the new aggregated permissions.
     */
    private void updateAcePermissionMasks(String sidName, Permission oldPermissions, Permission newPermissions) {
        log.debug("Need to update the existing ACEs for location-level permission changes");

        // Update acl_entry rows
        int affected = jdbc.update("update acl_entry set mask=? where mask=? and sid=(select id from acl_sid where sid=?)", newPermissions.getMask(), oldPermissions.getMask(), sidName);
        log.debug("{} acl_entry rows updated.", affected);

        // Make ACEs re-fetch into cache
        List<ObjectIdentity> identities = jdbc.query("select c.class, i.object_id_identity from acl_entry as e inner join acl_object_identity as i on e.acl_object_identity = i.id inner join acl_sid as s on e.sid = s.id inner join acl_class as c on i.object_id_class = c.id where s.sid = ?",
                new RowMapper<ObjectIdentity>() {
                    public ObjectIdentity mapRow(ResultSet rs, int rowNum) throws SQLException {
                        // Column 1 is the class name and column 2 is the object id.
                        return new ObjectIdentityImpl(rs.getString(1), rs.getLong(2));
                    }
                }, sidName);
        // The SQL above bypasses the ACL cache, so every ACL holding this sid is evicted.
        // Otherwise cached ACLs would keep serving the old mask.
        for (ObjectIdentity oi : identities) {
            aclUtil.evictFromCache(oi);
        }
    }

    private void updateAclSidRoleName(String oldRoleName, String newRoleName) {
        // Only sids with principal='false' (authority sids) are renamed. For example, with prefix
        // ROLE_, renaming Ops to Admin turns ROLE_Ops into ROLE_Admin.
        if (oldRoleName != null && !newRoleName.equals(oldRoleName)) {
            // Role name changed
            int affected = jdbc.update("update acl_sid set sid=? where principal='false' and sid=?", rolePrefix + newRoleName, rolePrefix + oldRoleName);
            log.debug("{} acl_sid rows affected by update to role name '{}'", affected, rolePrefix + newRoleName);
        }
    }

    /**
     * Capture the sid names of the roles before they are deleted, then delete their ACEs and
     * acl_sid records once the roles are gone.
     */
    @SuppressWarnings("unchecked")
    public Object deleteAcesForRoles(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered deleteAcesForRoles()");
        List<RoleDto> roleDtos = (List<RoleDto>)call.getArgs()[0];
        List<RoleInfo> roleInfos = new ArrayList<RoleInfo>();
        // Capture the Sids and role properties prior to deleting the roles
        for (RoleDto roleDto : roleDtos) {
            // Roles must be read before proceed, because they cannot be found once deleted. Ids
            // with no stored role are skipped. If proceed throws, no ACE is deleted.
            Role role = roleDao.findById(roleDto.getId(), false);
            if (role != null) {
                RoleInfo roleInfo = new RoleInfo(rolePrefix + role.getName(), role.isAllLocations());
                roleInfos.add(roleInfo);
            }
        }
        // Delete the roles
        Object retVal = call.proceed();
        // Delete the ACEs after the roles themselves are deleted.
        for (RoleInfo roleInfo : roleInfos) {
            deleteAcesForRole(roleInfo);
        }
        return retVal;
    }

    /**
     * Capture the sid name of a role (given by name or id) before it is deleted, then delete its
     * ACEs and acl_sid record once the role is gone.
     */
    public Object deleteAcesForRoleAdvice(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered deleteAcesForRoleAdvice()");
        Object param = call.getArgs()[0];
        Role role = null;
        // The role is given either by name (String) or by id (Long). Any other type is logged,
        // roleInfo stays null, and only the deletion itself runs.
        if (param instanceof String) {
            role = roleDao.findByRoleName((String)param);
        } else if (param instanceof Long) {
            role = roleDao.findById((Long)param, false);
        } else {
            log.error("Unknown data type for role {}", param.getClass().getName());
        }
        RoleInfo roleInfo = null;
        // Capture the Sid and role properties prior to deleting the role
        if (role != null) {
            roleInfo = new RoleInfo(rolePrefix + role.getName(), role.isAllLocations());
        }
        // Delete the role(s)
        Object retVal = call.proceed();
        // Delete the ACEs after the roles themselves are deleted.
        deleteAcesForRole(roleInfo);
        return retVal;
    }

    private void deleteAcesForRole(RoleInfo roleInfo) {
        if (roleInfo != null) {
            // The acl_sid row is deleted only after this sid's ACEs, because acl_entry rows refer
            // to it by id.
            Sid sid = new GrantedAuthoritySid(roleInfo.roleName);
            // Delete the role's ACEs on the top-level location groups.
            for (LocationGroup g : locationGroupDao.findUnparentedGroups()) {
                MutableAcl acl = aclUtil.readAcl(LocationGroup.class, g.getId());
                aclUtil.deleteAce(acl, sid);
                // An all-locations role only holds top-level ACEs, so the recursive walk is needed
                // only for roles scoped to select locations.
                if (!roleInfo.isAllLocations) {
                    // The role was scoped to select locations, so its ACEs may sit below the top level as well.
                    deleteAcesForChildren(acl, sid);
                }
            }
            // Finally, delete the entire Sid record
            jdbc.update("delete from acl_sid where principal='false' and sid=?", roleInfo.roleName);
            log.debug("Deleted \"{}\" from acl_sid", roleInfo.roleName);
        }
    }

    /**
     * After a location group is reparented, delete all ACEs on the group and its descendants
     * unless permissions are to be retained.
     */
    public Object manageAcesOnReparentLocationGroup(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered manageAcesForReparentLocationGroup()");
        LocationGroupDto groupDto = (LocationGroupDto)call.getArgs()[1];
        // Argument 2 is unboxed, so it must be a non-null Boolean.
        boolean retainPermissions = (Boolean)call.getArgs()[2];
        // Perform the reparenting
        Object retVal = call.proceed();
        if (!retainPermissions && groupDto != null) {
            // The group's ACEs are cleared, then the walk with a null sid clears every ACE on
            // every descendant group and location. Both steps are skipped when permissions are
            // retained or the DTO is null.
            MutableAcl acl = aclUtil.readAcl(LocationGroup.class, groupDto.getId());
            // Delete all existing ACEs (specific and denormalized)
            aclUtil.deleteAllAces(acl);
            // Delete all ACEs for children objects
            deleteAcesForChildren(acl, null);
        }
        return retVal;
    }

    /**
     * After locations are reparented, delete all ACEs attached to them unless permissions are to be retained.
     */
    @SuppressWarnings("unchecked")
    public Object deleteAcesOnReparentLocations(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered deleteAcesOnReparentLocations()");
        List<LocationDto> locs = (List<LocationDto>)call.getArgs()[1];
        boolean retainPermissions = (Boolean)call.getArgs()[2];
        Object retVal = call.proceed();
        // Locations have no children, so clearing each location's own ACEs is enough.
        if (!retainPermissions && locs != null && locs.size() > 0) {
            // Delete all existing ACEs (specific and denormalized)
            for (LocationDto l : locs) {
                aclUtil.deleteAllAces(Location.class, l.getId());
            }
        }
        return retVal;
    }

    public Object manageAcesOnSaveLocationGroup(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered manageAcesOnSaveLocationGroup()");
        LocationGroupDto groupDto = (LocationGroupDto)call.getArgs()[0];
        boolean retainPermissions = (Boolean)call.getArgs()[2];
        boolean reparenting = false;
        boolean unparenting = false;
        // Get the existing database entity that is about to be updated. If it has not been told to unparent, then check whether the parentGroup parameter has changed.
        if (groupDto.getId() != -1L) {
            LocationGroup g = locationGroupDao.findById(groupDto.getId(), false);
            if (groupDto.getParentGroup() == -1L) {
                if (g.getParentGroup() != null) {
                    unparenting = true;
                }
            } else {
                if (g.getParentGroup() == null) {
                    reparenting = true;
                } else if (g.getParentGroup() != null && g.getParentGroup().getId() != groupDto.getParentGroup()) {
                    reparenting = true;
                }
            }
        }
        // Perform the reparenting
        Object retVal = call.proceed();
        if (!retainPermissions && (reparenting || unparenting)) {
            log.debug("Deleting ACEs for reparented / unparented group {}", groupDto.getId());
            MutableAcl acl = aclUtil.readAcl(LocationGroup.class, groupDto.getId());
            // Delete all existing ACEs (specific and denormalized) on the group.
            aclUtil.deleteAllAces(acl);
            // Delete all ACEs for children objects
            deleteAcesForChildren(acl, null);
        }
        return retVal;
    }

    public Object deleteAcesOnSaveLocation(ProceedingJoinPoint call) throws Throwable {
        log.debug("entered deleteAcesOnSaveLocation()");
        LocationDto loc = (LocationDto)call.getArgs()[0];
        boolean retainPermissions = (Boolean)call.getArgs()[1];
        // Get the existing database entity that is about to be updated and check whether its location group has changed.
        boolean reparenting = false;
        // An id of -1 marks a new location, which is never treated as reparented. The stored group
        // id is compared before the save replaces it.
        if (loc.getId() != -1L) {
            Location l = locationDao.findById(loc.getId(), false);
            if (l.getLocationGroup().getId() != loc.getLocationGroup()) {
                reparenting = true;
            }
        }
        Object retVal = call.proceed();
        if (!retainPermissions && reparenting) {
            aclUtil.deleteAllAces(Location.class, loc.getId());
        }
        return retVal;
    }

    /**
     * Delete the ACE entries that were attached to the given Sid on the entities identified by the given DTOs.
     *
     * @param clazz either Location or LocationGroup
     * @param dtos DTOs identifying the entities
     * @param sid
     */
    @SuppressWarnings("deprecation")
    protected void deleteAceForSidAcrossDtos(Class<? extends BaseEntity> clazz, List<? extends BaseDto> dtos, Sid sid) {
        if (dtos != null) {
            log.debug("deleteAceForSidAcrossDtos({}, {} dtos)", clazz, dtos.size());
            for (BaseDto dto : dtos) {
                // For a group, the ACL returned by deleteAce is used to walk its descendants.
                // Classes other than Location and LocationGroup are logged and ignored.
                if (clazz.equals(Location.class)) {
                    // Just delete the ACE from the location.
                    aclUtil.deleteAce(clazz, dto.getId(), sid);
                } else if (clazz.equals(LocationGroup.class)) {
                    // Delete the ACE from the group and its children.
                    MutableAcl acl = aclUtil.deleteAce(clazz, dto.getId(), sid);
                    deleteAcesForChildren(acl, sid);
                } else {
                    log.warn("deleteAceForSidAcrossDtos() does not support {}", clazz.getName());
                }
            }
        }
    }

    /**
     * Query via raw JDBC all object identities that have an ACE for the given sid and delete those ACEs.
     *
     * @param sid
     */
    private void deleteAceForSidAcrossEntities(Sid sid) {
        // The sid must be a GrantedAuthoritySid, or this cast throws ClassCastException. The query
        // matches by sid name across all object classes, so ACEs at any depth are found.
        String sidName = ((GrantedAuthoritySid)sid).getGrantedAuthority();
        log.debug("deleteAceForSidAcrossEntities({})", sidName);
        List<ObjectIdentity> identities = jdbc.query("select c.class, i.object_id_identity from acl_entry as e inner join acl_object_identity as i on e.acl_object_identity = i.id inner join acl_sid as s on e.sid = s.id inner join acl_class as c on i.object_id_class = c.id where s.sid = ?",
            new RowMapper<ObjectIdentity>() {
                public ObjectIdentity mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return new ObjectIdentityImpl(rs.getString(1), rs.getLong(2));
                }
            }, sidName);
        for (ObjectIdentity oi : identities) {
            MutableAcl acl = aclUtil.readAclById(oi);
            aclUtil.deleteAce(acl, sid);
        }
    }

    /**
     * Delete the ACE entries that were attached to the given Sid on the given entities.
     *
     * @param clazz either Location or LocationGroup
     * @param entities entities to delete the ACEs from
     * @param sid
     */
    @SuppressWarnings("deprecation")
    private void deleteAceForSidAcrossEntities(Class<? extends BaseEntity> clazz, List<? extends BaseEntity> entities, Sid sid) {
        if (entities != null) {
            log.debug("deleteAceForSidAcrossEntities({}, {} entities)", clazz, entities.size());
            for (BaseEntity be : entities) {
                if (clazz.equals(Location.class)) {
                    // Just delete the ACE from the location.
                    aclUtil.deleteAce(clazz, be.getId(), sid);
                } else if (clazz.equals(LocationGroup.class)) {
                    // Delete the ACE from the group and its children.
                    MutableAcl acl = aclUtil.deleteAce(clazz, be.getId(), sid);
                    deleteAcesForChildren(acl, sid);
                } else {
                    log.warn("deleteAceForSidAcrossEntities() does not support {}", clazz.getName());
                }
            }
        }
    }

    /**
     * Insert an ACE for multiple business objects attached to a single Sid with a given permission.
     *
     * @param dtos DTOs identifying the business objects
     * @param sid
     * @param perms
     */
    @SuppressWarnings("deprecation")
    protected void insertAceForSidAcrossDtos(Class<? extends BaseEntity> clazz, List<? extends BaseDto> dtos, Sid sid, Permission perms) {
        if (dtos != null) {
            for (BaseDto dto : dtos) {
                aclUtil.insertAce(clazz, dto.getId(), sid,perms);
            }
        }
    }

    protected void insertAceForSidAcrossModels(Class<? extends BaseEntity> clazz, List<? extends BaseEntity> models, Sid sid, Permission perms) {
        if (models != null) {
            for (BaseEntity model : models) {
                aclUtil.insertAce(clazz, model.getId(), sid,perms);
            }
        }
    }

    /**
     * Walk the children recursively and delete the ACEs that the given sid has attached,
     * or all ACEs if the sid is null.
     *
     * @param parent
     * @param sid
     */
    protected void deleteAcesForChildren(MutableAcl parent, Sid sid) {
        // Groups recurse into their children, locations are leaves, and other child types are
        // logged and skipped. A null sid deletes every ACE rather than one sid's. A null children
        // array ends the walk.
        log.debug("deleteAcesForChildren for Sid {}, parent {}", sid, parent.getObjectIdentity());
        // Delete ACEs on the child locations of this grouping
        ObjectIdentity[] children = aclUtil.findChildren(parent);
        if (children != null) {
            log.debug("Found {} children.", children.length);
            for (ObjectIdentity oi : children) {
                if (oi.getType().equals(LocationGroup.class.getName())) {
                    MutableAcl acl = aclUtil.readAclById(oi);
                    if (sid != null) {
                        aclUtil.deleteAce(acl, sid);
                    } else {
                        // Delete ALL ACEs attached to this LocationGroup.
                        aclUtil.deleteAllAces(acl);
                    }
                    deleteAcesForChildren(acl, sid);
                } else if (oi.getType().equals(Location.class.getName())) {
                    MutableAcl acl = aclUtil.readAclById(oi);
                    if (sid != null) {
                        aclUtil.deleteAce(acl, sid);
                    } else {
                        // Delete ALL ACEs attached to this Location.
                        aclUtil.deleteAllAces(acl);
                    }
                } else {
                    log.debug("No ACEs for child of type: {}", oi.getType());
                }
            }
        } else {
            log.debug("Found 0 children.");
        }
    }

    /**
     * For every role set to "All Locations" with a non-zero aggregated permission mask, insert an ACE
     * on the given top-level location group.
     */
    protected void createAcesForTopLevelGroup(Long groupId) {
        // Every all-locations role with a non-zero mask gets an ACE on this top-level group,
        // following the same zero-mask rule as enableAllLocations.
        List<Role> roles = roleDao.findByAllLocations();
        for (Role r : roles) {
            Permission perms = RmsPermission.aggregatePermissions(r.getPermissions());
            if (perms.getMask() > 0) {
                String roleName = rolePrefix + r.getName();
                Sid sid = new GrantedAuthoritySid(roleName);
                log.debug("Role '{}' is set to \"All Locations\", creating ACE for top-level group: {}", r.getName(), groupId);
                aclUtil.insertAce(LocationGroup.class, groupId, sid, perms);
            }
        }
    }

    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public PermissionDao getPermissionDao() {
        return permissionDao;
    }

    public void setPermissionDao(PermissionDao permissionDao) {
        this.permissionDao = permissionDao;
    }

    public String getRolePrefix() {
        return rolePrefix;
    }

    public void setRolePrefix(String rolePrefix) {
        this.rolePrefix = rolePrefix;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }

    /**
     * All raw SQL here goes through this template, so the data source must be set before any
     * advice runs.
     */
    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public AclUtil getAclUtil() {
        return aclUtil;
    }

    public void setAclUtil(AclUtil aclUtil) {
        this.aclUtil = aclUtil;
    }

    /**
     * This snapshot outlives the role's deletion. roleName holds the full sid name, including the
     * prefix.
     */
    private class RoleInfo {
        public String roleName = null;
        public boolean isAllLocations = false;
        public RoleInfo(String roleName, boolean isAllLocations) {
            this.roleName = roleName;
            this.isAllLocations = isAllLocations;
        }
    }
}
