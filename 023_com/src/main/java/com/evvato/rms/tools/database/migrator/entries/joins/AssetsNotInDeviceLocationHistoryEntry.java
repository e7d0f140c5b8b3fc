/*
 * Holds one row of device id, room id and name, with a no-argument constructor, a getter and
 * setter per field, and a toString listing all three.
 */
package com.evvato.rms.tools.database.migrator.entries.joins;

public class AssetsNotInDeviceLocationHistoryEntry {

	/**
	 * Primitive ints, so they read 0 rather than null until set.
	 */
	private int idDeviceID;
	private int idRoomID;
	private String txtName;
	
	public AssetsNotInDeviceLocationHistoryEntry() {}
	
	public void setIdDeviceID(int idDeviceID) {
		this.idDeviceID = idDeviceID;
	}

	public int getIdDeviceID() {
		return idDeviceID;
	}
	
	public void setIdRoomID(int idRoomID) {
		this.idRoomID = idRoomID;
	}

	public int getIdRoomID() {
		return idRoomID;
	}
	
	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public String getTxtName() {
		return txtName;
	}

	@Override
	public String toString() {
		return "AssetsNotInDeviceLocationHistoryEntry [idDeviceID="
				+ idDeviceID + ", idRoomID=" + idRoomID + ", txtName="
				+ txtName + "]";
	}
}
