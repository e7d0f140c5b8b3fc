package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data transfer object that represents an asset parameter threshold.
 */
@XmlRootElement(name="threshold")
@XmlAccessorType(XmlAccessType.NONE)
public class AssetParameterThresholdDto extends BaseDto {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -5466643530470667689L;
    
    /** The notification template trip. */
    private Long notificationTemplateTrip;
    
    /** The notification template restore. */
    private Long notificationTemplateRestore;
    
    /** The control macro trip. */
    private Long controlMacroTrip;
    
    /** The control macro restore. */
    private Long controlMacroRestore;
    
    /** The asset parameter threshold compare operator. */
    private int assetParameterThresholdCompareOperator;
    
    /** The asset parameter threshold compare operator name. */
    @XmlElement(name="compareOperator")
    private String assetParameterThresholdCompareOperatorName;
    
    /** The asset parameter. */
    private Long assetParameter;
    
    /** The status type. */
    private Long statusType;
    
    /**
     * Marshalled so that a threshold names its status type by key. The numeric statusType id has
     * no XmlElement and stays out of XML.
     */
    @XmlElement
    private String statusTypeKey;
    
    /** The name. */
    @XmlElement
    private String name;
    
    /** The enabled. */
    @XmlElement
    private boolean enabled;
    
    /** The threshold. */
    @XmlElement(name="value")
    private String threshold;
    
    /** The threshold display string. */
    private String thresholdDisplayString;
    
    /** The threshold tripped. */
    private boolean thresholdTripped;
    
    /** The exclude from hotlist. */
    private boolean excludeFromHotlist;
    
    /** The notify on trip. */
    @XmlElement
    private boolean notifyOnTrip;
    
    /** The notify on restore. */
    @XmlElement
    private boolean notifyOnRestore;
    
    /** The control macro all trip. */
    private Boolean controlMacroAllTrip;
    
    /** The control macro all restore. */
    private Boolean controlMacroAllRestore;
    
    /** The time delayed. */
    @XmlElement(name="delayed")
    private Boolean timeDelayed;
    
    /** The time delay interval. */
    @XmlElement(name="delayInterval")
    private Long timeDelayInterval;
    
    /**
     * Instantiates a new asset parameter threshold dto.
     */
    public AssetParameterThresholdDto() {
	
    }
    
    /**
     * Instantiates a new asset parameter threshold dto.
     *
     * @param name the name
     * @param threshold the threshold
     * @param enabled the enabled
     * @param assetParameter the asset parameter
     * @param statusType the status type
     */
    public AssetParameterThresholdDto(final String name, final String threshold, final boolean enabled, final Long assetParameter, final Long statusType) {
	// The compare operator is left at ordinal 0. The notify and hotlist flags stay false, and the
	// Boolean fields and the template and macro ids stay null.
	this.name = name;
	this.threshold = threshold;
	this.enabled = enabled;
	this.assetParameter = assetParameter;
	this.statusType = statusType;
    }
    
    /**
     * Sets the notification template when asset parameter trips threshold.
     *
     * @param notificationTemplateTrip the new notification template when asset parameter trips threshold
     */
    public void setNotificationTemplateTrip(final Long notificationTemplateTrip) {
	// The trip and restore notification templates and control macros are ids, and none of them is
	// marshalled.
	this.notificationTemplateTrip = notificationTemplateTrip;
    }
    
    /**
     * Gets the notification template when asset parameters trips threshold.
     *
     * @return the notification template when asset parameters trips threshold
     */
    public Long getNotificationTemplateTrip() {
	return this.notificationTemplateTrip;
    }
    
    /**
     * Sets the notification template when asset parameter restores from threshold.
     *
     * @param notificationTemplateRestore the new notification template when asset parameter restores from threshold
     */
    public void setNotificationTemplateRestore(final Long notificationTemplateRestore) {
	this.notificationTemplateRestore = notificationTemplateRestore;
    }
    
    /**
     * Gets the notification template when asset parameter restores from threshold.
     *
     * @return the notification template when asset parameter restores from threshold
     */
    public Long getNotificationTemplateRestore() {
	return this.notificationTemplateRestore;
    }
    
    /**
     * Sets the control macro when asset parameter trips threshold.
     *
     * @param controlMacroTrip the new control macro when asset parameter trips threshold
     */
    public void setControlMacroTrip(final Long controlMacroTrip) {
	this.controlMacroTrip = controlMacroTrip;
    }
    
