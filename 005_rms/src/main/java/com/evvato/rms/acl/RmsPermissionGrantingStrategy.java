package com.evvato.rms.acl;

import org.springframework.security.acls.domain.AuditLogger;
import org.springframework.security.acls.domain.DefaultPermissionGrantingStrategy;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.Permission;

/**
 * A role holds one ACE per location group or location, whose mask is the sum of its location
 * permissions (RmsPermission.aggregatePermissions); a permission is granted when the ACE's mask
 * holds all of its bits.
 */
public class RmsPermissionGrantingStrategy extends DefaultPermissionGrantingStrategy {

	public RmsPermissionGrantingStrategy(AuditLogger auditLogger) {
		super(auditLogger);
	}

	@Override
	protected boolean isGranted(AccessControlEntry ace, Permission p) {
		return (ace.getPermission().getMask() & p.getMask()) == p.getMask();
	}
}
