/*
 * Sorts role permissions into four categories. Each category has a label that is printed together
 * with its ordinal, and the lookup by index returns null for an unknown index.
 */
package com.evvato.rms.enumeration.role;

import java.io.Serializable;

public enum PermissionCategory implements Serializable {
	GLOBAL_SYSTEM_PERMISSION("Global System Permissions"),
	LOCATION_LEVEL_PERMISSION("Location Level Permissions"),
	SERVICE_PROVIDER_PERMISSION("Service Provider Permissions"),
	REPORT_PERMISSION("Report Permissions")
	;

	private String name;

	private PermissionCategory(final String n) {
		this.name = n;
	}

    @Override
    public String toString() {
      // For example, LOCATION_LEVEL_PERMISSION prints as "Location Level Permissions(1)".
      return this.name + "(" + this.ordinal() + ")";
    }

   /**
    * Indexes 0 to 3 follow declaration order; for example, 3 gives REPORT_PERMISSION.
    */
   static public PermissionCategory valueOf(int index){
        switch(index){
        case 0:
            return GLOBAL_SYSTEM_PERMISSION;
        case 1:
            return LOCATION_LEVEL_PERMISSION;
        case 2:
      	  return SERVICE_PROVIDER_PERMISSION;
        case 3:
      	  return REPORT_PERMISSION;
        }
        return null;
      }
}
