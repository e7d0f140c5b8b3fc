package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblNotifications row.
 */
public class TblNotificationsEntry {
	private boolean bEmail;
	private boolean bEmail2;
	private boolean bEmail3;
	private boolean bEmail4;
	private boolean bMSNMessenger;
	private boolean bSNPPPager;
	private int idDeviceID;
	private int idGroupID;
	private int idRoomID;
	private int idStatusTypeID;
	private int idUserID;
	private int idUserGroupID;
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

	public void setIdDeviceID(int idDeviceID) {
		this.idDeviceID = idDeviceID;
	}

	public int getIdGroupID() {
		return idGroupID;
	}

	public void setIdGroupID(int idGroupID) {
		this.idGroupID = idGroupID;
	}

	public int getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(int idRoomID) {
		this.idRoomID = idRoomID;
	}

	public int getIdStatusTypeID() {
		return idStatusTypeID;
	}

	public void setIdStatusTypeID(int idStatusTypeID) {
		this.idStatusTypeID = idStatusTypeID;
	}

	public int getIdUserID() {
		return idUserID;
	}

	public void setIdUserID(int idUserID) {
		this.idUserID = idUserID;
	}

	public int getIdUserGroupID() {
		return idUserGroupID;
	}

	public void setIdUserGroupID(int idUserGroupID) {
		this.idUserGroupID = idUserGroupID;
	}

	public boolean getbEnabled() {
		return bEnabled;
	}

	public void setbEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}
}
