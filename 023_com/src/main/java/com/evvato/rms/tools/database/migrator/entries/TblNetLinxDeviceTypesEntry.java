/*
 * Mutable holder pairing an Integer id with a name; the no-argument constructor leaves both null
 * until set, and with no equals or hashCode, two instances with equal values are distinct keys.
 */
package com.evvato.rms.tools.database.migrator.entries;

public class TblNetLinxDeviceTypesEntry {
	private Integer idNetLinxDeviceTypeID;
	private String txtName;
	
	public TblNetLinxDeviceTypesEntry(){}

	public Integer getIdNetLinxDeviceTypeID() {
		return idNetLinxDeviceTypeID;
	}

	public void setIdNetLinxDeviceTypeID(Integer idNetLinxDeviceTypeID) {
		this.idNetLinxDeviceTypeID = idNetLinxDeviceTypeID;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}
}
