package com.evvato.rms.tools.database.migrator.entries;
import java.util.Date;
/**
 * One source tblRooms row.
 */
public class TblRoomsEntry {
	private boolean bRoomIsSchedulable;
	private boolean bRoomIsUserSchedulable;
	private boolean bTrollFailure;
	private boolean bUseDaylightSaving;
	private int idGroupID;
	private int idModApptTemplateID;
	private String idNetLinxID;
	private int idNewApptTemplateID;
	private int idRoomID;
	private int idRoomPrestigeID;
	private int idTimezoneID;
	private int nNumberOfSeats;
	private String txtEquipmentList;
	private String txtMapURL;
	private String txtSchedulingPlugin;
	private String txtTrollFailure;
	private Date utcScheduleLastUpdated;
	private String txtName;
	private String phoneNumber;
	private int assetLicenseID;
	private int scheduleLicenseID;
	private String owner;
	private String location;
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

	public int getIdGroupID() {
		return idGroupID;
	}

	public void setIdGroupID(int idGroupID) {
		this.idGroupID = idGroupID;
	}

	public void setIdModApptTemplateID(int idModApptTemplateID) {
		this.idModApptTemplateID = idModApptTemplateID;
	}

	public String getIdNetLinxID() {
		return idNetLinxID;
	}

	public void setIdNetLinxID(String idNetLinxID) {
		this.idNetLinxID = idNetLinxID;
	}

	public void setIdNewApptTemplateID(int idNewApptTemplateID) {
		this.idNewApptTemplateID = idNewApptTemplateID;
	}

	public int getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(int idRoomID) {
		this.idRoomID = idRoomID;
	}

	public int getIdRoomPrestigeID() {
		return idRoomPrestigeID;
	}

	public void setIdRoomPrestigeID(int idRoomPrestigeID) {
		this.idRoomPrestigeID = idRoomPrestigeID;
	}

	public void setIdTimezoneID(int idTimezoneID) {
		this.idTimezoneID = idTimezoneID;
	}

	public int getnNumberOfSeats() {
		return nNumberOfSeats;
	}

	public void setnNumberOfSeats(int nNumberOfSeats) {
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

	public void setAssetLicenseID(int assetLicenseID) {
		this.assetLicenseID = assetLicenseID;
	}

	public void setScheduleLicenseID(int scheduleLicenseID) {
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
