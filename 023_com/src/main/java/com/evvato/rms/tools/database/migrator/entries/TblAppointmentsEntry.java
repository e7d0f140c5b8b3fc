/*
 * Holds the values of one record in 67 public boxed fields, each also reachable through a getter
 * and setter pair that returns or assigns it unchanged. A caller can fill an instance field by
 * field or through the accessors, and both routes write the same state. Nothing here checks one
 * value against another, derives values or copies the Date objects, so an instance reflects
 * exactly what was last assigned. With no constructor, equals, hashCode or toString declared,
 * instances compare by identity and print in Object's default form.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblAppointmentsEntry {
	/**
	 * The flags are Boolean rather than boolean, so each has a third state, null, when never set.
	 * Unboxing one directly, as in if (bAllDay), throws NullPointerException on null.
	 */
	public Boolean bAllDay;
	public Boolean bExecutePresetManually;
	public Boolean bExtendedAppoinment;
	public Boolean bManuallyEntered;
	public Boolean bOutdoorActivity;
	public Boolean bRecurring;
	/**
	 * The three dt-prefixed and five utc-prefixed fields are all java.sql.Date. This class does no
	 * time zone or format conversion between them.
	 */
	public Date dtEndTime;
	public Date dtRecurringEndTime;
	public Date dtStartTime;
	/**
	 * idAppointmentID and idParentAppointmentID are independent Integers, and no check stops a
	 * record from naming itself as its own parent.
	 */
	public Integer idAppointmentID;
	public Integer idParentAppointmentID;
	/**
	 * The idRec and nRec fields are stored as raw Integers with no interpretation here. No rule
	 * ties them to bRecurring, so a record with bRecurring false may still carry values in them.
	 */
	public Integer idRecDayInclusive;
	public Integer idRecDayIndex;
	public Integer idRecDaySelection;
	public Integer idRecurringEnd;
	public Integer idRecurringMode;
	public Integer idRecurringType;
	public Integer idRoomID;
	public Integer idSCHAppointmentID;
	/**
	 * The mem-prefixed and txt-prefixed fields are plain Strings with no length limit applied in
	 * this class, so a long value passes through unchanged.
	 */
	public String memAttending;
	public String memConnectLinxPreset;
	public String memDetails;
	public String memSCHAuxillary1;
	public String memSCHAuxillary2;
	public String memSCHAuxillary3;
	/**
	 * nDuration is never recomputed from dtStartTime and dtEndTime, so the three can disagree, and
	 * a zero, negative or null duration is stored as given.
	 */
	public Integer nDuration;
	public Integer nRecDayFrequency;
	public Integer nRecDaysIncluded;
	public Integer nRecDayValue;
	public Integer nRecMonthFrequency;
	public Integer nRecMonthValue;
	public Integer nRecurringOccurances;
	public Integer nRecWeekFrequency;
	/**
	 * The five nSCHAuxillary, five txtSCHAuxillary and three memSCHAuxillary slots have no meaning
	 * assigned in this class and are carried exactly as assigned.
	 */
	public Integer nSCHAuxillary1;
	public Integer nSCHAuxillary2;
	public Integer nSCHAuxillary3;
	public Integer nSCHAuxillary4;
	public Integer nSCHAuxillary5;
	public String txtG3WelcomeImage;
	public String txtLocation;
	public String txtOrganizerAddress;
	public String txtOrganizerName;
	public String txtPassword;
	public String txtRecurringPattern;
	public String txtSCHAuxillary1;
	public String txtSCHAuxillary2;
	public String txtSCHAuxillary3;
	public String txtSCHAuxillary4;
	public String txtSCHAuxillary5;
	public String txtSubject;
	public String txtWelcomeImage;
	public String txtWelcomeMessage1;
	public String txtWelcomeMessage2;
	public String txtWelcomeMessage3;
	public String txtWelcomeMessage4;
	public String txtWelcomeMessage5;
	public Date utcCreated;
	public Date utcEndTime;
	public Date utcLastTroll;
	public Date utcModified;
	public Date utcStartTime;
	/**
	 * The last six fields follow the same boxed, null-by-default pattern as the rest, and their
	 * accessors come last in the same order.
	 */
	public Integer idApptType;
	public String txtOrganizerUsername;
	public Integer idUserID;
	public Boolean bDisabled;
	public Integer idMacroID;
	public Boolean bNotifyNetLinx;
	
	
	
	//region get and set
	public Boolean getbAllDay() {
		return bAllDay;
	}

	/**
	 * Passing null is accepted and puts the flag back in its unknown state rather than false.
	 */
	public void setbAllDay(Boolean bAllDay) {
		this.bAllDay = bAllDay;
	}

	public Boolean getbExecutePresetManually() {
		return bExecutePresetManually;
	}

	public void setbExecutePresetManually(Boolean bExecutePresetManually) {
		this.bExecutePresetManually = bExecutePresetManually;
	}

	/**
	 * The spelling Appoinment is the same in the field, getter and setter, so any lookup by name
	 * must match it exactly.
	 */
	public Boolean getbExtendedAppoinment() {
		return bExtendedAppoinment;
	}

	public void setbExtendedAppoinment(Boolean bExtendedAppoinment) {
		this.bExtendedAppoinment = bExtendedAppoinment;
	}

	public Boolean getbManuallyEntered() {
		return bManuallyEntered;
	}

	public void setbManuallyEntered(Boolean bManuallyEntered) {
		this.bManuallyEntered = bManuallyEntered;
	}

	public Boolean getbOutdoorActivity() {
		return bOutdoorActivity;
	}

	public void setbOutdoorActivity(Boolean bOutdoorActivity) {
		this.bOutdoorActivity = bOutdoorActivity;
	}

	public Boolean getbRecurring() {
		return bRecurring;
	}

	public void setbRecurring(Boolean bRecurring) {
		this.bRecurring = bRecurring;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that changes it with setTime also
	 * changes this record's end time.
	 */
	public Date getDtEndTime() {
		return dtEndTime;
	}

	/**
	 * Stores the reference without comparing it to dtStartTime, so an end before the start is
	 * accepted.
	 */
	public void setDtEndTime(Date dtEndTime) {
		this.dtEndTime = dtEndTime;
	}

	public Date getDtRecurringEndTime() {
		return dtRecurringEndTime;
	}

	public void setDtRecurringEndTime(Date dtRecurringEndTime) {
		this.dtRecurringEndTime = dtRecurringEndTime;
	}

	public Date getDtStartTime() {
		return dtStartTime;
	}

	public void setDtStartTime(Date dtStartTime) {
		this.dtStartTime = dtStartTime;
	}

	/**
	 * Returns null until set, so assigning the result to an int unboxes it and throws
	 * NullPointerException in that case.
	 */
	public Integer getIdAppointmentID() {
		return idAppointmentID;
	}

	public void setIdAppointmentID(Integer idAppointmentID) {
		this.idAppointmentID = idAppointmentID;
	}

	public Integer getIdParentAppointmentID() {
		return idParentAppointmentID;
	}

	public void setIdParentAppointmentID(Integer idParentAppointmentID) {
		this.idParentAppointmentID = idParentAppointmentID;
	}

	public Integer getIdRecDayInclusive() {
		return idRecDayInclusive;
	}

	public void setIdRecDayInclusive(Integer idRecDayInclusive) {
		this.idRecDayInclusive = idRecDayInclusive;
	}

	public Integer getIdRecDayIndex() {
		return idRecDayIndex;
	}

	public void setIdRecDayIndex(Integer idRecDayIndex) {
		this.idRecDayIndex = idRecDayIndex;
	}

	public Integer getIdRecDaySelection() {
		return idRecDaySelection;
	}

	public void setIdRecDaySelection(Integer idRecDaySelection) {
		this.idRecDaySelection = idRecDaySelection;
	}

	public Integer getIdRecurringEnd() {
		return idRecurringEnd;
	}

	public void setIdRecurringEnd(Integer idRecurringEnd) {
		this.idRecurringEnd = idRecurringEnd;
	}

	public Integer getIdRecurringMode() {
		return idRecurringMode;
	}

	public void setIdRecurringMode(Integer idRecurringMode) {
		this.idRecurringMode = idRecurringMode;
	}

	public Integer getIdRecurringType() {
		return idRecurringType;
	}

	public void setIdRecurringType(Integer idRecurringType) {
		this.idRecurringType = idRecurringType;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	public Integer getIdSCHAppointmentID() {
		return idSCHAppointmentID;
	}

	public void setIdSCHAppointmentID(Integer idSCHAppointmentID) {
		this.idSCHAppointmentID = idSCHAppointmentID;
	}

	public String getMemAttending() {
		return memAttending;
	}

	public void setMemAttending(String memAttending) {
		this.memAttending = memAttending;
	}

	/**
	 * Returns the String as stored, and an empty string and null stay distinct because no
	 * normalisation is done.
	 */
	public String getMemConnectLinxPreset() {
		return memConnectLinxPreset;
	}

	public void setMemConnectLinxPreset(String memConnectLinxPreset) {
		this.memConnectLinxPreset = memConnectLinxPreset;
	}

	public String getMemDetails() {
		return memDetails;
	}

	public void setMemDetails(String memDetails) {
		this.memDetails = memDetails;
	}

	public String getMemSCHAuxillary1() {
		return memSCHAuxillary1;
	}

	public void setMemSCHAuxillary1(String memSCHAuxillary1) {
		this.memSCHAuxillary1 = memSCHAuxillary1;
	}

	public String getMemSCHAuxillary2() {
		return memSCHAuxillary2;
	}

	public void setMemSCHAuxillary2(String memSCHAuxillary2) {
		this.memSCHAuxillary2 = memSCHAuxillary2;
	}

	public String getMemSCHAuxillary3() {
		return memSCHAuxillary3;
	}

	public void setMemSCHAuxillary3(String memSCHAuxillary3) {
		this.memSCHAuxillary3 = memSCHAuxillary3;
	}

	/**
	 * The lower-case n after get maps to the property name nDuration under JavaBeans rules,
	 * matching the field.
	 */
	public Integer getnDuration() {
		return nDuration;
	}

	public void setnDuration(Integer nDuration) {
		this.nDuration = nDuration;
	}

	public Integer getnRecDayFrequency() {
		return nRecDayFrequency;
	}

	public void setnRecDayFrequency(Integer nRecDayFrequency) {
		this.nRecDayFrequency = nRecDayFrequency;
	}

	public Integer getnRecDaysIncluded() {
		return nRecDaysIncluded;
	}

	public void setnRecDaysIncluded(Integer nRecDaysIncluded) {
		this.nRecDaysIncluded = nRecDaysIncluded;
	}

	public Integer getnRecDayValue() {
		return nRecDayValue;
	}

	public void setnRecDayValue(Integer nRecDayValue) {
		this.nRecDayValue = nRecDayValue;
	}

	public Integer getnRecMonthFrequency() {
		return nRecMonthFrequency;
	}

	public void setnRecMonthFrequency(Integer nRecMonthFrequency) {
		this.nRecMonthFrequency = nRecMonthFrequency;
	}

	public Integer getnRecMonthValue() {
		return nRecMonthValue;
	}

	public void setnRecMonthValue(Integer nRecMonthValue) {
		this.nRecMonthValue = nRecMonthValue;
	}

	/**
	 * The spelling Occurances runs through the field, getter and setter alike, so reflection or
	 * mapping keyed on the name must use this exact form.
	 */
	public Integer getnRecurringOccurances() {
		return nRecurringOccurances;
	}

	public void setnRecurringOccurances(Integer nRecurringOccurances) {
		this.nRecurringOccurances = nRecurringOccurances;
	}

	public Integer getnRecWeekFrequency() {
		return nRecWeekFrequency;
	}

	public void setnRecWeekFrequency(Integer nRecWeekFrequency) {
		this.nRecWeekFrequency = nRecWeekFrequency;
	}

	/**
	 * Auxillary is spelled this way across all thirteen SCHAuxillary fields and their accessors.
	 */
	public Integer getnSCHAuxillary1() {
		return nSCHAuxillary1;
	}

	public void setnSCHAuxillary1(Integer nSCHAuxillary1) {
		this.nSCHAuxillary1 = nSCHAuxillary1;
	}

	public Integer getnSCHAuxillary2() {
		return nSCHAuxillary2;
	}

	public void setnSCHAuxillary2(Integer nSCHAuxillary2) {
		this.nSCHAuxillary2 = nSCHAuxillary2;
	}

	public Integer getnSCHAuxillary3() {
		return nSCHAuxillary3;
	}

	public void setnSCHAuxillary3(Integer nSCHAuxillary3) {
		this.nSCHAuxillary3 = nSCHAuxillary3;
	}

	public Integer getnSCHAuxillary4() {
		return nSCHAuxillary4;
	}

	public void setnSCHAuxillary4(Integer nSCHAuxillary4) {
		this.nSCHAuxillary4 = nSCHAuxillary4;
	}

	public Integer getnSCHAuxillary5() {
		return nSCHAuxillary5;
	}

	public void setnSCHAuxillary5(Integer nSCHAuxillary5) {
		this.nSCHAuxillary5 = nSCHAuxillary5;
	}

	/**
	 * txtG3WelcomeImage and txtWelcomeImage are separate fields, and neither falls back to the
	 * other when null.
	 */
	public String getTxtG3WelcomeImage() {
		return txtG3WelcomeImage;
	}

	public void setTxtG3WelcomeImage(String txtG3WelcomeImage) {
		this.txtG3WelcomeImage = txtG3WelcomeImage;
	}

	public String getTxtLocation() {
		return txtLocation;
	}

	public void setTxtLocation(String txtLocation) {
		this.txtLocation = txtLocation;
	}

	public String getTxtOrganizerAddress() {
		return txtOrganizerAddress;
	}

	public void setTxtOrganizerAddress(String txtOrganizerAddress) {
		this.txtOrganizerAddress = txtOrganizerAddress;
	}

	public String getTxtOrganizerName() {
		return txtOrganizerName;
	}

	public void setTxtOrganizerName(String txtOrganizerName) {
		this.txtOrganizerName = txtOrganizerName;
	}

	public String getTxtPassword() {
		return txtPassword;
	}

	public void setTxtPassword(String txtPassword) {
		this.txtPassword = txtPassword;
	}

	public String getTxtRecurringPattern() {
		return txtRecurringPattern;
	}

	public void setTxtRecurringPattern(String txtRecurringPattern) {
		this.txtRecurringPattern = txtRecurringPattern;
	}

	public String getTxtSCHAuxillary1() {
		return txtSCHAuxillary1;
	}

	public void setTxtSCHAuxillary1(String txtSCHAuxillary1) {
		this.txtSCHAuxillary1 = txtSCHAuxillary1;
	}

	public String getTxtSCHAuxillary2() {
		return txtSCHAuxillary2;
	}

	public void setTxtSCHAuxillary2(String txtSCHAuxillary2) {
		this.txtSCHAuxillary2 = txtSCHAuxillary2;
	}

	public String getTxtSCHAuxillary3() {
		return txtSCHAuxillary3;
	}

	public void setTxtSCHAuxillary3(String txtSCHAuxillary3) {
		this.txtSCHAuxillary3 = txtSCHAuxillary3;
	}

	public String getTxtSCHAuxillary4() {
		return txtSCHAuxillary4;
	}

	public void setTxtSCHAuxillary4(String txtSCHAuxillary4) {
		this.txtSCHAuxillary4 = txtSCHAuxillary4;
	}

	public String getTxtSCHAuxillary5() {
		return txtSCHAuxillary5;
	}

	public void setTxtSCHAuxillary5(String txtSCHAuxillary5) {
		this.txtSCHAuxillary5 = txtSCHAuxillary5;
	}

	public String getTxtSubject() {
		return txtSubject;
	}

	public void setTxtSubject(String txtSubject) {
		this.txtSubject = txtSubject;
	}

	public String getTxtWelcomeImage() {
		return txtWelcomeImage;
	}

	public void setTxtWelcomeImage(String txtWelcomeImage) {
		this.txtWelcomeImage = txtWelcomeImage;
	}

	/**
	 * The five welcome message fields are independent, so setting one neither shifts nor clears
	 * the others.
	 */
	public String getTxtWelcomeMessage1() {
		return txtWelcomeMessage1;
	}

	public void setTxtWelcomeMessage1(String txtWelcomeMessage1) {
		this.txtWelcomeMessage1 = txtWelcomeMessage1;
	}

	public String getTxtWelcomeMessage2() {
		return txtWelcomeMessage2;
	}

	public void setTxtWelcomeMessage2(String txtWelcomeMessage2) {
		this.txtWelcomeMessage2 = txtWelcomeMessage2;
	}

	public String getTxtWelcomeMessage3() {
		return txtWelcomeMessage3;
	}

	public void setTxtWelcomeMessage3(String txtWelcomeMessage3) {
		this.txtWelcomeMessage3 = txtWelcomeMessage3;
	}

	public String getTxtWelcomeMessage4() {
		return txtWelcomeMessage4;
	}

	public void setTxtWelcomeMessage4(String txtWelcomeMessage4) {
		this.txtWelcomeMessage4 = txtWelcomeMessage4;
	}

	public String getTxtWelcomeMessage5() {
		return txtWelcomeMessage5;
	}

	public void setTxtWelcomeMessage5(String txtWelcomeMessage5) {
		this.txtWelcomeMessage5 = txtWelcomeMessage5;
	}

	public Date getUtcCreated() {
		return utcCreated;
	}

	public void setUtcCreated(Date utcCreated) {
		this.utcCreated = utcCreated;
	}

	public Date getUtcEndTime() {
		return utcEndTime;
	}

	public void setUtcEndTime(Date utcEndTime) {
		this.utcEndTime = utcEndTime;
	}

	/**
	 * Like the other utc getters, returns the stored java.sql.Date as is, so any time zone meaning
	 * rests on whoever set it.
	 */
	public Date getUtcLastTroll() {
		return utcLastTroll;
	}

	public void setUtcLastTroll(Date utcLastTroll) {
		this.utcLastTroll = utcLastTroll;
	}

	public Date getUtcModified() {
		return utcModified;
	}

	public void setUtcModified(Date utcModified) {
		this.utcModified = utcModified;
	}

	public Date getUtcStartTime() {
		return utcStartTime;
	}

	/**
	 * No link is kept with dtStartTime, so updating one leaves the other unchanged.
	 */
	public void setUtcStartTime(Date utcStartTime) {
		this.utcStartTime = utcStartTime;
	}

	/**
	 * idApptType is held as a raw Integer, and which values are valid is not checked here.
	 */
	public Integer getIdApptType() {
		return idApptType;
	}

	public void setIdApptType(Integer idApptType) {
		this.idApptType = idApptType;
	}

	public String getTxtOrganizerUsername() {
		return txtOrganizerUsername;
	}

	public void setTxtOrganizerUsername(String txtOrganizerUsername) {
		this.txtOrganizerUsername = txtOrganizerUsername;
	}

	public Integer getIdUserID() {
		return idUserID;
	}

	public void setIdUserID(Integer idUserID) {
		this.idUserID = idUserID;
	}

	/**
	 * Because it returns Boolean, a test such as if (entry.getbDisabled()) throws
	 * NullPointerException when the value was never set.
	 */
	public Boolean getbDisabled() {
		return bDisabled;
	}

	public void setbDisabled(Boolean bDisabled) {
		this.bDisabled = bDisabled;
	}

	public Integer getIdMacroID() {
		return idMacroID;
	}

	public void setIdMacroID(Integer idMacroID) {
		this.idMacroID = idMacroID;
	}

	/**
	 * The last accessor pair follows the same null-by-default Boolean rule as the other flags.
	 */
	public Boolean getbNotifyNetLinx() {
		return bNotifyNetLinx;
	}

	public void setbNotifyNetLinx(Boolean bNotifyNetLinx) {
		this.bNotifyNetLinx = bNotifyNetLinx;
	}
	//endregion
}