    /**
     * Gets the control macro when asset parameter trips threshold.
     *
     * @return the control macro when asset parameter trips threshold
     */
    public Long getControlMacroTrip() {
	return controlMacroTrip;
    }
    
    /**
     * Sets the control macro when asset parameter restored from threshold.
     *
     * @param controlMacroRestore the new control macro when asset parameter restored from threshold
     */
    public void setControlMacroRestore(final Long controlMacroRestore) {
	this.controlMacroRestore = controlMacroRestore;
    }
    
    /**
     * Gets the control macro when asset parameter restored from threshold.
     *
     * @return the control macro when asset parameter restored from threshold
     */
    public Long getControlMacroRestore() {
	return controlMacroRestore;
    }
    
    /**
     * Sets the compare operator.
     *
     * @param assetParameterThresholdCompareOperator the new compare operator
     */
    public void setAssetParameterThresholdCompareOperator(final int assetParameterThresholdCompareOperator) {
	// Stores the ordinal only. XML carries assetParameterThresholdCompareOperatorName as
	// "compareOperator", and this setter does not update it.
	this.assetParameterThresholdCompareOperator = assetParameterThresholdCompareOperator;
    }
    
    /**
     * Gets the compare operator.
     *
     * @return the compare operator
     */
    public int getAssetParameterThresholdCompareOperator() {
	return assetParameterThresholdCompareOperator;
    }
    
    /**
     * Sets the status type.
     *
     * @param statusType the new status type
     */
    public void setStatusType(final Long statusType) {
	this.statusType = statusType;
    }
    
