/*
 * Models a tree of location groups: each group has an optional parent and a set of child groups,
 * holds a collection of locations and shares a many-to-many link with roles. The helpers set or
 * clear the reference on the other side, and some of them move a removed location to a
 * caller-supplied default group instead of leaving it without one. Equality is by value, comparing
 * the name and, recursively, the whole parent chain, while the hash is fixed. isParentedBy and
 * getFullyQualifiedName walk the parentGroup chain upward to the root.
 */
package com.evvato.rms.model.location;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Store;

public class LocationGroup extends BaseEntity implements Serializable, AuditableEntity {
    
    private static final long serialVersionUID = 4150723416189917967L;
    
    public static final Long DEFAULT_GROUP_ID = 0L;
    
    /**
     * Null for a root group; addLocationGroup sets it and removeLocationGroup clears it.
     */
    private LocationGroup parentGroup;
    
    @Fields({ @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
    private String name;
    private String description;
    @ContainedIn
    private Collection<Location> locations = new ArrayList<>(0);
    private final Set<Role> roles = new HashSet<>(0);
    private final Set<LocationGroup> childLocationGroups = new HashSet<>(0);
    /**
     * getFullyQualifiedName builds the path from the parent chain on each call and does not read
     * this field.
     */
    private String fullyQualifiedName;
    private Transporter transporter;

    public LocationGroup() {}

    public LocationGroup(final String name) {
        this.name = name;
    }

    public LocationGroup getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(final LocationGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public void setLocations(final Collection<Location> locations) {
        this.locations = locations;
    }

    public Collection<Location> getLocations() {
        return locations;
    }

    public Set<LocationGroup> getChildLocationGroups() {
        return childLocationGroups;
    }
    
    public Transporter getTransporter() {
        return transporter;
    }

    public void setTransporter(Transporter transporter) {
        this.transporter = transporter;
    }

    // ==================================================================================================================
    // HELPER METHODS
    // ==================================================================================================================
    public void addLocation(final Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }

        location.setLocationGroup(this);
        this.locations.add(location);
    }

    public void removeLocation(final Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }

        this.locations.remove(location);
        location.setLocationGroup(null);
    }

    public void addLocations(final List<Location> locations) {
        if (locations == null) {
            throw new IllegalArgumentException("Null Locations list disallowed!");
        }

        for (final Location l : locations) {
            this.addLocation(l);
        }
    }

    /**
     * Points the location at def rather than at null, but does not add the location to def's own
     * collection.
     */
    public void removeLocation(final Location location, final LocationGroup def) {
        if (location == null || def == null) {
            throw new IllegalArgumentException("Null Location or null default location group disallowed!");
        }

        this.locations.remove(location);
        location.setLocationGroup(def);
    }

    /**
     * Every location is pointed at def, then the list is cleared after the loop, so nothing is
     * removed while iterating.
     */
    public void removeAllLocations(final LocationGroup def) {
        if (def == null) {
            throw new IllegalArgumentException("Null default location group disallowed!");
        }

        for (final Location l : this.locations) {
            l.setLocationGroup(def);
        }
        this.locations.clear();
    }

    /**
     * - Remove all locations not in locs. - Add all new locs to this. - Update location's parent if necessary.
     * 
     * @param locs
     * @param def
     */
    public void synchronizeLocations(final List<Location> locs, final LocationGroup def) {
        if (def == null) {
            throw new IllegalArgumentException("Null default location group disallowed");
        }

        if ((locs == null) || (locs.size() == 0)) {
            this.removeAllLocations(def);
        } else {
            // Removing through the iterator lets the list shrink during the loop without
            // ConcurrentModificationException.
            for (final Iterator<Location> i = this.locations.iterator(); i.hasNext();) {
                final Location l = i.next();
                if (!locs.contains(l)) {
                    i.remove();
                    l.setLocationGroup(def); // parent is now default
                }
            }

            for (final Location l : locs) {
                // The group is set before contains, so the location is compared under this group's
                // name, the same way the locations already in the list are.
                l.setLocationGroup(this);
                if (!this.locations.contains(l)) {
                    this.locations.add(l);
                }
            }
        }
    }

    /**
     * Updates both sides: this group's roles and the role's own collection of location groups.
     */
    public void addRole(final Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }

        this.roles.add(role);
        role.getLocationGroups().add(this);
    }

