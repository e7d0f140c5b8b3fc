/*
 * Holds one joined row: a device name, a txtDPS string, a room id and a nested
 * TblDeviceParametersEntry exposed as a public field.
 */
package com.evvato.rms.tools.database.migrator.entries.joins;

import com.evvato.rms.tools.database.migrator.entries.TblDeviceParametersEntry;

public class TblDeviceParameterJoinEntry {

	private String deviceName;
	private String txtDPS;
	private int idRoomID;
	/**
	 * Public and created eagerly, so callers fill its fields directly and it is never null unless
	 * reassigned; toString embeds its own toString.
	 */
	public TblDeviceParametersEntry parameter = new TblDeviceParametersEntry();

	public TblDeviceParameterJoinEntry() {
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setTxtDPS(String txtDPS) {
		this.txtDPS = txtDPS;
	}

	public String getTxtDPS() {
		return txtDPS;
	}

	public void setIdRoomID(int idRoomID) {
		this.idRoomID = idRoomID;
	}

	public int getIdRoomID() {
		return idRoomID;
	}

	@Override
	public String toString() {
		return "TblDeviceParameterJoinEntry [deviceName=" + deviceName
				+ ", txtDPS=" + txtDPS + ", idRoomID=" + idRoomID
				+ ", parameter=" + parameter + "]";
	}
}
