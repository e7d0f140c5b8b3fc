/*
 * Carries a booking count for one location under the eventBookingsCount XML root, together with
 * the isClientDefaultLocation flag; it holds only plain fields and their accessors.
 */
package com.evvato.rms.client.model;

public class RmsEventBookingsCount extends XmlSerializedObject {
    
	public static final String XML_ROOT_ELEMENT_NAME = "eventBookingsCount";
	
    private boolean isClientDefaultLocation;
    private int bookingRecordCount;
    /**
     * A primitive long, so an unset location reads as 0 rather than null, unlike the Long location
     * in RmsEventBooking.
     */
    private long location;
    
    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

	public RmsEventBookingsCount()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public boolean isClientDefaultLocation() {
        return isClientDefaultLocation;
    }
    
    public void setClientDefaultLocation(boolean isClientDefaultLocation) {
        this.isClientDefaultLocation = isClientDefaultLocation;
    }
    
    public int getBookingRecordCount() {
        return bookingRecordCount;
    }
    
    public void setBookingRecordCount(int bookingRecordCount) {
        this.bookingRecordCount = bookingRecordCount;
    }
}
