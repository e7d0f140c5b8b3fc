/*
 * Holds event-specific values for notification templates as mutable strings plus a
 * ParameterOperator, in three groups. One group is a parameter value change (operator, original
 * and updated value), one is a failed message delivery (provider name, error, recipient, subject,
 * text), and one is maintenance-mode state for a location, an asset or the system. Each
 * constructor fills only one group and leaves every other field null. The maintenance-mode fields
 * have no constructor and are set only through their setters. ReplacementContext keeps one
 * instance as its catch-all event context.
 */
package com.evvato.rms.service.notification;

import com.evvato.rms.enumeration.asset.ParameterOperator;

/**
 * A context that contains event based values used in notification message templates
 * 
 *
 */
public class EventContext {

    /**
     * Parameter-change group, set only by the three-argument constructor or by setters; it stays
     * null when the instance describes a delivery failure.
     */
    private ParameterOperator parameterOperator;
    private String originalValue;
    private String updatedValue;
    private String notificationProviderName;
    /**
     * Delivery-failure group, filled together by the five-argument constructor with the provider
     * name first. All five are plain strings, so swapped arguments at a call site (for example
     * subject into messageTo) would go unnoticed.
     */
    private String messageError;
    private String messageTo;
    private String messageSubject;
    private String messageText;
    /**
     * Maintenance-mode values have no constructor support and stay null until a setter is called.
     */
    private String locationMaintenanceMode;
    private String assetMaintenanceMode;
    private String systemMaintenanceMode;

    /**
     * Leaves every field null, for callers that fill only the maintenance-mode fields or set
     * values one by one.
     */
    public EventContext() {
    }

    public EventContext(ParameterOperator parameterOperator, String originalValue, String updatedValue) {
        this.parameterOperator = parameterOperator;
        this.originalValue = originalValue;
        this.updatedValue = updatedValue;
    }

    public EventContext(String notificationProviderName, String messageError, String messageTo, String messageSubject, String messageText) {
        this.notificationProviderName = notificationProviderName;
        this.messageError = messageError;
        this.messageTo = messageTo;
        this.messageSubject = messageSubject;
        this.messageText = messageText;
    }

    public ParameterOperator getParameterOperator() {
        return parameterOperator;
    }

    public void setParameterOperator(ParameterOperator parameterOperator) {
        this.parameterOperator = parameterOperator;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getUpdatedValue() {
        return updatedValue;
    }

    public void setUpdatedValue(String updatedValue) {
        this.updatedValue = updatedValue;
    }

    public String getNotificationProviderName() {
        return notificationProviderName;
    }

    public void setNotificationProviderName(String notificationProviderName) {
        this.notificationProviderName = notificationProviderName;
    }

    public String getMessageError() {
        return messageError;
    }

    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public void setMessageTo(String messageTo) {
        this.messageTo = messageTo;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getLocationMaintenanceMode() {
        return locationMaintenanceMode;
    }

    public void setLocationMaintenanceMode(String locationMaintenanceMode) {
        this.locationMaintenanceMode = locationMaintenanceMode;
    }

	public String getAssetMaintenanceMode() {
		return assetMaintenanceMode;
	}

	public void setAssetMaintenanceMode(String assetMaintenanceMode) {
		this.assetMaintenanceMode = assetMaintenanceMode;
	}

	public String getSystemMaintenanceMode() {
		return systemMaintenanceMode;
	}

	public void setSystemMaintenanceMode(String systemMaintenanceMode) {
		this.systemMaintenanceMode = systemMaintenanceMode;
	}    
    
    
}
