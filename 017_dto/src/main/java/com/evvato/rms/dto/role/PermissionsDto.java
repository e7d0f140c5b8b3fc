/*
 * Holds a list of PermissionDto objects for Java serialization. toString writes a header and then
 * each permission's own dump in list order.
 */
package com.evvato.rms.dto.role;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

public class PermissionsDto implements Serializable {
    private static final long serialVersionUID = -8384864092786138941L;

    private List<PermissionDto> permissionsList;

    public List<PermissionDto> getPermissionsList() {
        return permissionsList;
    }

    public void setPermissionsList(List<PermissionDto> permissionsList) {
        this.permissionsList = permissionsList;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(2000))) {
            f.format("PermissionsDto.toString()\n");
            // The loop reads the list directly, so a null list throws NullPointerException. An
            // empty list yields only the header line.
            for (PermissionDto l : getPermissionsList()) {
                f.format("%s", l.toString());
            }
            return f.toString();
        }
    }
}
