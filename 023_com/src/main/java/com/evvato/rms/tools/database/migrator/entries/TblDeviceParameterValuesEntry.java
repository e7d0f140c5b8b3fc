/*
 * Mutable holder for one value record made of device, parameter and room ids, a change count, two
 * text fields and three java.sql.Date timestamps. Each field has a plain getter and setter with no
 * checks, so an instance keeps whatever values callers set, in any order.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblDeviceParameterValuesEntry {
	/**
	 * Every field is a reference type and starts as null until its setter runs, so callers must
	 * handle null rather than expect zero, false or an empty string.
	 */
	private Date dtRoomDateTime;
	private Date dtServerDateTime;
	private Integer idDeviceID;
	private Integer idParameterID;
	private Integer idRoomID;
	private Integer nChange;
	private String txtChange;
	private String txtValue;
	private Date utcDateTime;
	/**
	 * Returns the same Date object the setter stored, not a copy; java.sql.Date is mutable, so a
	 * change made through either reference also changes this record.
	 */
	public Date getDtRoomDateTime() {
		return dtRoomDateTime;
	}
	public void setDtRoomDateTime(Date dtRoomDateTime) {
		this.dtRoomDateTime = dtRoomDateTime;
	}
	public Date getDtServerDateTime() {
		return dtServerDateTime;
	}
	public void setDtServerDateTime(Date dtServerDateTime) {
		this.dtServerDateTime = dtServerDateTime;
	}
	public Integer getIdDeviceID() {
		return idDeviceID;
	}
	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}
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
	
	
}
