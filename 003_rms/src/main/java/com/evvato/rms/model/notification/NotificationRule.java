/*
 * Defines a named rule with an enabled flag, switches for overriding user schedules and for
 * matching all users or all status types, a single user field, and five scoping sets of location
 * groups, locations, status types, users and roles. Each add and remove method rejects null, but
 * only addUser and removeUser also update the other side, the user's own rule collection; the
 * other links run one way. Hashing uses the name and equality uses name plus enabled flag, which
 * keeps the two consistent.
 */
package com.evvato.rms.model.notification;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class NotificationRule extends BaseEntity implements Serializable,AuditableEntity {

	private static final long serialVersionUID = -4509711930247035372L;
	private boolean enabled;
	private String name;
	private boolean overrideUserSchedule;
	private boolean allUsers;
	private boolean allStatusTypes;
	/**
	 * Independent of the users set: setUser neither adds to nor reads from it.
	 */
	private User user;
	private Set<LocationGroup> locationGroups = new HashSet<>(0);
	private Set<Location> locations = new HashSet<>(0);
	private Set<StatusType> statusTypes = new HashSet<>(0);
	private Set<User> users = new HashSet<>(0);
	/**
	 * All five getters return these live sets, so direct changes to users bypass the user's
	 * back-link that addUser maintains.
	 */
	private Set<Role> roles = new HashSet<>(0);


	public NotificationRule() {
	}

	public NotificationRule(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOverrideUserSchedule(boolean overrideUserSchedule) {
		this.overrideUserSchedule = overrideUserSchedule;
	}

	public boolean isOverrideUserSchedule() {
		return overrideUserSchedule;
	}

	public Set<LocationGroup> getLocationGroups() {
		return this.locationGroups;
	}

	public Set<Location> getLocations() {
		return this.locations;
	}

	public Set<StatusType> getStatusTypes() {
		return this.statusTypes;
	}

	public Set<User> getUsers() {
		return this.users;
	}

	@Override
	public String getEntityName() {
		return getName();
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void addLocation(Location location) {
		if (location == null) throw new IllegalArgumentException("Null Location disallowed!");
		locations.add(location);
	}

	public void removeLocation(Location location) {
		if (location == null) throw new IllegalArgumentException("Null Location disallowed!");
		locations.remove(location);
	}

	public void addLocationGroup(LocationGroup locationGroup) {
		if (locationGroup == null) throw new IllegalArgumentException("Null LocationGroup disallowed!");
		locationGroups.add(locationGroup);
	}

	public void removeLocationGroup(LocationGroup locationGroup) {
		if (locationGroup == null) throw new IllegalArgumentException("Null LocationGroup disallowed!");
		locationGroups.remove(locationGroup);
	}

	public void addStatusType(StatusType statusType) {
		if (statusType == null) throw new IllegalArgumentException("Null StatusType disallowed!");
		// StatusType equality is by name, so adding a second status type with the same name as one
		// already present leaves the set unchanged.
		statusTypes.add(statusType);
	}

	public void removeStatusType(StatusType statusType) {
		if (statusType == null) throw new IllegalArgumentException("Null StatusType disallowed!");
		statusTypes.remove(statusType);
	}

	public void addUser(User user) {
		if (user == null) throw new IllegalArgumentException("Null User disallowed!");
		users.add(user);
		// The rule is added to the user's own collection through its getter, so the link is
		// visible from both sides.
		user.getNotificationRules().add(this);
	}

	public void removeUser(User user) {
		if (user == null) throw new IllegalArgumentException("Null User disallowed!");
		users.remove(user);
		// Removes the link from both sides, mirroring addUser.
		user.getNotificationRules().remove(this);
	}

	public void addRole(Role role) {
		if (role ==null) throw new IllegalArgumentException("Null Role disallowed!");
		roles.add(role);
	}

	public void removeRole(Role role) {
		if (role == null) throw new IllegalArgumentException("Null Role disallowed!");
		roles.remove(role);
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setAllUsers(boolean allUsers) {
		this.allUsers = allUsers;
	}

	public boolean isAllUsers() {
		return allUsers;
	}

	public void setAllStatusTypes(boolean allStatusTypes) {
		this.allStatusTypes = allStatusTypes;
	}

	public boolean isAllStatusTypes() {
		return allStatusTypes;
	}

	@Override
	public int hashCode() {
		// Two rules named "Night", one enabled and one not, share this hash but are not equal, so
		// a HashSet keeps both; a null name throws NullPointerException.
		return getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof NotificationRule)) return false;
		NotificationRule other = (NotificationRule) obj;
		return this.getName().equals(other.getName()) && this.isEnabled() == other.isEnabled();
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("Notification.toString()\n");
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Name", getName());
			return f.toString();
		}
	}

}
