/*
 * Holds one joined row of parameter id, room id, change number and text, value text and timestamp
 * through plain getters and setters, with a toString listing every field.
 */
package com.evvato.rms.tools.database.migrator.entries.joins;

import java.sql.Date;

public class TblDeviceParameterValuesJoinEntry {

	/**
	 * All boxed, so each reads null until its setter runs.
	 */
	private Integer idParameterID;
	private Integer idRoomID;
	private Integer nChange;
	
	private String txtChange;	
	private String txtValue;

	/**
	 * java.sql.Date rather than java.util.Date; its toString, used below, prints only the
	 * year-month-day form.
	 */
	private Date utcDateTime;

	public Integer getIdParameterID() {
		return idParameterID;
	}

	public void setIdParameterID(Integer idParameterID) {
		this.idParameterID = idParameterID;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	/**
	 * Accessor names keep the lowercase n (getnChange), matching the field name as written.
	 */
	public Integer getnChange() {
		return nChange;
	}

	public void setnChange(Integer nChange) {
		this.nChange = nChange;
	}

	public String getTxtChange() {
		return txtChange;
	}

	public void setTxtChange(String txtChange) {
		this.txtChange = txtChange;
	}

	public String getTxtValue() {
		return txtValue;
	}

	public void setTxtValue(String txtValue) {
		this.txtValue = txtValue;
	}

	public Date getUtcDateTime() {
		return utcDateTime;
	}

	public void setUtcDateTime(Date utcDateTime) {
		this.utcDateTime = utcDateTime;
	}

	@Override
	public String toString() {
		return "TblDeviceParameterValuesJoinEntry [idParameterID="
				+ idParameterID + ", idRoomID=" + idRoomID + ", nChange="
				+ nChange + ", txtChange=" + txtChange + ", txtValue="
				+ txtValue + ", utcDateTime=" + utcDateTime + "]";
	}


}
