/*
 * Mutable holder for one log record: three java.sql.Date timestamps, device, parameter, room and
 * status ids, and three text fields, each with a plain getter and setter. Nothing validates or
 * links the fields, so a caller can fill any subset and leave the rest null. Its only behaviour
 * beyond storage is a toString that prints every field by name, which makes an instance readable
 * in log or console output.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblInternalLogEntriesEntry {
	private Date dtRoomDateTime;
	private Date dtServerDateTime;
	private Integer idDeviceID;
	private Integer idParameterID;
	private Integer idRoomID;
	private Integer idStatusTypeID;
	/**
	 * memAnnotation, memText and txtValue are plain Strings; this class places no limit on their
	 * length or content and stores them as passed.
	 */
	private String memAnnotation;
	private String memText;
	private String txtValue;
	private Date utcDateTime;
	
	/**
	 * Getters return the stored reference, so a caller that mutates a returned java.sql.Date also
	 * changes this record.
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
	public Integer getIdStatusTypeID() {
		return idStatusTypeID;
	}
	public void setIdStatusTypeID(Integer idStatusTypeID) {
		this.idStatusTypeID = idStatusTypeID;
	}
	public String getMemAnnotation() {
		return memAnnotation;
	}
	public void setMemAnnotation(String memAnnotation) {
		this.memAnnotation = memAnnotation;
	}
	public String getMemText() {
		return memText;
	}
	public void setMemText(String memText) {
		this.memText = memText;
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
	
	/**
	 * Plain string concatenation prints each unset field as "null"; the dates use java.sql.Date's
	 * toString, which shows only year, month and day, so a time part in the value does not appear.
	 * A field added to the class appears here only if it is added to this expression by hand.
	 */
	@Override
	public String toString() {
		return "TblInternalLogEntriesEntry [dtRoomDateTime=" + dtRoomDateTime + ", dtServerDateTime=" + dtServerDateTime
				+ ", idDeviceID=" + idDeviceID + ", idParameterID=" + idParameterID + ", idRoomID=" + idRoomID
				+ ", idStatusTypeID=" + idStatusTypeID + ", memAnnotation=" + memAnnotation + ", memText=" + memText
				+ ", txtValue=" + txtValue + ", utcDateTime=" + utcDateTime + "]";
	}	
	
	
}
