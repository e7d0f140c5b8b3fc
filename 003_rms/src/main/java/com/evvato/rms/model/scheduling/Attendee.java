package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

/**
 * A person who organizes or attends events, known by the friendly name that the scheduling
 * system gives.
 */
public class Attendee extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 2086384001432117533L;

    private String friendlyName;

    private String externalId;

    public Attendee() {
    }

    public Attendee(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