    /**
     * Gets the status type.
     *
     * @return the status type
     */
    public Long getStatusType() {
	return statusType;
    }
    
    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(final String name) {
	this.name = name;
    }
    
    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
	return this.name;
    }
    
    /**
     * Sets the enabled.
     *
     * @param enabled the new enabled
     */
    public void setEnabled(final boolean enabled) {
	this.enabled = enabled;
    }
    
    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
	return this.enabled;
    }
    
    /**
     * Sets the threshold.
     *
     * @param threshold the new threshold
     */
    public void setThreshold(final String threshold) {
	// Kept as a string and marshalled as "value". thresholdDisplayString is separate and not
	// marshalled.
	this.threshold = threshold;
    }
    
    /**
     * Gets the threshold.
     *
     * @return the threshold
     */
    public String getThreshold() {
	return this.threshold;
    }
    
    /**
     * Gets the threshold display string.
     *
     * @return the threshold display string
     */
    public String getThresholdDisplayString() {
        return thresholdDisplayString;
    }
    
    /**
     * Sets the threshold display string.
     *
     * @param thresholdDisplayString the new threshold display string
     */
    public void setThresholdDisplayString(final String thresholdDisplayString) {
        this.thresholdDisplayString = thresholdDisplayString;
    }

    /**
     * Sets the threshold tripped.
     *
     * @param thresholdTripped the new threshold tripped
     */
    public void setThresholdTripped(final boolean thresholdTripped) {
	// Not marshalled, unlike notifyOnTrip and notifyOnRestore.
	this.thresholdTripped = thresholdTripped;
    }
    
    /**
     * Checks if is threshold tripped.
     *
     * @return true, if is threshold tripped
     */
    public boolean isThresholdTripped() {
	return thresholdTripped;
    }
    
    /**
     * Sets the exclude from hotlist.
     *
     * @param excludeFromHotlist the new exclude from hotlist
     */
    public void setExcludeFromHotlist(final boolean excludeFromHotlist) {
	// Not marshalled.
	this.excludeFromHotlist = excludeFromHotlist;
    }
    
    /**
     * Checks if is exclude from hotlist.
     *
     * @return true, if is exclude from hotlist
     */
    public boolean isExcludeFromHotlist() {
	return this.excludeFromHotlist;
    }
    
    /**
     * Sets the notify on trip.
     *
     * @param notifyOnTrip the new notify on trip
     */
    public void setNotifyOnTrip(final boolean notifyOnTrip) {
	this.notifyOnTrip = notifyOnTrip;
    }
    
    /**
     * Checks if is notify on trip.
     *
     * @return true, if is notify on trip
     */
    public boolean isNotifyOnTrip() {
	return this.notifyOnTrip;
    }
    
    /**
     * Sets the notify on restore.
     * 
     * @param notifyOnRestore
     *            the new notify on restore
     */
    public void setNotifyOnRestore(final boolean notifyOnRestore) {
	this.notifyOnRestore = notifyOnRestore;
    }
    
    /**
     * Checks if is notify on restore.
     *
     * @return true, if is notify on restore
     */
    public boolean isNotifyOnRestore() {
	return this.notifyOnRestore;
    }
    
    /**
     * Sets the control macro all trip.
     *
     * @param controlMacroAllTrip the new control macro all trip
     */
    public void setControlMacroAllTrip(final Boolean controlMacroAllTrip) {
	// Boxed, so null means unset and differs from false. Unboxing a null here throws
	// NullPointerException. Not marshalled.
	this.controlMacroAllTrip = controlMacroAllTrip;
    }

    /**
     * Gets the control macro all trip.
     *
     * @return the control macro all trip
     */
    public Boolean getControlMacroAllTrip() {
	return controlMacroAllTrip;
    }
    
    /**
     * Sets the control macro all restore.
     *
     * @param controlMacroAllRestore the new control macro all restore
     */
    public void setControlMacroAllRestore(final Boolean controlMacroAllRestore) {
	this.controlMacroAllRestore = controlMacroAllRestore;
    }

    /**
     * Gets the control macro all restore.
     *
     * @return the control macro all restore
     */
    public Boolean getControlMacroAllRestore() {
	return controlMacroAllRestore;
    }

    /**
     * Sets the time delayed.
     *
     * @param timeDelayed the new time delayed
     */
    public void setTimeDelayed(final Boolean timeDelayed) {
	// Marshalled as "delayed". A null value leaves the element out of the XML.
	this.timeDelayed = timeDelayed;
    }

    /**
     * Gets the time delayed.
     *
     * @return the time delayed
     */
    public Boolean getTimeDelayed() {
	return timeDelayed;
    }
    
    /**
     * Sets the time delay interval.
     *
     * @param timeDelayInterval the new time delay interval
     */
    public void setTimeDelayInterval(final Long timeDelayInterval) {
	// Marshalled as "delayInterval". It may be null, like timeDelayed, and is not checked against
	// it.
	this.timeDelayInterval = timeDelayInterval;
    }

    /**
     * Gets the time delay interval.
     *
     * @return the time delay interval
     */
    public Long getTimeDelayInterval() {
	return timeDelayInterval;
    }
    
    /**
     * Sets the asset parameter.
     *
     * @param assetParameter the new asset parameter
     */
    public void setAssetParameter(final Long assetParameter) {
	// Id of the parent parameter. Not marshalled, so an unmarshalled threshold has null here until
	// this setter runs.
	this.assetParameter = assetParameter;
    }
    
    /**
     * Gets the asset parameter.
     *
     * @return the asset parameter
     */
    public Long getAssetParameter() {
	return assetParameter;
    }

    /**
     * Gets the asset parameter threshold compare operator name.
     *
     * @return the asset parameter threshold compare operator name
     */
    public String getAssetParameterThresholdCompareOperatorName() {
        return assetParameterThresholdCompareOperatorName;
    }

    /**
     * Sets the asset parameter threshold compare operator name.
     *
     * @param assetParameterThresholdCompareOperatorName the new asset parameter threshold compare operator name
     */
    public void setAssetParameterThresholdCompareOperatorName(final String assetParameterThresholdCompareOperatorName) {
        // Marshalled as "compareOperator". Leaves the int ordinal unchanged.
        this.assetParameterThresholdCompareOperatorName = assetParameterThresholdCompareOperatorName;
    }
    
    public String getStatusTypeKey() {
        return statusTypeKey;
    }

    public void setStatusTypeKey(final String statusTypeKey) {
        this.statusTypeKey = statusTypeKey;
    }

    @Override
    public String toString() {
	
	// 500 is only the starting capacity. The string is read before try-with-resources closes the
	// formatter.
	try (final Formatter f = new Formatter(new StringBuilder(500))) {
	    f.format("AssetParameterThresholdDto.toString()\n");
	    f.format(super.toString());
	    f.format("%20s = %s\n", "Threshold Name", this.getName());
	    // A null id prints as "null" with %d.
	    f.format("%20s = %d\n", "Parameter ID", this.getAssetParameter());
	    f.format("%20s = %s\n", "Threshold Value", this.getThreshold());
	    f.format("%20s = %s\n", "Enabled", this.isEnabled());
	    // Prints the operator name, not the int ordinal, so an unset name shows as "null".
	    f.format("%20s = %s\n", "Compare Operator", getAssetParameterThresholdCompareOperatorName());
	    return f.toString();
	}
    }
    
}
