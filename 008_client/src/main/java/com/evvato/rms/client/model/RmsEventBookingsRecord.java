/*
 * Carries one booking together with its index and the total record count under the
 * eventBookingsRecord XML root, plus the isClientDefaultLocation flag; it holds only plain fields
 * and their accessors.
 */
package com.evvato.rms.client.model;

public class RmsEventBookingsRecord extends XmlSerializedObject {
    
    public static final String XML_ROOT_ELEMENT_NAME = "eventBookingsRecord";
    
    private boolean isClientDefaultLocation;
    /**
     * Position of eventBooking within a run of bookingRecordCount records; nothing here checks
     * that the index stays below the count or that either value is non-negative.
     */
    private int bookingRecordIndex;    
    private int bookingRecordCount;
    private RmsEventBooking eventBooking;
    
    public RmsEventBooking getEventBooking() {
        return eventBooking;
    }

    public void setEventBooking(RmsEventBooking eventBooking) {
        this.eventBooking = eventBooking;
    }

    public RmsEventBookingsRecord()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public boolean isClientDefaultLocation() {
        return isClientDefaultLocation;
    }
    
    public void setClientDefaultLocation(boolean isClientDefaultLocation) {
        this.isClientDefaultLocation = isClientDefaultLocation;
    }
    
    public int getBookingRecordIndex() {
        return bookingRecordIndex;
    }
    
    public void setBookingRecordIndex(int bookingRecordIndex) {
        this.bookingRecordIndex = bookingRecordIndex;
    }
    
    public int getBookingRecordCount() {
        return bookingRecordCount;
    }
    
    public void setBookingRecordCount(int bookingRecordCount) {
        this.bookingRecordCount = bookingRecordCount;
    }
}
