/*
 * Reports the outcome of a booking action under root element bookingResponse. It holds a type
 * code, a success flag with an error message, and the booking's gateway id, times, subject, id and
 * location. type has no setter and stays CREATE unless it is set by other means, and success is
 * false until setSuccess(true) is called.
 */
package com.evvato.rms.client.model;

public class RmsBookingResponse extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "bookingResponse";

    /**
     * Same codes as RmsBookingRequest: 0 create, 1 extend, 2 end.
     */
    public static final int CREATE = 0;
    public static final int EXTEND = 1;
    public static final int END = 2;

    private int type = CREATE;
    /**
     * Starts false, so a response whose success is never set reads as failed.
     */
    private boolean success = false;
    private String errorMessage;

    private String clientGatewayUid;
    private long startDateTime;
    private long endDateTime;
    private String subject;
    private String externalBookingId;
    /**
     * Boxed, so a missing location prints as null in the fingerprint.
     */
    private Long location;

    public RmsBookingResponse() {
        super(XML_ROOT_ELEMENT_NAME);
    }
    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getClientGatewayUid() {
        return clientGatewayUid;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getExternalBookingId() {
        return externalBookingId;
    }

    public Long getLocation() {
        return location;
    }

    /** Returns location, start and end time joined by dashes. */
    public String getFingerprint() {
        // Uses the same location-start-end format as RmsBookingRequest.getFingerprint, so a
        // request and a response with equal location and times give equal strings, for example
        // 12-1000-2000.
        return  getLocation() + "-" + getStartDateTime() + "-" + getEndDateTime();
    }

    public void setClientGatewayUid(String clientGatewayUid) {
        this.clientGatewayUid = clientGatewayUid;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExternalBookingId(String bookingId) {
        this.externalBookingId = bookingId;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints every field, including errorMessage, which may be null.
        return "RmsBookingResponse [type=" + type + ", success=" + success + ", errorMessage=" + errorMessage + ", clientGatewayUid=" + clientGatewayUid + ", startDateTime=" + startDateTime + ", endDateTime=" + endDateTime + ", subject=" + subject + ", externalBookingId=" + externalBookingId + ", location=" + location + "]";
    }
}
