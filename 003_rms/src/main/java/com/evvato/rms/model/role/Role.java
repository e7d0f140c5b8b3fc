/*
 * Models a role: a named bundle of permissions, locations, location groups, users and notification
 * rules, plus flags such as admin, guest and all-locations. Each add or remove method for users,
 * locations, groups and rules updates both this role's set and the other object's getRoles() set,
 * so both sides stay consistent. Permissions are kept one-way only. Equality and hashing use the
 * name, so the name must be set and left unchanged while the role sits in any of those other sets.
 * setDirectoryGroupDn validates and normalizes a directory group DN before storing it.
 */
package com.evvato.rms.model.role;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.user.User;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/**
 * A role that a user can be assigned to. Role objects represent a group of assigned permissions and definitions
 * such as the Locations that the users assigned to these permissions have access to
 */
public class Role extends BaseEntity implements Serializable, AuditableEntity {

    private static final long serialVersionUID = -8146371436110464273L;

    public static final String ADMIN_NAME = "Admin";
    public static final String GUEST_NAME = "Guest";

    private String name;
    private String description;
    /**
     * Null means no directory group is linked. Otherwise it holds the normalized, lower-cased form
     * produced by setDirectoryGroupDn.
     */
    private String directoryGroupDn = null;
    /**
     * Starts true, so a new role reaches every location until this is cleared.
     */
    private boolean allLocations = true;
    private boolean admin = false; // is admin role?
    private boolean guest = false; // is guest role?
    private boolean client = false; // is role for client users?
    private boolean scheduler = false; // is role for scheduler users?
    private boolean transporter = false; // is role for transporter users?
    /**
     * Hash sets use the elements' own equals and hashCode, so adding an element equal to one
     * already held is ignored.
     */
    private Set<User> users = new HashSet<>(0);
    private Set<LocationGroup> locationGroups = new HashSet<>(0);
    private Set<Location> locations = new HashSet<>(0);
    private Set<Permission> permissions = new HashSet<>(0);
    private Set<NotificationRule> notificationRules = new HashSet<>(0);

    public Role() {
    }

    public Role(String name, String description) {
        this.name = name;
        this.description = description;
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

    public boolean isAllLocations() {
        return allLocations;
    }

    public void setAllLocations(boolean allLocations) {
        this.allLocations = allLocations;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isClient() {
        return client;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public boolean isScheduler() {
        return scheduler;
    }

    public void setScheduler(boolean scheduler) {
        this.scheduler = scheduler;
    }

    public boolean isTransporter() { return transporter; }

    public void setTransporter(boolean transporter) { this.transporter = transporter; }

    /**
     * The live set is returned, so changing it directly skips the matching update on each User's
     * role set.
     */
    public Set<User> getUsers() {
        return users;
    }

    public Set<LocationGroup> getLocationGroups() {
        return locationGroups;
    }

    public void setLocationGroups(Set<LocationGroup> locationGroups) {
        this.locationGroups = locationGroups;
    }

    public Set<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<Permission> permissions) {
        this.permissions = permissions;
    }

    public Set<Location> getLocations() {
        return locations;
    }

    public void setLocations(Set<Location> locations) {
        this.locations = locations;
    }

    public Set<NotificationRule> getNotificationRules() {
        return notificationRules;
    }

    /**
     * Adds the location here and this role to the location's roles. Adding one already present
     * changes neither set.
     */
    public void addLocation(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }
        locations.add(location);
        location.getRoles().add(this);
    }

    /**
     * Each element goes through addLocation. A null element throws part-way, after earlier
     * elements have been linked.
     */
    public void addLocations(List<Location> moreLocations) {
        if (moreLocations == null) {
            throw new IllegalArgumentException("Null Location list disallowed!");
        }
        for (Location l : moreLocations) {
            addLocation(l);
        }
    }

    public void removeLocation(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }
        locations.remove(location);
        location.getRoles().remove(this);
    }

    public void removeLocations(List<Location> locations) {
        if (locations == null) {
            throw new IllegalArgumentException("Null Location list disallowed!");
        }
        for (Location l : locations) {
            removeLocation(l);
        }
    }

