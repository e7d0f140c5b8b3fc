/*
 * Holds the booking count of one day of a month under the "dailyCount" root element. Both fields
 * are primitive ints, so a count that is never set reads as 0 and not null.
 */
package com.evvato.rms.client.model;

/**
 * The number of bookings on one day of a month.
 */
public class RmsDailyCount extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "dailyCount";

    private int dayOfMonth;
    private int bookingCount;

    public RmsDailyCount() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    @Override
    public String toString() {
        // Shows both fields, for logs.
        return "RmsDailyCount [dayOfMonth=" + dayOfMonth + ", bookingCount=" + bookingCount + "]";
    }
}
