/*
 * Holds one record's six values in a plain mutable object. The fields are public and also have
 * matching getters and setters, so a direct field write and a setter call change the same state,
 * with no checks. toString renders all six values on one line.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class DeviceLocationHistoryEntry {
	/**
	 * Every field is a boxed type that stays null until set, so a reader must allow for null
	 * rather than expect a primitive default.
	 */
	public Long deviceLocationHistoryID;
	public Integer idDeviceID;


	public Integer idRoomID;
	public Date timeIn;
	public Date timeOut;
	public Boolean rfidAutomatedRelocation;

	public Long getDeviceLocationHistoryID() {
		return deviceLocationHistoryID;
	}

	public void setDeviceLocationHistoryID(Long deviceLocationHistoryID) {
		this.deviceLocationHistoryID = deviceLocationHistoryID;
	}

	public Integer getIdDeviceID() {
		return idDeviceID;
	}

	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	public Date getTimeIn() {
		return timeIn;
	}

	public void setTimeIn(Date timeIn) {
		this.timeIn = timeIn;
	}

	public Date getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(Date timeOut) {
		this.timeOut = timeOut;
	}

	public Boolean getRfidAutomatedRelocation() {
		return rfidAutomatedRelocation;
	}

	public void setRfidAutomatedRelocation(Boolean rfidAutomatedRelocation) {
		this.rfidAutomatedRelocation = rfidAutomatedRelocation;
	}

	@Override
	public String toString() {
		// Concatenation turns a null field into the text null, and java.sql.Date prints only
		// year-month-day, so the time of day in timeIn or timeOut does not appear.
		return "DeviceLocationHistoryEntry [deviceLocationHistoryID="
				+ deviceLocationHistoryID + ", idDeviceID=" + idDeviceID
				+ ", idRoomID=" + idRoomID + ", timeIn=" + timeIn
				+ ", timeOut=" + timeOut + ", rfidAutomatedRelocation="
				+ rfidAutomatedRelocation + "]";
	}
}
