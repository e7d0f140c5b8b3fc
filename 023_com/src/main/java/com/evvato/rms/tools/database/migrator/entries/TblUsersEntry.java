/*
 * Holds one user row as plain mutable fields, each read and written through a same-named getter
 * and setter with no validation or conversion. Every field is a boxed or reference type, so each
 * starts as null and stays null until its setter runs; callers must check for null before unboxing
 * the Boolean and Integer values. toString renders all fields into one bracketed line.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblUsersEntry {

	/**
	 * The getter and setter keep the field's lowercase first letter (getbDefaultAdmin), so the
	 * bean property name derived from them is bDefaultAdmin itself.
	 */
	private Boolean bDefaultAdmin;	
	private Boolean bDisabled;
	
	/**
	 * Four numbered Integer fields with identical getter and setter pairs; nothing here ties one
	 * to another or checks their values.
	 */
	private Integer idMessageBodyTypeID;
	private Integer idMessageBodyTypeID2;
	private Integer idMessageBodyTypeID3;
	private Integer idMessageBodyTypeID4;
	private Integer idSNPPProviderID;
	private Integer idUserID;
	
	/**
	 * Stored and returned exactly as given; this class does no hashing or encoding of it.
	 */
	private String memPassword;
	private String txtEmail;
	private String txtEmail2;
	private String txtEmail3;
	private String txtEmail4;
	private String txtFax;
	private String txtFirstName;
	private String txtLastName;
	private String txtMobile;
	private String txtMSNMessengerUser;
	private String txtPhone;
	private String txtSNPPPager;
	private String txtUserName;

	/**
	 * No range is checked; any Integer or null is accepted.
	 */
	private Integer notificationType;
	private Integer notificationDaysIncluded;
	
	/**
	 * These are java.sql.Date, whose toString prints only the year-month-day form, so the toString
	 * below shows no time of day for these two fields.
	 */
	private Date notificationStartTime;
	private Date notificationEndTime;
	
	public Boolean getbDefaultAdmin() {
		return bDefaultAdmin;
	}
	
	/**
	 * Plain assignment; passing null puts the flag back to its initial state.
	 */
	public void setbDefaultAdmin(Boolean bDefaultAdmin) {
		this.bDefaultAdmin = bDefaultAdmin;
	}
	
	public Boolean getbDisabled() {
		return bDisabled;
	}
	
	public void setbDisabled(Boolean bDisabled) {
		this.bDisabled = bDisabled;
	}
	
	public Integer getIdMessageBodyTypeID() {
		return idMessageBodyTypeID;
	}
	
	public void setIdMessageBodyTypeID(Integer idMessageBodyTypeID) {
		this.idMessageBodyTypeID = idMessageBodyTypeID;
	}
	
	public Integer getIdMessageBodyTypeID2() {
		return idMessageBodyTypeID2;
	}
	
	public void setIdMessageBodyTypeID2(Integer idMessageBodyTypeID2) {
		this.idMessageBodyTypeID2 = idMessageBodyTypeID2;
	}
	
	public Integer getIdMessageBodyTypeID3() {
		return idMessageBodyTypeID3;
	}
	
	public void setIdMessageBodyTypeID3(Integer idMessageBodyTypeID3) {
		this.idMessageBodyTypeID3 = idMessageBodyTypeID3;
	}
	
	public Integer getIdMessageBodyTypeID4() {
		return idMessageBodyTypeID4;
	}
	
	public void setIdMessageBodyTypeID4(Integer idMessageBodyTypeID4) {
		this.idMessageBodyTypeID4 = idMessageBodyTypeID4;
	}
	
	public Integer getIdSNPPProviderID() {
		return idSNPPProviderID;
	}
	
	public void setIdSNPPProviderID(Integer idSNPPProviderID) {
		this.idSNPPProviderID = idSNPPProviderID;
	}
	
	public Integer getIdUserID() {
		return idUserID;
	}
	
	/**
	 * Plain assignment with no uniqueness check; two entries may carry the same id.
	 */
	public void setIdUserID(Integer idUserID) {
		this.idUserID = idUserID;
	}
	
	public String getMemPassword() {
		return memPassword;
	}
	
	public void setMemPassword(String memPassword) {
		this.memPassword = memPassword;
	}
	
	/**
	 * Four separate email fields, each set on its own; none is checked for format or emptiness.
	 */
	public String getTxtEmail() {
		return txtEmail;
	}
	
	public void setTxtEmail(String txtEmail) {
		this.txtEmail = txtEmail;
	}
	
	public String getTxtEmail2() {
		return txtEmail2;
	}
	
	public void setTxtEmail2(String txtEmail2) {
		this.txtEmail2 = txtEmail2;
	}
	
	public String getTxtEmail3() {
		return txtEmail3;
	}
	
	public void setTxtEmail3(String txtEmail3) {
		this.txtEmail3 = txtEmail3;
	}
	
	public String getTxtEmail4() {
		return txtEmail4;
	}
	
	public void setTxtEmail4(String txtEmail4) {
		this.txtEmail4 = txtEmail4;
	}
	
	public String getTxtFax() {
		return txtFax;
	}
	
	public void setTxtFax(String txtFax) {
		this.txtFax = txtFax;
	}
	
	public String getTxtFirstName() {
		return txtFirstName;
	}
	
	public void setTxtFirstName(String txtFirstName) {
		this.txtFirstName = txtFirstName;
	}
	
	public String getTxtLastName() {
		return txtLastName;
	}
	
	public void setTxtLastName(String txtLastName) {
		this.txtLastName = txtLastName;
	}
	
	public String getTxtMobile() {
		return txtMobile;
	}
	
	public void setTxtMobile(String txtMobile) {
		this.txtMobile = txtMobile;
	}
	
	public String getTxtMSNMessengerUser() {
		return txtMSNMessengerUser;
	}
	
	public void setTxtMSNMessengerUser(String txtMSNMessengerUser) {
		this.txtMSNMessengerUser = txtMSNMessengerUser;
	}
	
	public String getTxtPhone() {
		return txtPhone;
	}
	
	public void setTxtPhone(String txtPhone) {
		this.txtPhone = txtPhone;
	}
	
	public String getTxtSNPPPager() {
		return txtSNPPPager;
	}
	
	public void setTxtSNPPPager(String txtSNPPPager) {
		this.txtSNPPPager = txtSNPPPager;
	}
	
	public String getTxtUserName() {
		return txtUserName;
	}
	
	public void setTxtUserName(String txtUserName) {
		this.txtUserName = txtUserName;
	}

	public Integer getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}

	public Integer getNotificationDaysIncluded() {
		return notificationDaysIncluded;
	}

	public void setNotificationDaysIncluded(Integer notificationDaysIncluded) {
		this.notificationDaysIncluded = notificationDaysIncluded;
	}

	/**
	 * Returns the stored reference itself, not a copy, so changes made through it show up in this
	 * entry.
	 */
	public Date getNotificationStartTime() {
		return notificationStartTime;
	}

	/**
	 * Keeps the caller's Date reference rather than copying it.
	 */
	public void setNotificationStartTime(Date notificationStartTime) {
		this.notificationStartTime = notificationStartTime;
	}

	public Date getNotificationEndTime() {
		return notificationEndTime;
	}

	public void setNotificationEndTime(Date notificationEndTime) {
		this.notificationEndTime = notificationEndTime;
	}

	/**
	 * Lists every field as name=value, with null fields printed as the text null by string
	 * concatenation. Fields appear in ASCII order of their names rather than declaration order, so
	 * the notification fields follow memPassword, and txtMSNMessengerUser precedes txtMobile
	 * because uppercase letters sort before lowercase.
	 */
	@Override
	public String toString() {
		return "TblUsersEntry [bDefaultAdmin=" + bDefaultAdmin + ", bDisabled="
				+ bDisabled + ", idMessageBodyTypeID=" + idMessageBodyTypeID
				+ ", idMessageBodyTypeID2=" + idMessageBodyTypeID2
				+ ", idMessageBodyTypeID3=" + idMessageBodyTypeID3
				+ ", idMessageBodyTypeID4=" + idMessageBodyTypeID4
				+ ", idSNPPProviderID=" + idSNPPProviderID + ", idUserID="
				+ idUserID + ", memPassword=" + memPassword
				+ ", notificationDaysIncluded=" + notificationDaysIncluded
				+ ", notificationEndTime=" + notificationEndTime
				+ ", notificationStartTime=" + notificationStartTime
				+ ", notificationType=" + notificationType + ", txtEmail="
				+ txtEmail + ", txtEmail2=" + txtEmail2 + ", txtEmail3="
				+ txtEmail3 + ", txtEmail4=" + txtEmail4 + ", txtFax=" + txtFax
				+ ", txtFirstName=" + txtFirstName + ", txtLastName="
				+ txtLastName + ", txtMSNMessengerUser=" + txtMSNMessengerUser
				+ ", txtMobile=" + txtMobile + ", txtPhone=" + txtPhone
				+ ", txtSNPPPager=" + txtSNPPPager + ", txtUserName="
				+ txtUserName + "]";
	}
}
