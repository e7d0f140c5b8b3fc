/*
 * Holds one permission: a key, a display name, a description, and a category stored as an int
 * ordinal of PermissionCategory. The constructors build it with or without the id and version
 * handed to BaseDto. toString puts BaseDto's own dump between its header and the permission
 * fields. Equality uses the key alone, so a set holds at most one entry per key.
 */
package com.evvato.rms.dto.role;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.enumeration.role.PermissionCategory;

import java.util.Formatter;
import java.util.Objects;

public class PermissionDto extends BaseDto {
    private static final long serialVersionUID = 8552922770041055907L;

    private String key;

    private String name;

    private String description;

    /**
     * The default is the ordinal of GLOBAL_SYSTEM_PERMISSION. Because the ordinal is stored,
     * reordering the enum constants changes which category a stored number means.
     */
    private int permissionCategory = PermissionCategory.GLOBAL_SYSTEM_PERMISSION.ordinal();

    public PermissionDto() {

    }

    public PermissionDto(String key, String name,String description,int permissionCategory) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.permissionCategory = permissionCategory;
    }
    /**
     * Name and description stay null here. The category given replaces the default.
     */
    public PermissionDto( String key,int permissionCategory) {
        this.key = key;
        this.permissionCategory = permissionCategory;
    }

    /**
     * Only this constructor passes id and version to BaseDto. The others rely on BaseDto's no-arg
     * constructor through the implicit super().
     */
    public PermissionDto(long id,long version, String key, String name, String description,int permissionCategory) {
        super(id, version);
        this.key = key;
        this.name = name;
        this.description = description;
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

    public int getPermissionCategory() {
        return permissionCategory;
    }

    public void setPermissionCategory(int permissionCategory) {
        this.permissionCategory = permissionCategory;
    }

    @Override
    public String toString() {
        final String format = "%20s = %s\n";
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("PermissionDto.toString()\n");
            // Inserts BaseDto's output ahead of this class's fields.
            f.format(super.toString());
            f.format(format, "Key", getKey());
            f.format(format, "Name", getName());
            f.format(format, "Description", getDescription());
            // The category prints as its raw ordinal, not as the enum constant's name.
            f.format("%20s = %d\n", "Permission Category", getPermissionCategory());
            return f.toString();
        }
    }

    /**
     * Equality and hashing use key only; id, version, name and category are ignored. Two null keys
     * are equal. Changing key while the object sits in a hash collection makes it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getKey());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // instanceof returns false for null and accepts subclasses, so a subclass with the same
        // key counts as equal.
        if (!(obj instanceof PermissionDto)) {
            return false;
        }

        PermissionDto other = (PermissionDto) obj;
        return Objects.equals(getKey(), other.getKey());
    }
}
