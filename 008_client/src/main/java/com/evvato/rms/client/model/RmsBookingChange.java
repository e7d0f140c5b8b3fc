package com.evvato.rms.client.model;

/**
 * The data of a booking change message: the location whose bookings changed, and whether today's
 * bookings are among them.
 */
public class RmsBookingChange extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "bookingChange";

    private Long locationId;
    private boolean today;

    public RmsBookingChange() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public Long getLocationId() {
        return locationId;
    }

    public boolean isToday() {
        return today;
    }

    @Override
    public String toString() {
        return "RmsBookingChange [locationId=" + locationId + ", today=" + today + "]";
    }
}
