/*
 * Plain holder for the column values of one source tblNetLinxSystems row, filled field by field
 * through setters and read back through the getters that exist. No setter checks or changes its
 * value, so whatever the caller passes, null included, is kept as is. Every field whose name
 * starts with b is a primitive boolean, those starting with n or named idTimezoneID are Integer,
 * utcLastConnection is a Date and all others are String.
 */
package com.evvato.rms.tools.database.migrator.entries;
import java.util.Date;
/**
 * One source tblNetLinxSystems row.
 */
public class TblNetLinxSystemsEntry {
	/**
	 * Primitive booleans start as false, so a value never set and a false value look the same.
	 */
	private boolean bAssociative;
	private boolean bCommunicationActive;
	private boolean bDHCP;
	private boolean bHTTPSecurityEnabled;
	private boolean bICSPSecurityEnabled;
	private boolean bSupportsWelcomeImages;
	private boolean bTelnetSecurityEnabled;
	/**
	 * A String, unlike idTimezoneID which is an Integer.
	 */
	private String idNetLinxID;
	private Integer idTimezoneID;
	/**
	 * Plain Strings, so text of any length is held whole; the class sets no size limit.
	 */
	private String memConnectLinxFile;
	private String memG3ImageList;
	/**
	 * Integer wrappers keep a missing value as null, and an unboxing read of a null one throws
	 * NullPointerException.
	 */
	private Integer nConnectLinxChecksum;
	private Integer nHTTPPort;
	private Integer nICSPPort;
	private Integer nSocketIPPort;
	private Integer nSystemNumber;
	private Integer nTelnetPort;
	/**
	 * The txt fields are held as given, with no trimming or checks.
	 */
	private String txtCommModuleDescription;
	private String txtCommModuleVersion;
	private String txtConnectLinxRoot;
	private String txtControlURLPath;
	private String txtDNSList;
	private String txtFTPAddress;
	private String txtGateway;
	private String txtHostName;
	private String txtHTTPAddress;
	private String txtIPAddress;
	private String txtMACAddress;
	private String txtMasterType;
	private String txtMasterVersion;
	private String txtOwner;
	private String txtRoomLocation;
	private String txtRoomName;
	private String txtRoomUUID;
	private String txtSerialNumber;
	private String txtSocketIPAddress;
	private String txtSubnetMask;
	private String txtTelnetAddress;
	/**
	 * A java.util.Date holds only an instant; no zone is stored with it, whatever the name
	 * suggests.
	 */
	private Date utcLastConnection;

	/**
	 * Accessor names keep the field's lower-case first letter after set or get; by JavaBeans rules
	 * setbDHCP gives the property name bDHCP, which matches the field, since a name whose first
	 * letter is already lower case is left as it is.
	 */
	public void setbAssociative(boolean bAssociative) {
		this.bAssociative = bAssociative;
	}

	public void setbCommunicationActive(boolean bCommunicationActive) {
		this.bCommunicationActive = bCommunicationActive;
	}

	public void setbDHCP(boolean bDHCP) {
		this.bDHCP = bDHCP;
	}

	public void setbHTTPSecurityEnabled(boolean bHTTPSecurityEnabled) {
		this.bHTTPSecurityEnabled = bHTTPSecurityEnabled;
	}

	public void setbICSPSecurityEnabled(boolean bICSPSecurityEnabled) {
		this.bICSPSecurityEnabled = bICSPSecurityEnabled;
	}

	public void setbSupportsWelcomeImages(boolean bSupportsWelcomeImages) {
		this.bSupportsWelcomeImages = bSupportsWelcomeImages;
	}

	public void setbTelnetSecurityEnabled(boolean bTelnetSecurityEnabled) {
		this.bTelnetSecurityEnabled = bTelnetSecurityEnabled;
	}

	public String getIdNetLinxID() {
		return idNetLinxID;
	}

	public void setIdNetLinxID(String idNetLinxID) {
		this.idNetLinxID = idNetLinxID;
	}

	public void setIdTimezoneID(Integer idTimezoneID) {
		this.idTimezoneID = idTimezoneID;
	}

	public void setMemConnectLinxFile(String memConnectLinxFile) {
		this.memConnectLinxFile = memConnectLinxFile;
	}

	public void setMemG3ImageList(String memG3ImageList) {
		this.memG3ImageList = memG3ImageList;
	}

	/**
	 * Same rule for getters: getnHTTPPort gives the property nHTTPPort, so anything that matches
	 * properties to fields by name finds the field.
	 */
	public Integer getnConnectLinxChecksum() {
		return nConnectLinxChecksum;
	}

	public void setnConnectLinxChecksum(Integer nConnectLinxChecksum) {
		this.nConnectLinxChecksum = nConnectLinxChecksum;
	}

