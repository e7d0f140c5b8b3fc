/*
 * Carries a message for the location's panels, with its title, type, timeout and modal and
 * response flags. It also records which location it is addressed to. The client flags a message
 * meant for its default location through defaultLocation, which is a transient field.
 * isLocationDestination tests the address against a given location id.
 */
package com.evvato.rms.client.model;

/**
 * A message to show on the location's panels, as the server sends it with the display message
 * command.
 */
public class RmsDisplayMessage extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "displayMessage";

    private String message;
    private String title;
    /**
     * modal and response are boxed, so they stay null when absent; their getters read null as
     * false.
     */
    private Boolean modal;
    private long timeout;
    private String type;
    private Long locationId;
    private Boolean response;
    /** Set by the client when the message is for its default location. */
    private transient boolean defaultLocation;

    public RmsDisplayMessage() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isModal() {
        // Null-safe unboxing, so an absent modal flag means not modal rather than a
        // NullPointerException.
        return modal != null && modal;
    }

    public void setModal(Boolean modal) {
        this.modal = modal;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public boolean isResponse() {
        // Uses the same null-as-false rule as isModal.
        return response != null && response;
    }

    public void setResponse(Boolean response) {
        this.response = response;
    }

    public boolean isDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(boolean defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    /**
     * True when the message is addressed to the given location.
     */
    public boolean isLocationDestination(long locationId) {
        // An unset locationId matches no location. Otherwise the unboxed value is compared, so a
        // locationId of 3 matches the argument 3.
        return this.locationId != null && this.locationId.longValue() == locationId;
    }

    @Override
    public String toString() {
        // Leaves out defaultLocation.
        return "RmsDisplayMessage [title=" + title + ", message=" + message + ", type=" + type + ", modal=" + modal
                + ", timeout=" + timeout + ", locationId=" + locationId + ", response=" + response + "]";
    }
}
