/*
 * Describes a booking action sent as bookingRequest. Its type code selects create, extend or end,
 * and it carries the booking's id, time range, subject, details, location and resource profile.
 * Start and end are plain long values, and getFingerprint joins location and both times into one
 * string.
 */
package com.evvato.rms.client.model;

public class RmsBookingRequest extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "bookingRequest";

    /**
     * Type codes 0 to 2 stored in type; setType accepts any int without checking it against these.
     */
    public static final int CREATE = 0;
    public static final int EXTEND = 1;
    public static final int END = 2;

    /**
     * A new request is a CREATE until setType changes it.
     */
    private int type = CREATE;

    private String externalBookingId;
    /**
     * Unset times stay 0, and that 0 then appears in the fingerprint.
     */
    private long startDateTime;
    private long endDateTime;
    private String subject;
    private String details;
    private String clientGatewayUid;
    /**
     * Boxed, so location and resource profile may stay null when not given.
     */
    private Long location;
    private Long resourceProfile;


    public RmsBookingRequest() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExternalBookingId() {
        return externalBookingId;
    }

    public void setExternalBookingId(String externalBookingId) {
        this.externalBookingId = externalBookingId;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getClientGatewayUid() {
        return clientGatewayUid;
    }

    public void setClientGatewayUid(String clientGatewayUid) {
        this.clientGatewayUid = clientGatewayUid;
    }

    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Long getResourceProfile() {
        return resourceProfile;
    }

    public void setResourceProfile(Long resourceProfile) {
        this.resourceProfile = resourceProfile;
    }

    /** Returns location, start and end time joined by dashes. */
    public String getFingerprint() {
        // For location 12, start 1000 and end 2000 this returns 12-1000-2000. A null location
        // gives null-1000-2000, and the subject, id and type play no part.
        return  getLocation() + "-" + getStartDateTime() + "-" + getEndDateTime();
    }

    @Override
    public String toString() {
        return "RmsBookingRequest [type=" + type + ", externalBookingId=" + externalBookingId + ", startDateTime=" + startDateTime + ", endDateTime=" + endDateTime + ", subject=" + subject + ", details=" + details + ", clientGatewayUid=" + clientGatewayUid + ", location=" + location + ", resourceProfile=" + resourceProfile + "]";
    }
}
