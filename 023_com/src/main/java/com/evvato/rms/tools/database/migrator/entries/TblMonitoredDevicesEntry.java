/*
 * Mutable holder for one device record with twenty-two fields: four bGenerate flags, six Integer
 * ids, ten text fields, a last-update date and a bUnmanagedDevice flag. Each field has a plain
 * getter and setter with no checks, so values are stored exactly as passed and unset fields stay
 * null. The toString override prints every field by name in declaration order, which is the only
 * behaviour beyond storage. There is no equals or hashCode, so two instances with the same values
 * are still distinct objects in sets and map keys.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblMonitoredDevicesEntry {
	/**
	 * The flags are Boolean rather than boolean, so null is a third state distinct from false, and
	 * unboxing an unset flag throws NullPointerException.
	 */
	private Boolean bGenerateInternalLog;
	private Boolean bGenerateSNMP;
	private Boolean bGenerateSyslog;	
	private Boolean bGenerateWindowsLog;
	private Integer idDeviceID;
	/**
	 * These ids are plain Integer values; the class does not check them against
	 * TblNetLinxDeviceTypesEntry or any other record, so an id with no matching record is kept as
	 * given.
	 */
	private Integer idNetLinxDeviceAddressTypeID;
	private Integer idNetLinxDeviceTypeID;
	private Integer idRoomID;
	private Integer idTemplateIDIn;
	private Integer idTemplateIDOut;
	/**
	 * The ten text fields are plain Strings with no length, format or emptiness checks here; an
	 * empty string and null are stored as two different values.
	 */
	private String txtDescription;
	private String txtDPS;
	private String txtManualURL;
	private String txtManufacturer;
	private String txtModel;
	private String txtName;
	private String txtNetLinkDeviceAddress;
	private String txtNetLinxDeviceSerialNumber;
	private String txtNetLinxDeviceVersion;
	private String txtSerialNumber;
	private Date utcLastUpdate;
	/**
	 * bUnmanagedDevice is declared after utcLastUpdate, and toString prints it last to match that
	 * order.
	 */
	private Boolean bUnmanagedDevice;
	
	public Boolean getbGenerateInternalLog() {
		return bGenerateInternalLog;
	}
	public void setbGenerateInternalLog(Boolean bGenerateInternalLog) {
		this.bGenerateInternalLog = bGenerateInternalLog;
	}
	public Boolean getbGenerateSNMP() {
		return bGenerateSNMP;
	}
	public void setbGenerateSNMP(Boolean bGenerateSNMP) {
		this.bGenerateSNMP = bGenerateSNMP;
	}
	public Boolean getbGenerateSyslog() {
		return bGenerateSyslog;
	}
	public void setbGenerateSyslog(Boolean bGenerateSyslog) {
		this.bGenerateSyslog = bGenerateSyslog;
	}
	public Boolean getbGenerateWindowsLog() {
		return bGenerateWindowsLog;
	}
	public void setbGenerateWindowsLog(Boolean bGenerateWindowsLog) {
		this.bGenerateWindowsLog = bGenerateWindowsLog;
	}
	public Integer getIdDeviceID() {
		return idDeviceID;
	}
	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}
	public Integer getIdNetLinxDeviceAddressTypeID() {
		return idNetLinxDeviceAddressTypeID;
	}
	public void setIdNetLinxDeviceAddressTypeID(Integer idNetLinxDeviceAddressTypeID) {
		this.idNetLinxDeviceAddressTypeID = idNetLinxDeviceAddressTypeID;
	}
	public Integer getIdNetLinxDeviceTypeID() {
		return idNetLinxDeviceTypeID;
	}
	public void setIdNetLinxDeviceTypeID(Integer idNetLinxDeviceTypeID) {
		this.idNetLinxDeviceTypeID = idNetLinxDeviceTypeID;
	}
	public Integer getIdRoomID() {
		return idRoomID;
	}
	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}
	public Integer getIdTemplateIDIn() {
		return idTemplateIDIn;
	}
	public void setIdTemplateIDIn(Integer idTemplateIDIn) {
		this.idTemplateIDIn = idTemplateIDIn;
	}
	public Integer getIdTemplateIDOut() {
		return idTemplateIDOut;
	}
	public void setIdTemplateIDOut(Integer idTemplateIDOut) {
		this.idTemplateIDOut = idTemplateIDOut;
	}
	public String getTxtDescription() {
		return txtDescription;
	}
	public void setTxtDescription(String txtDescription) {
		this.txtDescription = txtDescription;
	}
	public String getTxtDPS() {
		return txtDPS;
	}
	public void setTxtDPS(String txtDPS) {
		this.txtDPS = txtDPS;
	}
	public String getTxtManualURL() {
		return txtManualURL;
	}
	public void setTxtManualURL(String txtManualURL) {
		this.txtManualURL = txtManualURL;
	}
	public String getTxtManufacturer() {
		return txtManufacturer;
	}
	public void setTxtManufacturer(String txtManufacturer) {
		this.txtManufacturer = txtManufacturer;
	}
	public String getTxtModel() {
		return txtModel;
	}
	public void setTxtModel(String txtModel) {
		this.txtModel = txtModel;
	}
	public String getTxtName() {
		return txtName;
	}
	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}
	public String getTxtNetLinkDeviceAddress() {
		return txtNetLinkDeviceAddress;
	}
	public void setTxtNetLinkDeviceAddress(String txtNetLinkDeviceAddress) {
		this.txtNetLinkDeviceAddress = txtNetLinkDeviceAddress;
	}
	public String getTxtNetLinxDeviceSerialNumber() {
		return txtNetLinxDeviceSerialNumber;
	}
	public void setTxtNetLinxDeviceSerialNumber(String txtNetLinxDeviceSerialNumber) {
		this.txtNetLinxDeviceSerialNumber = txtNetLinxDeviceSerialNumber;
	}
	public String getTxtNetLinxDeviceVersion() {
		return txtNetLinxDeviceVersion;
	}
	public void setTxtNetLinxDeviceVersion(String txtNetLinxDeviceVersion) {
		this.txtNetLinxDeviceVersion = txtNetLinxDeviceVersion;
	}
	public String getTxtSerialNumber() {
		return txtSerialNumber;
	}
	public void setTxtSerialNumber(String txtSerialNumber) {
		this.txtSerialNumber = txtSerialNumber;
	}
	/**
	 * The Date getter and setter hand over the same mutable java.sql.Date object with no copy, so
	 * a later change by a caller also shows in this record.
	 */
	public Date getUtcLastUpdate() {
		return utcLastUpdate;
	}
	public void setUtcLastUpdate(Date utcLastUpdate) {
		this.utcLastUpdate = utcLastUpdate;
	}
	public Boolean getbUnmanagedDevice() {
		return bUnmanagedDevice;
	}
	public void setbUnmanagedDevice(Boolean bUnmanagedDevice) {
		this.bUnmanagedDevice = bUnmanagedDevice;
	}
	/**
	 * Unset fields print as "null"; utcLastUpdate uses java.sql.Date's toString, which shows only
	 * year, month and day. The field order in the output follows declaration order, and a new
	 * field appears here only if it is added to this expression by hand.
	 */
	@Override
	public String toString() {
		return "TblMonitoredDevicesEntry [bGenerateInternalLog=" + bGenerateInternalLog + ", bGenerateSNMP="
				+ bGenerateSNMP + ", bGenerateSyslog=" + bGenerateSyslog + ", bGenerateWindowsLog=" + bGenerateWindowsLog
				+ ", idDeviceID=" + idDeviceID + ", idNetLinxDeviceAddressTypeID=" + idNetLinxDeviceAddressTypeID
				+ ", idNetLinxDeviceTypeID=" + idNetLinxDeviceTypeID + ", idRoomID=" + idRoomID + ", idTemplateIDIn="
				+ idTemplateIDIn + ", idTemplateIDOut=" + idTemplateIDOut + ", txtDescription=" + txtDescription
				+ ", txtDPS=" + txtDPS + ", txtManualURL=" + txtManualURL + ", txtManufacturer=" + txtManufacturer
				+ ", txtModel=" + txtModel + ", txtName=" + txtName + ", txtNetLinkDeviceAddress="
				+ txtNetLinkDeviceAddress + ", txtNetLinxDeviceSerialNumber=" + txtNetLinxDeviceSerialNumber
				+ ", txtNetLinxDeviceVersion=" + txtNetLinxDeviceVersion + ", txtSerialNumber=" + txtSerialNumber
				+ ", utcLastUpdate=" + utcLastUpdate + ", bUnmanagedDevice=" + bUnmanagedDevice + "]";
	}
}
