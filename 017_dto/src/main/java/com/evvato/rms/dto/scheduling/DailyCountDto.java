/*
 * Pairs a day of the month with the number of bookings on it, bound to <dailyCount>. Both values
 * are primitive ints, so an empty instance or missing elements yield day 0 and count 0.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object to hold daily booking count details.
 * 
 *
 */
@XmlRootElement(name="dailyCount")
@XmlAccessorType (XmlAccessType.NONE)
public class DailyCountDto implements Serializable {

    private static final long serialVersionUID = 7643804994915263448L;

    @XmlElement
    private int dayOfMonth;
    
    @XmlElement
    private int bookingCount;
    
    /**
     * Null constructor
     */
    public DailyCountDto() {
        
    }
    
    // Stores both values as given, for example (15, 3) for three bookings on the 15th.
    public DailyCountDto(int dayOfMonth, int bookingCount) {
        this.dayOfMonth = dayOfMonth;
        this.bookingCount = bookingCount;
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

    
    
}
