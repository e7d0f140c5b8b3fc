/*
 * Carries one tblPrestigeLevels source row, made of an enabled flag plus an id, a name and a
 * description, as plain fields with no validation.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblPrestigeLevels row.
 */
public class TblPrestigeLevelsEntry {
	/**
	 * Reads false through isbEnabled until setbEnabled is called, whereas the id and text fields
	 * start as null.
	 */
	private boolean bEnabled;
	private Integer idPrestigeID;
	private String txtDescription;
	private String txtName;

	public boolean isbEnabled() {
		return bEnabled;
	}

	public void setbEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}

	public Integer getIdPrestigeID() {
		return idPrestigeID;
	}

	public void setIdPrestigeID(Integer idPrestigeID) {
		this.idPrestigeID = idPrestigeID;
	}

	public String getTxtDescription() {
		return txtDescription;
	}

	public void setTxtDescription(String txtDescription) {
		this.txtDescription = txtDescription;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}
}
