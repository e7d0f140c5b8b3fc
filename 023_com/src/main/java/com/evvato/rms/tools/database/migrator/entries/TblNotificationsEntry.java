/*
 * Holds the values of one tblNotifications source row as plain fields that are set and read one by
 * one, with no checks or conversion. The boolean flags read false until they are set. The Integer
 * ids start as null, so an id that was never set reads as null rather than zero.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblNotifications row.
 */
public class TblNotificationsEntry {
	/**
	 * These six channel flags are primitives, so they cannot carry a null from the source row, and
	 * an unset flag cannot be told apart from one set to false.
	 */
	private boolean bEmail;
	private boolean bEmail2;
	private boolean bEmail3;
	private boolean bEmail4;
	private boolean bMSNMessenger;
	private boolean bSNPPPager;
	/**
	 * The id fields are boxed Integer so that an absent reference stays null. Unboxing a null one
	 * into an int throws NullPointerException, so test it first.
	 */
	private Integer idDeviceID;
	private Integer idGroupID;
	private Integer idRoomID;
	private Integer idStatusTypeID;
	private Integer idUserID;
	private Integer idUserGroupID;
	private boolean bEnabled;

	public void setbEmail(boolean bEmail) {
		this.bEmail = bEmail;
	}

	public void setbEmail2(boolean bEmail2) {
		this.bEmail2 = bEmail2;
	}

	public void setbEmail3(boolean bEmail3) {
		this.bEmail3 = bEmail3;
	}

	public void setbEmail4(boolean bEmail4) {
		this.bEmail4 = bEmail4;
	}

	public void setbMSNMessenger(boolean bMSNMessenger) {
		this.bMSNMessenger = bMSNMessenger;
	}

	public void setbSNPPPager(boolean bSNPPPager) {
		this.bSNPPPager = bSNPPPager;
	}

	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}

	public Integer getIdGroupID() {
		return idGroupID;
	}

	public void setIdGroupID(Integer idGroupID) {
		this.idGroupID = idGroupID;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	public Integer getIdStatusTypeID() {
		return idStatusTypeID;
	}

	public void setIdStatusTypeID(Integer idStatusTypeID) {
		this.idStatusTypeID = idStatusTypeID;
	}

	public Integer getIdUserID() {
		return idUserID;
	}

	public void setIdUserID(Integer idUserID) {
		this.idUserID = idUserID;
	}

	public Integer getIdUserGroupID() {
		return idUserGroupID;
	}

	public void setIdUserGroupID(Integer idUserGroupID) {
		this.idUserGroupID = idUserGroupID;
	}

	/**
	 * Returns false if setbEnabled was never called, because the primitive field defaults to
	 * false.
	 */
	public boolean getbEnabled() {
		return bEnabled;
	}

	public void setbEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}
}
