/*
 * Mutable holder for one parameter record with twenty-six fields: Boolean flags, Integer ids and
 * bounds, String text values, two java.sql.Date values and two macro flag-and-id pairs. Each field
 * has only a getter and setter with no checks and no link between fields, so an instance keeps
 * whatever mix of set and null values its callers leave. There is no constructor, equals, hashCode
 * or toString, so the default Object versions apply: two instances with equal values are still
 * distinct, and printing one shows its class name and hash code rather than its fields.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class TblDeviceParametersEntry {
	/**
	 * The flags are Boolean rather than boolean, so an unset flag reads as null, and unboxing it
	 * into a primitive, as in an if test, throws NullPointerException.
	 */
	private Boolean bCanReset;
	private Boolean bNotifyThresholdReturn;
	private Boolean bStockParameter;
	private Boolean bThresholdTriggered;
	private Boolean bTrackChanges;
	private Date dtLastReset;
	private Integer idDeviceID;
	private Integer idParameterID;
	private Integer idParameterTypeID;
	private Integer idStatusTypeID;
	private Integer idTemplateIDIn;
	private Integer idTemplateIDOut;
	private Integer idThresholdCompareID;
	/**
	 * nMax and nMin are stored independently; nothing here checks that both are set or that nMin
	 * is not greater than nMax, so a pair such as 10 and 20 in the wrong order is kept as given.
	 */
	private Integer nMax;
	private Integer nMin;
	private String txtEnum;
	private String txtName;
	private String txtResetValue;
	/**
	 * txtThreshold, txtResetValue and txtValue are all Strings, so comparing them with nMin or
	 * nMax would first need a numeric parse, and this class does none.
	 */
	private String txtThreshold;
	private String txtUnits;
	private String txtValue;
	private Date utcLastUpdate;
	
	/**
	 * The alert pair and the advise pair are each a flag and an id set separately; the class does
	 * not tie them, so for example alertMacroAll can be true while alertMacroID also holds a
	 * value.
	 */
	private Boolean alertMacroAll;
	private Integer alertMacroID;
	
	private Boolean adviseMacroAll;
	private Integer adviseMacroID;	
	
	/**
	 * Accessor names keep the lower-case prefix of the field after get or set, as in getbCanReset
	 * and setnMax, and callers must use these exact names.
	 */
	public Boolean getbCanReset() {
		return bCanReset;
	}
	public void setbCanReset(Boolean bCanReset) {
		this.bCanReset = bCanReset;
	}
	public Boolean getbNotifyThresholdReturn() {
		return bNotifyThresholdReturn;
	}
	public void setbNotifyThresholdReturn(Boolean bNotifyThresholdReturn) {
		this.bNotifyThresholdReturn = bNotifyThresholdReturn;
	}
	public Boolean getbStockParameter() {
		return bStockParameter;
	}
	public void setbStockParameter(Boolean bStockParameter) {
		this.bStockParameter = bStockParameter;
	}
	public Boolean getbThresholdTriggered() {
		return bThresholdTriggered;
	}
	public void setbThresholdTriggered(Boolean bThresholdTriggered) {
		this.bThresholdTriggered = bThresholdTriggered;
	}
	public Boolean getbTrackChanges() {
		return bTrackChanges;
	}
	public void setbTrackChanges(Boolean bTrackChanges) {
		this.bTrackChanges = bTrackChanges;
	}
	/**
	 * The Date setters and getters pass the same mutable object in and out without copying it, so
	 * a caller that later changes that Date also changes this record.
	 */
	public Date getDtLastReset() {
		return dtLastReset;
	}
	public void setDtLastReset(Date dtLastReset) {
		this.dtLastReset = dtLastReset;
	}
	public Integer getIdDeviceID() {
		return idDeviceID;
	}
	public void setIdDeviceID(Integer idDeviceID) {
		this.idDeviceID = idDeviceID;
	}
	public Integer getIdParameterID() {
		return idParameterID;
	}
	public void setIdParameterID(Integer idParameterID) {
		this.idParameterID = idParameterID;
	}
	public Integer getIdParameterTypeID() {
		return idParameterTypeID;
	}
	public void setIdParameterTypeID(Integer idParameterTypeID) {
		this.idParameterTypeID = idParameterTypeID;
	}
	public Integer getIdStatusTypeID() {
		return idStatusTypeID;
	}
	public void setIdStatusTypeID(Integer idStatusTypeID) {
		this.idStatusTypeID = idStatusTypeID;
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
	public Integer getIdThresholdCompareID() {
		return idThresholdCompareID;
	}
	public void setIdThresholdCompareID(Integer idThresholdCompareID) {
		this.idThresholdCompareID = idThresholdCompareID;
	}
	public Integer getnMax() {
		return nMax;
	}
	public void setnMax(Integer nMax) {
		this.nMax = nMax;
	}
	public Integer getnMin() {
		return nMin;
	}
	public void setnMin(Integer nMin) {
		this.nMin = nMin;
	}
	public String getTxtEnum() {
		return txtEnum;
	}
	public void setTxtEnum(String txtEnum) {
		this.txtEnum = txtEnum;
	}
	public String getTxtName() {
		return txtName;
	}
	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}
	public String getTxtResetValue() {
		return txtResetValue;
	}
	public void setTxtResetValue(String txtResetValue) {
		this.txtResetValue = txtResetValue;
	}
	public String getTxtThreshold() {
		return txtThreshold;
	}
	public void setTxtThreshold(String txtThreshold) {
		this.txtThreshold = txtThreshold;
	}
	public String getTxtUnits() {
		return txtUnits;
	}
	public void setTxtUnits(String txtUnits) {
		this.txtUnits = txtUnits;
	}
	public String getTxtValue() {
		return txtValue;
	}
	public void setTxtValue(String txtValue) {
		this.txtValue = txtValue;
	}
	public Date getUtcLastUpdate() {
		return utcLastUpdate;
	}
	public void setUtcLastUpdate(Date utcLastUpdate) {
		this.utcLastUpdate = utcLastUpdate;
	}
	/**
	 * The macro accessors follow the same pattern as the rest: a setter stores the boxed value as
	 * given, and a getter returns null until that setter has run.
	 */
	public Boolean getAlertMacroAll() {
		return alertMacroAll;
	}
	public void setAlertMacroAll(Boolean alertMacroAll) {
		this.alertMacroAll = alertMacroAll;
	}
	public Integer getAlertMacroID() {
		return alertMacroID;
	}
	public void setAlertMacroID(Integer alertMacroID) {
		this.alertMacroID = alertMacroID;
	}
	public Boolean getAdviseMacroAll() {
		return adviseMacroAll;
	}
	public void setAdviseMacroAll(Boolean adviseMacroAll) {
		this.adviseMacroAll = adviseMacroAll;
	}
	public Integer getAdviseMacroID() {
		return adviseMacroID;
	}
	public void setAdviseMacroID(Integer adviseMacroID) {
		this.adviseMacroID = adviseMacroID;
	}
	
}
