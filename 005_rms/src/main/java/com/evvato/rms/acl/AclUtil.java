package com.evvato.rms.acl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.SidRetrievalStrategyImpl;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.Acl;
import org.springframework.security.acls.model.AclCache;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.acls.model.Permission;
import org.springframework.security.acls.model.Sid;
import org.springframework.security.acls.model.SidRetrievalStrategy;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The ACL operations of the services and aspects over Spring's MutableAclService: the ACLs of
 * location groups, locations and assets (object identities of entity class and id, each
 * inheriting from its parent's ACL), the ACEs that roles (authority sids) hold on them, and the
 * permission checks for the current user.
 */
public class AclUtil {
	private MutableAclService aclService;
	private AclCache aclCache;
	private SidRetrievalStrategy sidRetrievalStrategy = new SidRetrievalStrategyImpl();

	/**
	 * Whether the current user holds any of the permissions on the object, directly or through
	 * the parents' ACLs. Throws NotFoundException when the object has no ACL.
	 */
	public boolean isGranted(Class<?> clazz, Long id, Permission... permissions) {
		List<Sid> sids = sidRetrievalStrategy.getSids(SecurityContextHolder.getContext().getAuthentication());
		Acl acl = aclService.readAclById(new ObjectIdentityImpl(clazz, id), sids);
		try {
			return acl.isGranted(Arrays.asList(permissions), sids, false);
		} catch (NotFoundException noEntry) {
			return false;
		}
	}

	public MutableAcl createAcl(long id, Class<?> clazz, Long parentId, Class<?> parentClass) {
		MutableAcl acl = aclService.createAcl(new ObjectIdentityImpl(clazz, id));
		if (parentId != null) {
			acl.setParent(readAcl(parentClass, parentId));
			acl = aclService.updateAcl(acl);
		}
		return acl;
	}

	public MutableAcl readAcl(Class<?> clazz, long id) {
		return readAclById(new ObjectIdentityImpl(clazz, id));
	}

	public MutableAcl readAcl(Class<?> clazz, long id, Sid sid) {
		return readAclById(new ObjectIdentityImpl(clazz, id), sid);
	}

	public MutableAcl readAclById(ObjectIdentity oi) {
		return (MutableAcl) aclService.readAclById(oi);
	}

	public MutableAcl readAclById(ObjectIdentity oi, Sid sid) {
		return (MutableAcl) aclService.readAclById(oi, Collections.singletonList(sid));
	}

	public void insertAce(Class<?> clazz, Long id, Sid sid, Permission permission) {
		MutableAcl acl = readAcl(clazz, id);
		acl.insertAce(acl.getEntries().size(), permission, sid, true);
		aclService.updateAcl(acl);
	}

	public MutableAcl deleteAce(Class<?> clazz, long id, Sid sid) {
		return deleteAce(readAcl(clazz, id), sid);
	}

	/** Deletes the ACEs that the sid holds on this ACL. */
	public MutableAcl deleteAce(MutableAcl acl, Sid sid) {
		List<AccessControlEntry> entries = acl.getEntries();
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (entries.get(i).getSid().equals(sid)) {
				acl.deleteAce(i);
			}
		}
		return aclService.updateAcl(acl);
	}

	public MutableAcl deleteAllAces(Class<?> clazz, long id) {
		return deleteAllAces(readAcl(clazz, id));
	}

	public MutableAcl deleteAllAces(MutableAcl acl) {
		for (int i = acl.getEntries().size() - 1; i >= 0; i--) {
			acl.deleteAce(i);
		}
		return aclService.updateAcl(acl);
	}

	public void deleteAcl(Class<?> clazz, Long id, boolean deleteChildren) {
		aclService.deleteAcl(new ObjectIdentityImpl(clazz, id), deleteChildren);
	}

	public ObjectIdentity[] findChildren(Acl acl) {
		return findChildren(acl.getObjectIdentity());
	}

	/** The objects whose ACLs have this one as parent, or null when there are none. */
	public ObjectIdentity[] findChildren(ObjectIdentity oi) {
		List<ObjectIdentity> children = aclService.findChildren(oi);
		return children == null || children.isEmpty() ? null : children.toArray(new ObjectIdentity[0]);
	}

	public void evictFromCache(ObjectIdentity oi) {
		aclCache.evictFromCache(oi);
	}


	public void setAclService(MutableAclService aclService) {
		this.aclService = aclService;
	}


	public void setAclCache(AclCache aclCache) {
		this.aclCache = aclCache;
	}

}
