package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblUserGroupMap row.
 */
public class TblUserGroupMapEntry {
	private int userID;
	private int userGroupID;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}
}
