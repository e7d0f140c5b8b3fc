/*
 * Carries one tblUserGroupPermissionMap source row: its own id, the user-group id, and an object
 * type plus object id that together name the object the row refers to.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblUserGroupPermissionMap row.
 */
public class TblUserGroupPermissionMapEntry {
	private Integer userGroupPermissionID;
	private Integer userGroupID;
	/**
	 * Type and id are stored as given, with no check that the type code matches the kind of object
	 * the id belongs to. All four fields are null until set.
	 */
	private Integer objectType;
	private Integer objectID;

	public Integer getUserGroupPermissionID() {
		return userGroupPermissionID;
	}

	public void setUserGroupPermissionID(Integer userGroupPermissionID) {
		this.userGroupPermissionID = userGroupPermissionID;
	}

	public Integer getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(Integer userGroupID) {
		this.userGroupID = userGroupID;
	}

	public Integer getObjectType() {
		return objectType;
	}

	public void setObjectType(Integer objectType) {
		this.objectType = objectType;
	}

	public Integer getObjectID() {
		return objectID;
	}

	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}
}
