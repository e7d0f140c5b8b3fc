/*
 * Holds one user-group row as plain mutable fields with a getter and setter for each, plus a
 * public constant holding the group name "Admin".
 */
package com.evvato.rms.tools.database.migrator.entries;

public class TblUserGroupsEntry {

	public static final String ADMIN_USER_GROUP_NAME = "Admin";
	
	private Integer userGroupID;
	private String userGroupName;
	/**
	 * Boxed Integer, so it reads null until setParentUserGroupID is called with a value.
	 */
	private Integer parentUserGroupID;
	private String description;

	public Integer getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(Integer userGroupID) {
		this.userGroupID = userGroupID;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public Integer getParentUserGroupID() {
		return parentUserGroupID;
	}

	public void setParentUserGroupID(Integer parentUserGroupID) {
		this.parentUserGroupID = parentUserGroupID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
