/*
 * Holds a role: its name, description, optional directory group DN, an all-locations switch, and
 * five role-kind flags (admin, guest, client, scheduler and transporter). The constructors pass id
 * and version to BaseDto when given, and the five flags can be set only through their setters.
 * toString prints the base dump, name, description and allLocations, but leaves out the DN and the
 * flags. Equality and hashing use the name alone.
 */
package com.evvato.rms.dto.role;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.Objects;

public class RoleDto extends BaseDto {
    private static final long serialVersionUID = 5575739376285023723L;

    private String name;
    private String description;
    /**
     * The no-arg and name/description constructors leave this null, while the five-argument
     * constructor sets it to an empty string, so callers checking for no DN must handle both.
     */
    private String directoryGroupDn;
    /**
     * Defaults to true, so a role built without an explicit value covers every location until this
     * is set to false. The other flags default to false.
     */
    private boolean allLocations = true;
    private boolean admin = false;
    private boolean guest = false;
    private boolean client = false;
    private boolean scheduler = false;
    private boolean transporter = false;

    public RoleDto() {

    }

    /**
     * id and version come from BaseDto's no-arg constructor, and allLocations keeps its default of
     * true.
     */
    public RoleDto(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public RoleDto(long id, long version, String name, String description, boolean allLocations) {
        // Delegates with an empty DN rather than null.
        this(id, version, name, description, allLocations, "");
    }

    public RoleDto(long id, long version, String name, String description, boolean allLocations,
            String directoryGroupDn) {
        super(id, version);
        this.name = name;
        this.description = description;
        this.allLocations = allLocations;
        this.directoryGroupDn = directoryGroupDn;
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

    public boolean isTransporter() {
        return transporter;
    }

    public void setTransporter(boolean transporter) {
        this.transporter = transporter;
    }    
    
    public String getDirectoryGroupDn() {
		return directoryGroupDn;
	}

	public void setDirectoryGroupDn(String directoryGroupDn) {
		this.directoryGroupDn = directoryGroupDn;
	}

	@Override
    public String toString() {
        final String format = "%20s = %s\n";

        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("RoleDto.toString()\n");
            f.format(super.toString());
            f.format(format, "Name", getName());
            f.format(format, "Description", getDescription());
            // %s prints the boolean as true or false.
            f.format("%20s = %s\n", "All Locations", isAllLocations());
            return f.toString();
        }
    }

    /**
     * Identity is the name alone, so two roles with different ids but the same name are equal.
     * Two null names are equal, and changing the name while the role is in a hash collection
     * makes it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // instanceof returns false for null and accepts subclasses. Roles with equal names match
        // even when their flags, DN or allLocations differ.
        if (!(obj instanceof RoleDto)) {
            return false;
        }

        RoleDto other = (RoleDto) obj;
        return Objects.equals(getName(), other.getName());
    }
}
