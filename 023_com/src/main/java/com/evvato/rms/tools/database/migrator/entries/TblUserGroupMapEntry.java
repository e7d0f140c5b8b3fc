/*
 * Carries one tblUserGroupMap source row, which pairs a user id with a user-group id, so one entry
 * stands for one membership. Both ids are boxed and null until set.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblUserGroupMap row.
 */
public class TblUserGroupMapEntry {
	private Integer userID;
	private Integer userGroupID;

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public Integer getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(Integer userGroupID) {
		this.userGroupID = userGroupID;
	}
}
