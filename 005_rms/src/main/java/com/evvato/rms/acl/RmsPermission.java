package com.evvato.rms.acl;

import java.util.Set;

import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.CumulativePermission;
import org.springframework.security.acls.model.Permission;

/**
 * The location-level permissions that a role grants on location groups, locations and assets,
 * as ACE masks beside Spring's base permissions.
 */
public class RmsPermission extends BasePermission {
	private static final long serialVersionUID = 1L;

	public static final Permission VIEW_ASSETS = new RmsPermission(1 << 5, 'V');
	public static final Permission MANAGE_ASSETS = new RmsPermission(1 << 6, 'M');
	public static final Permission VIEW_BOOKINGS = new RmsPermission(1 << 7, 'B');
	public static final Permission VIEW_BOOKING_DETAILS = new RmsPermission(1 << 8, 'E');
	public static final Permission MANAGE_BOOKINGS = new RmsPermission(1 << 9, 'K');

	protected RmsPermission(int mask, char code) {
		super(mask, code);
	}

	/**
	 * The one mask that a role's location-level permissions add up to; the role's other
	 * permissions (users, configuration, ...) are not checked through ACLs and add nothing.
	 */
	public static Permission aggregatePermissions(Set<com.evvato.rms.model.role.Permission> permissions) {
		CumulativePermission aggregate = new CumulativePermission();
		if (permissions != null) {
			for (com.evvato.rms.model.role.Permission p : permissions) {
				Permission acl = forKey(p.getKey());
				if (acl != null) {
					aggregate.set(acl);
				}
			}
		}
		return aggregate;
	}

	private static Permission forKey(String key) {
		if (com.evvato.rms.model.role.Permission.VIEW_ASSETS_KEY.equals(key)) {
			return VIEW_ASSETS;
		} else if (com.evvato.rms.model.role.Permission.MANAGE_ASSETS_KEY.equals(key)) {
			return MANAGE_ASSETS;
		} else if (com.evvato.rms.model.role.Permission.VIEW_BOOKINGS_KEY.equals(key)) {
			return VIEW_BOOKINGS;
		} else if (com.evvato.rms.model.role.Permission.VIEW_BOOKING_DETAILS_KEY.equals(key)) {
			return VIEW_BOOKING_DETAILS;
		} else if (com.evvato.rms.model.role.Permission.MANAGE_BOOKINGS_KEY.equals(key)) {
			return MANAGE_BOOKINGS;
		}
		return null;
	}
}