	public Integer getnHTTPPort() {
		return nHTTPPort;
	}

	public void setnHTTPPort(Integer nHTTPPort) {
		this.nHTTPPort = nHTTPPort;
	}

	public Integer getnICSPPort() {
		return nICSPPort;
	}

	public void setnICSPPort(Integer nICSPPort) {
		this.nICSPPort = nICSPPort;
	}

	public void setnSocketIPPort(Integer nSocketIPPort) {
		this.nSocketIPPort = nSocketIPPort;
	}

	public Integer getnSystemNumber() {
		return nSystemNumber;
	}

	public void setnSystemNumber(Integer nSystemNumber) {
		this.nSystemNumber = nSystemNumber;
	}

	public Integer getnTelnetPort() {
		return nTelnetPort;
	}

	public void setnTelnetPort(Integer nTelnetPort) {
		this.nTelnetPort = nTelnetPort;
	}

	public void setTxtCommModuleDescription(String txtCommModuleDescription) {
		this.txtCommModuleDescription = txtCommModuleDescription;
	}

	public String getTxtCommModuleVersion() {
		return txtCommModuleVersion;
	}

	public void setTxtCommModuleVersion(String txtCommModuleVersion) {
		this.txtCommModuleVersion = txtCommModuleVersion;
	}

	public void setTxtConnectLinxRoot(String txtConnectLinxRoot) {
		this.txtConnectLinxRoot = txtConnectLinxRoot;
	}

	public void setTxtControlURLPath(String txtControlURLPath) {
		this.txtControlURLPath = txtControlURLPath;
	}

	public void setTxtDNSList(String txtDNSList) {
		this.txtDNSList = txtDNSList;
	}

	public String getTxtFTPAddress() {
		return txtFTPAddress;
	}

	public void setTxtFTPAddress(String txtFTPAddress) {
		this.txtFTPAddress = txtFTPAddress;
	}

	public String getTxtGateway() {
		return txtGateway;
	}

	public void setTxtGateway(String txtGateway) {
		this.txtGateway = txtGateway;
	}

	public String getTxtHostName() {
		return txtHostName;
	}

	public void setTxtHostName(String txtHostName) {
		this.txtHostName = txtHostName;
	}

	public String getTxtHTTPAddress() {
		return txtHTTPAddress;
	}

	public void setTxtHTTPAddress(String txtHTTPAddress) {
		this.txtHTTPAddress = txtHTTPAddress;
	}

	public String getTxtIPAddress() {
		return txtIPAddress;
	}

	public void setTxtIPAddress(String txtIPAddress) {
		this.txtIPAddress = txtIPAddress;
	}

	public String getTxtMACAddress() {
		return txtMACAddress;
	}

	public void setTxtMACAddress(String txtMACAddress) {
		this.txtMACAddress = txtMACAddress;
	}

	public void setTxtMasterType(String txtMasterType) {
		this.txtMasterType = txtMasterType;
	}

	public String getTxtMasterVersion() {
		return txtMasterVersion;
	}

	public void setTxtMasterVersion(String txtMasterVersion) {
		this.txtMasterVersion = txtMasterVersion;
	}

	public void setTxtOwner(String txtOwner) {
		this.txtOwner = txtOwner;
	}

	public String getTxtRoomLocation() {
		return txtRoomLocation;
	}

	public void setTxtRoomLocation(String txtRoomLocation) {
		this.txtRoomLocation = txtRoomLocation;
	}

	public String getTxtRoomName() {
		return txtRoomName;
	}

	public void setTxtRoomName(String txtRoomName) {
		this.txtRoomName = txtRoomName;
	}

	public String getTxtRoomUUID() {
		return txtRoomUUID;
	}

	public void setTxtRoomUUID(String txtRoomUUID) {
		this.txtRoomUUID = txtRoomUUID;
	}

	public String getTxtSerialNumber() {
		return txtSerialNumber;
	}

	public void setTxtSerialNumber(String txtSerialNumber) {
		this.txtSerialNumber = txtSerialNumber;
	}

	public void setTxtSocketIPAddress(String txtSocketIPAddress) {
		this.txtSocketIPAddress = txtSocketIPAddress;
	}

	public String getTxtSubnetMask() {
		return txtSubnetMask;
	}

	public void setTxtSubnetMask(String txtSubnetMask) {
		this.txtSubnetMask = txtSubnetMask;
	}

	public String getTxtTelnetAddress() {
		return txtTelnetAddress;
	}

	public void setTxtTelnetAddress(String txtTelnetAddress) {
		this.txtTelnetAddress = txtTelnetAddress;
	}

	/**
	 * Stores the given Date reference itself, so later changes to that object show through this
	 * entry.
	 */
	public void setUtcLastConnection(Date utcLastConnection) {
		this.utcLastConnection = utcLastConnection;
	}
}
