/*
 * Around-advice methods that let the intercepted role lookup run, then mark each returned location
 * group or location with an ACE indicator for the role's security identity, which is the role
 * prefix plus the role name. processLocationGroupDtoHierarchy reads every ACL entry for that
 * identity with one SQL join and derives the groups that contain a location with an entry. It then
 * walks the group tree recursively with both. processLocations reads each location's ACL through
 * AclUtil. Both expect the role id as the first argument, and the collaborators must be injected
 * through the setters first.
 */
package com.evvato.rms.service.role.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.role.Role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.security.acls.domain.GrantedAuthoritySid;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.Acl;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.acls.model.Sid;

/**
 * AOP-based class used to add the ACE Indicator to a hierarchy of {@linkplain LocationGroupDto}s and to lists of
 * {@linkplain LocationDto}s returned by {@linkplain com.evvato.rms.service.role.RoleManager} methods.
 *
 */
@Order(7)
public class AceIndicatorAspect {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private RoleDao roleDao;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private AclUtil aclUtil;
	/**
	 * Prepended to the role name to form the SID string, e.g. prefix "ROLE_" and role "Admin" give
	 * "ROLE_Admin".
	 */
	private String rolePrefix;
	/**
	 * Created only in setDataSource; processLocationGroupDtoHierarchy needs it set.
	 */
	private JdbcOperations jdbc;
	
	@SuppressWarnings("unused") // used through AOP
	public AceIndicatorAspect() {
		log.trace("AceIndicatorAspect() constructed");
	}

	/**
	 * The target runs first and its list is annotated in place and returned as the same instance;
	 * an unknown role or a null result passes through untouched.
	 */
	@SuppressWarnings("unchecked")
	public Object processLocationGroupDtoHierarchy(ProceedingJoinPoint call) throws Throwable {
		log.debug("entered processLocationGroupDtoHierarchy()");
		// The cast assumes a Long role id as the first argument and fails before the target runs
		// otherwise.
		Long roleId = (Long)(call.getArgs()[0]);
		List<LocationGroupDto> groups = (List<LocationGroupDto>)call.proceed();
		
		Role role = roleDao.getById(roleId);
		if (role != null) {
			if (groups != null) {
				String roleName = rolePrefix + role.getName();
				
				// ACEs for the role, read directly from the acl tables
				List<ObjectIdentity> identities = jdbc.query(
						"select c.class, i.object_id_identity from acl_entry as e " +
						"inner join acl_object_identity as i on e.acl_object_identity = i.id " +
						"inner join acl_sid as s on e.sid = s.id " +
						"inner join acl_class as c on i.object_id_class = c.id " +
						"where s.sid = ?", 
						new RowMapper<ObjectIdentity>() {
							public ObjectIdentity mapRow(ResultSet rs, int rowNum) throws SQLException {
				                // Builds identities from the stored class name and numeric id so
				                // that equals matches the ObjectIdentityImpl values created from
				                // classes below.
				                return new ObjectIdentityImpl(rs.getString(1), Long.valueOf(rs.getLong(2)));
							}
						},
						roleName);

				// Groups owning at least one location with an ACE for the role, so the tree walk
				// can mark them without further ACL reads.
				Set<ObjectIdentity> parents = new HashSet<ObjectIdentity>(25);
				for (ObjectIdentity oi : identities) {
					if (Location.class.getName().equals(oi.getType())) {
						Location loc = locationDao.findById((Long)(oi.getIdentifier()),false);
						// Several locations in one group collapse to a single entry here.
						parents.add(new ObjectIdentityImpl(LocationGroup.class,Long.valueOf(loc.getLocationGroup().getId())));
						log.debug("Found ACE for location <{}> and role <{}>!", Long.valueOf(loc.getId()), roleName);
					}
				}
				// now iterate through the hierarchy and add INHERITED where appropriate
				determineAceIndicatorForLocationGroups(groups, roleName, identities, parents);
			}
		} 
		return groups;
	}
	
	@SuppressWarnings("unchecked")
	public Object processLocations(ProceedingJoinPoint call) throws Throwable {
		log.debug("entered processLocations()");
		Long roleId = (Long)(call.getArgs()[0]);
		List<LocationDto> locs = (List<LocationDto>)call.proceed();
		
		Role role = roleDao.getById(roleId);
		if (role != null) {
			// Roles that cover all locations get no per-location indicator.
			if (!role.isAllLocations()) {
				if (locs != null) {
					String roleName = rolePrefix + role.getName();
					// iterate through each location
					determineAceIndicatorForLocations(locs, roleName);
				}
			}
		} 
		
		return locs;
	}