    /**
     * Removes through the iterator so the set can shrink during the loop without a
     * ConcurrentModificationException. The other side is detached first, which relies on this
     * role's name hash being unchanged since it was added there.
     */
    public void removeAllLocations() {
        Iterator<Location> i = locations.iterator();
        while (i.hasNext()) {
            i.next().getRoles().remove(this);
            i.remove();
        }
    }

    public void addUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("Null User disallowed!");
        }
        users.add(user);
        user.getRoles().add(this);
    }

    public void addUsers(List<User> moreUsers) {
        if (moreUsers == null) {
            throw new IllegalArgumentException("Null User list disallowed!");
        }
        for (User u : moreUsers) {
            addUser(u);
        }
    }

    public void removeUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("Null User disallowed!");
        }
        users.remove(user);
        user.getRoles().remove(this);
    }

    public void removeUsers(List<User> users) {
        if (users == null) {
            throw new IllegalArgumentException("Null User list disallowed!");
        }
        for (User u : users) {
            removeUser(u);
        }
    }

    /**
     * Detaches every user on both sides, using the same iterator pattern as removeAllLocations.
     */
    public void removeAllUsers() {
        Iterator<User> i = users.iterator();
        while (i.hasNext()) {
            i.next().getRoles().remove(this);
            i.remove();
        }
    }

    /**
     * Clears the current users before validating the new list. A null list therefore throws only
     * after every existing user has been detached.
     */
    public void replaceAllUsers(List<User> newUsers) {
        removeAllUsers();
        addUsers(newUsers);
    }

    /**
     * The check runs before clear, so a null list leaves the current permissions untouched.
     */
    public void replaceAllPermissions(List<Permission> newPermissions) {
        if (newPermissions == null) {
            throw new IllegalArgumentException("Null Permission list disallowed!");
        }
        // Note, this does not maintain the bi-directional association between role and permission
        // because permissions are a static data, not user-created and thus don't need to know which
        // roles/users they are associated with
        permissions.clear();
        // Permissions equal by name collapse to one entry, so a list of 5 with 2 sharing a name
        // leaves 4.
        permissions.addAll(newPermissions);
    }

    public void addPermission(Permission permission) {
        if (permission == null) {
            throw new IllegalArgumentException("Null Permission disallowed!");
        }
        // Note, this does not maintain the bi-directional association between role and permission
        // because permissions are a static data, not user-created and thus don't need to know which
        // roles/users they are associated with
        permissions.add(permission);
    }

    public void addPermissions(List<Permission> morePermissions) {
        if (morePermissions == null) {
            throw new IllegalArgumentException("Null Permission list disallowed!");
        }
        for (Permission p : morePermissions) {
            addPermission(p);
        }
    }

    public void removePermission(Permission permission) {
        if (permission == null) {
            throw new IllegalArgumentException("Null Permission disallowed!");
        }
        // Only this role's set changes, since permissions keep no link back to roles.
        permissions.remove(permission);
    }

    public void removePermissions(List<Permission> permissions) {
        if (permissions == null) {
            throw new IllegalArgumentException("Null Permission list disallowed!");
        }
        for (Permission p : permissions) {
            removePermission(p);
        }
    }

    /**
     * Unlike the other removeAll methods, there is no other side to update here.
     */
    public void removeAllPermissions() {
        permissions.clear();
    }

    public void addLocationGroup(LocationGroup locationGroup) {
        if (locationGroup == null) {
            throw new IllegalArgumentException("Null LocationGroup disallowed!");
        }
        locationGroups.add(locationGroup);
        locationGroup.getRoles().add(this);
    }

    public void addLocationGroups(List<LocationGroup> moreLocationGroups) {
        if (moreLocationGroups == null) {
            throw new IllegalArgumentException("Null LocationGroup list disallowed!");
        }
        for (LocationGroup lg : moreLocationGroups) {
            addLocationGroup(lg);
        }
    }

    public void removeLocationGroup(LocationGroup locationGroup) {
        if (locationGroup == null) {
            throw new IllegalArgumentException("Null LocationGroup disallowed!");
        }
        locationGroups.remove(locationGroup);
        locationGroup.getRoles().remove(this);
    }

    /**
     * The parameter shadows the field, so the loop walks the caller's list, not this role's
     * groups.
     */
    public void removeLocationGroups(List<LocationGroup> locationGroups) {
        if (locationGroups == null) {
            throw new IllegalArgumentException("Null LocationGroup list disallowed!");
        }
        for (LocationGroup lg : locationGroups) {
            removeLocationGroup(lg);

            // Also remove each individual Location part of the LocationGroup
            // Note, this handles direct associations of Role to Location
            for (Location loc : lg.getLocations()) {
                // Also drops each of the group's locations from this role's direct locations, even
                // if one was added on its own. For example, removing a group holding A and B also
                // unlinks direct locations A and B.
                removeLocation(loc);
            }
        }
    }

    /**
     * Detaches groups only. Unlike removeLocationGroups, direct locations stay in place.
     */
    public void removeAllLocationGroups() {
        Iterator<LocationGroup> i = locationGroups.iterator();
        while (i.hasNext()) {
            i.next().getRoles().remove(this);
            i.remove();
        }
    }

    /**
     * Links both ways, like addLocation, but for notification rules.
     */
    public void addNotification(NotificationRule notificationRule) {
        if (notificationRule == null) {
            throw new IllegalArgumentException("Null NotificationRule disallowed!");
        }
        notificationRules.add(notificationRule);
        notificationRule.getRoles().add(this);
    }

    public void removeNotificationRule(NotificationRule notificationRule) {
        if (notificationRule == null) {
            throw new IllegalArgumentException("Null NotificationRule disallowed!");
        }
        notificationRules.remove(notificationRule);
        notificationRule.getRoles().remove(this);
    }

    public void removeAllNotificationRules() {
        Iterator<NotificationRule> i = notificationRules.iterator();
        while (i.hasNext()) {
            i.next().getRoles().remove(this);
            i.remove();
        }
    }

    /**
     * Clears every two-way link: users, locations, location groups and notification rules.
     * Permissions are left as they are because they hold no reference back to the role.
     */
    public void removeAllBidirectionalAssociations() {
        removeAllUsers();
        removeAllLocations();
        removeAllLocationGroups();
        removeAllNotificationRules();
    }

    /**
     * Uses only the name, like equals. A null name throws, and renaming a role after it has been
     * added to another object's role set leaves it in the wrong bucket.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Role)) {
            return false;
        }
        Role other = (Role) obj;
        return getName().equals(other.getName());
    }

    /**
     * The dump lists name, description, all-locations, admin, scheduler and transporter. The guest
     * and client flags, and the collections, do not appear.
     */
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("Role.toString()\n");
            f.format(super.toString()); // BaseEntity
            f.format("%20s = %s\n", "Name", this.getName());
            f.format("%20s = %s\n", "Description", this.getDescription());
            f.format("%20s = %s\n", "All Locations", this.isAllLocations());
            f.format("%20s = %s\n", "Administrator", this.isAdmin());
            f.format("%20s = %s\n", "Scheduler", this.isScheduler());
            f.format("%20s = %s\n", "Transporter", this.isTransporter());
            return f.toString();
        }
    }

    /**
     * Auditing labels a role by its name.
     */
    @Override
    public String getEntityName() {
        return getName();
    }

    public String getDirectoryGroupDn() {
        return directoryGroupDn;
    }

    /**
     * Parses the DN and rebuilds it from its RDNs, then lower-cases the result. For example,
     * "CN=Admins, OU=Groups" is stored as "cn=admins,ou=groups", so differently spaced or cased
     * DNs compare equal.
     */
    public void setDirectoryGroupDn(String directoryGroupDn) {
        // if not null, validate and normalize (remove spaces and lower case)
        if (directoryGroupDn != null) {
            LdapName ldapName;
            try {
                // parse to ensure valid syntax then reserialize to strip out white spaces
                ldapName = new LdapName(new LdapName(directoryGroupDn).getRdns());
            } catch (InvalidNameException invalidNameExcep) {
                // Malformed DN syntax is reported as an IllegalArgumentException, and the previous
                // value is kept.
                throw new IllegalArgumentException("Invalid DN syntax");
            }
            // always convert to lowercase when storing in DB since it is case insensitive
            this.directoryGroupDn = ldapName.toString().toLowerCase();
        } else {
            // Passing null clears the link without any parsing.
            this.directoryGroupDn = null;
        }
    }
}
