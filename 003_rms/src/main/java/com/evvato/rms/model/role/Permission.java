/*
 * Holds one permission as a category, key, name and description, with constants for the known
 * keys. Equality and hash code both come from the name alone. Two instances with the same name but
 * different keys therefore count as equal. The name must be set before an instance goes into a
 * hash set or is compared.
 */
package com.evvato.rms.model.role;

import com.evvato.rms.enumeration.role.PermissionCategory;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A permission the grants a right to perform an action within the system
 */
public class Permission extends BaseEntity implements Serializable, AuditableEntity {

    /**
     * Constants for the permission keys. Because equals and hashCode use the name, these keys are
     * matched through getKey() rather than through equals.
     */
    public final static String MANAGE_USERS_KEY = "MANAGE_USERS";
    public final static String MANAGE_CONFIGURATION_KEY = "MANAGE_CONFIGURATION";
    public final static String MANAGE_CLIENTS_AND_LOCATIONS_KEY = "MANAGE_CLIENTS_AND_LOCATIONS";
    public final static String MANAGE_CONTROL_MACROS_KEY = "MANAGE_CONTROL_MACROS";
    public final static String MANAGE_REPORTING_KEY = "MANAGE_REPORTING";
    public final static String MANAGE_ASSETS_KEY = "MANAGE_ASSETS";
    public final static String VIEW_ASSETS_KEY = "VIEW_ASSETS";
    public final static String VIEW_BOOKINGS_KEY = "VIEW_BOOKINGS";
    public final static String MANAGE_BOOKINGS_KEY = "MANAGE_BOOKINGS";
    public final static String VIEW_BOOKING_DETAILS_KEY = "VIEW_BOOKING_DETAILS";

    private static final long serialVersionUID = -4351046217035601577L;

    private PermissionCategory permissionCategory;
    private String key;
    private String name;
    private String description;

    /**
     * The no-argument constructor leaves every field null, so call setName before the instance is
     * hashed, compared or audited.
     */
    public Permission() {
    }

    public Permission(PermissionCategory permissionCategory, String key, String name) {
        this.permissionCategory = permissionCategory;
        this.key = key;
        this.name = name;
    }

    public PermissionCategory getPermissionCategory() {
        return permissionCategory;
    }

    public void setPermissionCategory(PermissionCategory permissionCategory) {
        this.permissionCategory = permissionCategory;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Uses only the name, in step with equals, so a null name makes this call throw. Renaming a
     * permission already held in a hash set, such as a role's permission set, leaves it in the
     * wrong bucket.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Permission)) {
            return false;
        }
        Permission other = (Permission) obj;
        return getName().equals(other.getName());
    }

    /**
     * Builds a multi-line dump: a header line, the BaseEntity text, then one line per field with
     * its label right-aligned to 20 characters, for example "                 Key = MANAGE_USERS".
     */
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("Permission.toString()\n");
            f.format(super.toString()); // BaseEntity
            f.format("%20s = %s\n", "Key", this.getKey());
            f.format("%20s = %s\n", "Name", this.getName());
            f.format("%20s = %s\n", "Description", this.getDescription());
            f.format("%20s = %s\n", "PermissionCategory", this.getPermissionCategory());
            return f.toString();
        }
    }

    /**
     * Auditing labels a permission by its name, the same value that drives equality.
     */
    @Override
    public String getEntityName() {
        return getName();
    }

}
