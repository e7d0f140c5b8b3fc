package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblUserGroupPermissionMap row.
 */
public class TblUserGroupPermissionMapEntry {
	private int userGroupPermissionID;
	private int userGroupID;
	private int objectType;
	private int objectID;

	public int getUserGroupPermissionID() {
		return userGroupPermissionID;
	}

	public void setUserGroupPermissionID(int userGroupPermissionID) {
		this.userGroupPermissionID = userGroupPermissionID;
	}

	public int getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public int getObjectID() {
		return objectID;
	}

	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}
}
