/*
 * Mutable holder for one license record: client and server ids, a license type and count, a
 * certificate number, an authentication key, a date, a reserved text and a Short valid field. Each
 * field has a plain getter and setter with no checks, and all start as null.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblLicenseClientEntry {
	private Integer clientID;
	private Integer serverID;
	private Integer licenseType;
	private String certificateNumber;
	private Integer licenseCount;
	/**
	 * authenticationKey is stored and returned as given; with no toString override here, printing
	 * an instance shows only its class name and hash code, not this or any other field.
	 */
	private String authenticationKey;
	private Date licenseDate;
	private String reserved;
	/**
	 * valid is a boxed Short, so it can be null as well as any short value; this class gives no
	 * meaning to particular values and does not check them.
	 */
	private Short valid;
	
	public Integer getClientID() {
		return clientID;
	}
	public void setClientID(Integer clientID) {
		this.clientID = clientID;
	}
	public Integer getServerID() {
		return serverID;
	}
	public void setServerID(Integer serverID) {
		this.serverID = serverID;
	}
	public Integer getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(Integer licenseType) {
		this.licenseType = licenseType;
	}
	public String getCertificateNumber() {
		return certificateNumber;
	}
	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}
	public Integer getLicenseCount() {
		return licenseCount;
	}
	public void setLicenseCount(Integer licenseCount) {
		this.licenseCount = licenseCount;
	}
	public String getAuthenticationKey() {
		return authenticationKey;
	}
	public void setAuthenticationKey(String authenticationKey) {
		this.authenticationKey = authenticationKey;
	}
	public Date getLicenseDate() {
		return licenseDate;
	}
	public void setLicenseDate(Date licenseDate) {
		this.licenseDate = licenseDate;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public Short getValid() {
		return valid;
	}
	public void setValid(Short valid) {
		this.valid = valid;
	}
}