    public void removeRole(final Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }

        this.roles.remove(role);
        role.getLocationGroups().remove(this);
    }

    public void addLocationGroup(final LocationGroup childLocationGroup) {
        if (childLocationGroup == null) {
            throw new IllegalArgumentException("Null LocationGroup disallowed!");
        }

        // The parent is set before the set add because equals compares the parent, so the child
        // is matched under its final parent. The argument must not be this group or one of its
        // ancestors. Otherwise the parent chain becomes a cycle, and equals,
        // isParentedBy and getFullyQualifiedName walk it without end.
        childLocationGroup.setParentGroup(this);
        this.childLocationGroups.add(childLocationGroup);
    }

    /**
     * A null list throws IllegalArgumentException. A null element throws only after the earlier
     * children have been attached.
     */
    public void addLocationGroups(final List<LocationGroup> moreChildLocationGroups) {
        if (moreChildLocationGroups == null) {
            throw new IllegalArgumentException("Null LocationGroup disallowed!");
        }

        for (final LocationGroup lg : moreChildLocationGroups) {
            this.addLocationGroup(lg);
        }
    }

    public void removeLocationGroup(final LocationGroup childLocationGroup) {
        if (childLocationGroup == null) {
            throw new IllegalArgumentException("Null LocationGroup disallowed!");
        }

        // Removed before the parent is cleared, so the lookup compares the same parent the child
        // was added with.
        this.childLocationGroups.remove(childLocationGroup);
        childLocationGroup.setParentGroup(null);
    }

    @Override
    public int hashCode() {
        // A fixed value: the name and ancestor chain that equals compares can change while this
        // group is held in its parent's or a role's set, and a hash of them would then go stale.
        return 17;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationGroup)) {
            return false;
        }
        final LocationGroup other = (LocationGroup) obj;
        if (this.getParentGroup() == null) {
            if (other.getParentGroup() != null) {
                return false;
            }
        } else if (!this.getParentGroup().equals(other.getParentGroup())) {
            return false;
        }
        // The parent check recurses up both chains before the names are compared, and every name
        // on the way must be non-null. Example: "East" under "US" and "East" under "EU" are not
        // equal, while two roots named "East" are.
        return this.getName().equals(other.getName());
    }

    @Override
    public String toString() {
        // The parent lines appear only when a parent is set, and a missing transporter prints as
        // an empty value.
        final Formatter f = new Formatter(new StringBuilder(500));
        f.format("LocationGroup.toString()\n");
        f.format(super.toString());
        f.format("%20s = %s\n", "Name", getName());
        f.format("%20s = %s\n", "Description", getDescription());
        if (this.getParentGroup() != null) {
            f.format("%20s = %d\n", "parent ID", this.getParentGroup().getId());
            f.format("%20s = %s\n", "parent Name", this.getParentGroup().getName());
        }
        f.format("%20s = %s\n", "Transporter", (transporter != null?transporter.getName() : ""));
        return f.toString();
    }

    @Override
    public String getEntityName() {
        return getName();
    }

    /**
     * Find out whether or not the given LocationGroup is this LocationGroup's parent (parent, grandparent etc.).
     * 
     * @param candidateParent
     * @return
     */
    public boolean isParentedBy(final LocationGroup candidateParent) {
        if (candidateParent == null) {
            return false;
        }

        if (this.getParentGroup() == null) {
            return false;
        }

        LocationGroup parent = this.getParentGroup();
        while ((parent != null) && (!parent.equals(candidateParent))) {
            parent = parent.getParentGroup();
        }

        if (parent != null) {
            return true;
        }

        return false;
    }

    /**
     * Each ancestor is put in front of the path, so for C under B under A the builder goes from
     * "C" to "B / C" to "A / B / C". A null name is appended as "null".
     */
    public String getFullyQualifiedName() {

        final StringBuilder sb = new StringBuilder(200);
        sb.append(this.name);

        for (LocationGroup parent = this.getParentGroup(); parent != null; parent = parent.getParentGroup()) {
            sb.insert(0, " / ");
            sb.insert(0, parent.getName());
        }

        return sb.toString();
    }
}