	/*
	 * Uses a pre-built set of "parents" (groups of locations that have an ACE), in addition to the list of
	 * ObjectIdentities, instead of reading ACLs.
	 * Indicator values: 0 = none, 1 = direct ACE, 2 = inherited from a child.
	 */
	protected boolean determineAceIndicatorForLocationGroups(List<LocationGroupDto> groups, String roleName, 
			List<ObjectIdentity> identities, Set<ObjectIdentity> parents) {
		// Set once any group at this level ends non-zero, which makes the caller mark the parent
		// as 2.
		boolean childrenAces = false;
		// With no ACEs for the role nothing can match, so indicators stay as delivered and false
		// is returned.
		if (identities.size() > 0) {
			for (LocationGroupDto g : groups) {
				ObjectIdentity oi = new ObjectIdentityImpl(LocationGroup.class,Long.valueOf(g.getId()));
				if (identities.contains(oi)) {
					log.debug("Found ACE for group <{}> and role <{}>!", g.getName(), roleName);
					g.setAceIndicator(1);
				}
				// Only unmarked groups descend, so a directly marked group's subtree keeps its
				// incoming indicators.
				if (g.getAceIndicator() == 0) {
					boolean retVal = determineAceIndicatorForLocationGroups(g.getChildren(), roleName, identities, parents);
					if (retVal) {
						g.setAceIndicator(2);
						if (!childrenAces) {
							childrenAces = true;
						}
					}
				}
				// Example: group A holds group B, whose location L has an ACE. B is not in
				// identities, but parents contains B, so B gets 2. The inner call returns true and
				// A also gets 2.
				if (g.getAceIndicator() == 0) {
					// even though group doesn't have an ACE, a child location might
					if (parents.contains(oi)) {
						log.debug("Group {}:  Found ACE in one or more child locations!",g.getName());
						g.setAceIndicator(2);
					}
				}
				if (!childrenAces && g.getAceIndicator() != 0) {
					childrenAces = true;
				}
			}
		}
		return childrenAces;
	}
	
	/**
	 * Same marking rules as the overload above, but reads each group's ACL through AclUtil, plus
	 * child location ACLs for groups still unmarked; it has no empty-input shortcut.
	 */
	protected boolean determineAceIndicatorForLocationGroups(List<LocationGroupDto> groups, String roleName) {
		boolean childrenAces = false;
		Sid sid = new GrantedAuthoritySid(roleName);
		for (LocationGroupDto g : groups) {
			ObjectIdentity oi = new ObjectIdentityImpl(LocationGroup.class, Long.valueOf(g.getId()));
			Acl acl = aclUtil.readAclById(oi, sid);
			// Entries are still compared against the SID, and the scan stops at the first match.
			for (AccessControlEntry ace : acl.getEntries()) {
				if (ace.getSid().equals(sid)) {
					log.debug("Found ACE for group <{}> and role <{}>", g.getName(), roleName);
					g.setAceIndicator(1);
					break;
				}
			}
			if (g.getAceIndicator() == 0) {
				boolean retVal = determineAceIndicatorForLocationGroups(g.getChildren(), roleName);
				if (retVal) {
					g.setAceIndicator(2);
					if (!childrenAces) {
						childrenAces = true;
					}
				}
			}
			if (g.getAceIndicator() == 0) {
				log.debug("Group {}:  Checking for ACE's in any child locations",g.getName());
				if (checkChildrenLocations(oi, roleName)) 
					g.setAceIndicator(2);
			}
			if (!childrenAces && g.getAceIndicator() != 0) {
				childrenAces = true;
			}
		}
		return childrenAces;
	}
	
	/**
	 * Sets 1 only where an entry matches the role's SID; other locations keep their incoming
	 * value. It reads one ACL per location.
	 */
	protected void determineAceIndicatorForLocations(List<LocationDto> locs, String roleName) {
		Sid sid = new GrantedAuthoritySid(roleName);
		for (LocationDto l : locs) {
			Acl acl = aclUtil.readAcl(Location.class, l.getId(), sid);
			for (AccessControlEntry ace : acl.getEntries()) {
				if (ace.getSid().equals(sid)) {
					log.debug("Found ACE for location <{}> and role <{}>", l.getName(), roleName);
					l.setAceIndicator(1);
					break;
				}
			}
		}
	}
	
	/**
	 * True at the first child location whose ACL has an entry for the role's SID; non-location
	 * children are skipped, and a null child array counts as none.
	 */
	private boolean checkChildrenLocations(ObjectIdentity parent, String roleName) {
		ObjectIdentity[] children = aclUtil.findChildren(parent);
		if (children != null) {
			log.debug("{} children to look through.",Integer.valueOf(children.length));
			Sid sid = new GrantedAuthoritySid(roleName);
			for (ObjectIdentity oi : children) {
				if (oi.getType().equals(Location.class.getName())) {
					log.debug("checking for ACE for location <{}>",oi.getIdentifier());
					Acl acl = aclUtil.readAclById(oi);
					for (AccessControlEntry ace : acl.getEntries()) {
						if (ace.getSid().equals(sid)) {
							log.debug("Found ACE for location <{}> and role <{}>", oi.getIdentifier(), roleName);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public RoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	public AclUtil getAclUtil() {
		return aclUtil;
	}

	public void setAclUtil(AclUtil aclUtil) {
		this.aclUtil = aclUtil;
	}

	public String getRolePrefix() {
		return rolePrefix;
	}

	public void setRolePrefix(String rolePrefix) {
		this.rolePrefix = rolePrefix;
	}

	/**
	 * Wraps the data source in the JdbcTemplate used for the direct ACL query.
	 */
	public void setDataSource(DataSource dataSource) {
		this.jdbc = new JdbcTemplate(dataSource);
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
	
}
