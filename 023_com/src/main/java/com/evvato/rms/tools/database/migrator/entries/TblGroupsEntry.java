/*
 * Mutable holder for a group record: its own id, a parent group id and a name. The no-argument
 * constructor leaves all three null until the setters run, and nothing checks that the parent id
 * differs from the group's own id.
 */
package com.evvato.rms.tools.database.migrator.entries;

public class TblGroupsEntry {
	private Integer idGroupID;
	private Integer idParentGroupID;
	private String txtName;
	
	public TblGroupsEntry(){}
	
	public Integer getIdGroupID() {
		return idGroupID;
	}
	public void setIdGroupID(Integer idGroupID) {
		this.idGroupID = idGroupID;
	}
	public Integer getIdParentGroupID() {
		return idParentGroupID;
	}
	public void setIdParentGroupID(Integer idParentGroupID) {
		this.idParentGroupID = idParentGroupID;
	}
	public String getTxtName() {
		return txtName;
	}
	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}
}
