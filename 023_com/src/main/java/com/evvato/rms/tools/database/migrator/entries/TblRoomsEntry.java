/*
 * Carries one tblRooms source row as plain fields: scheduling and daylight-saving flags,
 * references to the group, templates, prestige level and timezone, a seat count, descriptive
 * texts, a last-update time and licence ids. Each setter stores its value as given, with no checks
 * or conversion, and each getter returns the stored value unchanged. The primitive flags and the
 * boxed references behave differently when a value was never set: the flags read false, while the
 * references read null.
 */
package com.evvato.rms.tools.database.migrator.entries;
import java.util.Date;
/**
 * One source tblRooms row.
 */
public class TblRoomsEntry {
	/**
	 * Primitive flags default to false, so a row whose flag was never set reads the same as one
	 * explicitly set to false.
	 */
	private boolean bRoomIsSchedulable;
	private boolean bRoomIsUserSchedulable;
	private boolean bTrollFailure;
	private boolean bUseDaylightSaving;
	/**
	 * Id references are boxed Integer. A null one means no value was set, so any code that unboxes
	 * it must test for null first or it gets a NullPointerException.
	 */
	private Integer idGroupID;
	private Integer idModApptTemplateID;
	/**
	 * Unlike the other id fields this one is a String, so it is stored as text with no numeric
	 * parsing, and two of them are equal only by equals, not by ==.
	 */
	private String idNetLinxID;
	private Integer idNewApptTemplateID;
	private Integer idRoomID;
	private Integer idRoomPrestigeID;
	private Integer idTimezoneID;
	/**
	 * The seat count is boxed, so null (never set) stays distinct from a recorded count of zero.
	 */
	private Integer nNumberOfSeats;
	private String txtEquipmentList;
	private String txtMapURL;
	private String txtSchedulingPlugin;
	private String txtTrollFailure;
	/**
	 * java.util.Date is mutable and the setter keeps the caller's own instance, so changing that
	 * Date afterwards also changes the value held here.
	 */
	private Date utcScheduleLastUpdated;
	private String txtName;
	private String phoneNumber;
	/**
	 * Both licence ids are boxed like the other references and so may be null.
	 */
	private Integer assetLicenseID;
	private Integer scheduleLicenseID;
	private String owner;
	private String location;
	/**
	 * This flag is set on its own and does not follow bTrollFailure or txtTrollFailure; each of
	 * the three keeps whatever value it was last given.
	 */
	private boolean bTrolled;

	public void setbRoomIsSchedulable(boolean bRoomIsSchedulable) {
		this.bRoomIsSchedulable = bRoomIsSchedulable;
	}

	public void setbRoomIsUserSchedulable(boolean bRoomIsUserSchedulable) {
		this.bRoomIsUserSchedulable = bRoomIsUserSchedulable;
	}

	public void setbTrollFailure(boolean bTrollFailure) {
		this.bTrollFailure = bTrollFailure;
	}

	public void setbUseDaylightSaving(boolean bUseDaylightSaving) {
		this.bUseDaylightSaving = bUseDaylightSaving;
	}

	public Integer getIdGroupID() {
		return idGroupID;
	}

	public void setIdGroupID(Integer idGroupID) {
		this.idGroupID = idGroupID;
	}

	public void setIdModApptTemplateID(Integer idModApptTemplateID) {
		this.idModApptTemplateID = idModApptTemplateID;
	}

	public String getIdNetLinxID() {
		return idNetLinxID;
	}

	public void setIdNetLinxID(String idNetLinxID) {
		this.idNetLinxID = idNetLinxID;
	}

	public void setIdNewApptTemplateID(Integer idNewApptTemplateID) {
		this.idNewApptTemplateID = idNewApptTemplateID;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	public Integer getIdRoomPrestigeID() {
		return idRoomPrestigeID;
	}

	public void setIdRoomPrestigeID(Integer idRoomPrestigeID) {
		this.idRoomPrestigeID = idRoomPrestigeID;
	}

	public void setIdTimezoneID(Integer idTimezoneID) {
		this.idTimezoneID = idTimezoneID;
	}

	public Integer getnNumberOfSeats() {
		return nNumberOfSeats;
	}

	public void setnNumberOfSeats(Integer nNumberOfSeats) {
		this.nNumberOfSeats = nNumberOfSeats;
	}

	public void setTxtEquipmentList(String txtEquipmentList) {
		this.txtEquipmentList = txtEquipmentList;
	}

	public String getTxtMapURL() {
		return txtMapURL;
	}

	public void setTxtMapURL(String txtMapURL) {
		this.txtMapURL = txtMapURL;
	}

	public void setTxtSchedulingPlugin(String txtSchedulingPlugin) {
		this.txtSchedulingPlugin = txtSchedulingPlugin;
	}

	public void setTxtTrollFailure(String txtTrollFailure) {
		this.txtTrollFailure = txtTrollFailure;
	}

	public void setUtcScheduleLastUpdated(Date utcScheduleLastUpdated) {
		this.utcScheduleLastUpdated = utcScheduleLastUpdated;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setAssetLicenseID(Integer assetLicenseID) {
		this.assetLicenseID = assetLicenseID;
	}

	public void setScheduleLicenseID(Integer scheduleLicenseID) {
		this.scheduleLicenseID = scheduleLicenseID;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setbTrolled(boolean bTrolled) {
		this.bTrolled = bTrolled;
	}
}
