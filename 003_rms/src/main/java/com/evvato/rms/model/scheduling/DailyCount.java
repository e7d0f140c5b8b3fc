package com.evvato.rms.model.scheduling;

import java.io.Serializable;

/**
 * The number of bookings that start on one day of a month (not persisted).
 */
public class DailyCount implements Serializable {
    private static final long serialVersionUID = 8843018393011357240L;

    private Integer dayOfMonth;

    private Integer bookingCount;

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Integer getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(Integer bookingCount) {
        this.bookingCount = bookingCount;
    }
}
