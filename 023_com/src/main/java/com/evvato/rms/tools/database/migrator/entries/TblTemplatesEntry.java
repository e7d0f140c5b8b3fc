/*
 * Carries one tblTemplates source row: default and protected flags, the template and template-type
 * ids, a name and subject, and four body texts held as separate strings. Values are stored exactly
 * as set, and no body is derived from another or filled in when missing.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblTemplates row.
 */
public class TblTemplatesEntry {
	/**
	 * Both flags are primitives and read false until they are set. Their getters use a get prefix
	 * rather than is.
	 */
	private boolean bDefault;
	private boolean bProtected;
	private Integer idTemplateID;
	private Integer idTemplateTypeID;
	/**
	 * Each body variant is an independent String that stays null when it was never set, so a
	 * reader must handle null for each of the four on its own.
	 */
	private String memBodyHTML;
	private String memBodyLog;
	private String memBodyLong;
	private String memBodyShort;
	private String txtName;
	private String txtSubject;

	public boolean getbDefault() {
		return bDefault;
	}

	public void setbDefault(boolean bDefault) {
		this.bDefault = bDefault;
	}

	public boolean getbProtected() {
		return bProtected;
	}

	public void setbProtected(boolean bProtected) {
		this.bProtected = bProtected;
	}

	public Integer getIdTemplateID() {
		return idTemplateID;
	}

	public void setIdTemplateID(Integer idTemplateID) {
		this.idTemplateID = idTemplateID;
	}

	public Integer getIdTemplateTypeID() {
		return idTemplateTypeID;
	}

	public void setIdTemplateTypeID(Integer idTemplateTypeID) {
		this.idTemplateTypeID = idTemplateTypeID;
	}

	public void setMemBodyHTML(String memBodyHTML) {
		this.memBodyHTML = memBodyHTML;
	}

	public void setMemBodyLog(String memBodyLog) {
		this.memBodyLog = memBodyLog;
	}

	public String getMemBodyLong() {
		return memBodyLong;
	}

	public void setMemBodyLong(String memBodyLong) {
		this.memBodyLong = memBodyLong;
	}

	public String getMemBodyShort() {
		return memBodyShort;
	}

	public void setMemBodyShort(String memBodyShort) {
		this.memBodyShort = memBodyShort;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public String getTxtSubject() {
		return txtSubject;
	}

	public void setTxtSubject(String txtSubject) {
		this.txtSubject = txtSubject;
	}
}
