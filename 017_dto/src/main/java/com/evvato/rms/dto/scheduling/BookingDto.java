/*
 * Describes one booking and is marshalled as <booking>, with EventDto and BookingAuxiliaryDto as
 * nested elements. It holds the event, external and hashed IDs, location, single-or-recurring
 * flag, start and end times, and an optional auxiliary block. Start and end are held both as
 * DateTimeDto objects and as millisecond longs; only the longs are annotated, so only they reach
 * the XML, and the setters keep the two in step. The location ID and name are likewise unannotated
 * and exist only in the Java object and its serialized form.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for booking objects. These objects are the top-level elements of booking
 * details. A booking holds details of a calendar event.
 * 
 *
 */
@XmlRootElement(name="booking")
@XmlAccessorType (XmlAccessType.NONE)
public class BookingDto extends BaseDto {

    private static final long serialVersionUID = -3832798645278847901L;

    // Child element holding the calendar event; a null event is left out of the XML.
    @XmlElement
    private EventDto event;
    
    @XmlElement
    private String externalBookingId;
    
    @XmlElement 
    private String hashedExternalBookingId;
    
    // Not marshalled under NONE access, so XML clients never see the location or its name, and
    // after unmarshalling both are null.
    private Long location;
    
    private String locationName;
    
    @XmlElement
    private Boolean singleEvent = false;
    
    private DateTimeDto startDateTime;
    
    private DateTimeDto endDateTime;
    
    @XmlElement
    private long startDateTimeMillis;
    
    @XmlElement
    private long endDateTimeMillis;
    
    @XmlElement
    private BookingAuxiliaryDto bookingAuxiliary;
    
    public EventDto getEvent() {
        return event;
    }

    public void setEvent(EventDto event) {
        this.event = event;
    }

    public String getExternalBookingId() {
        return externalBookingId;
    }

    public void setExternalBookingId(String externalBookingId) {
        this.externalBookingId = externalBookingId;
    }

    public String getHashedExternalBookingId() {
        return hashedExternalBookingId;
    }

    public void setHashedExternalBookingId(String hashedExternalBookingId) {
        this.hashedExternalBookingId = hashedExternalBookingId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public DateTimeDto getStartDateTime() {
        return startDateTime;
    }

    // Requires a non-null argument, since getMillis is read from it. The reference is kept, not
    // copied.
    public void setStartDateTime(DateTimeDto startDateTime) {
        this.startDateTime = startDateTime;
        this.startDateTimeMillis = startDateTime.getMillis();
        
    }

    public DateTimeDto getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(DateTimeDto endDateTime) {
        this.endDateTime = endDateTime;
        this.endDateTimeMillis = endDateTime.getMillis();
        
    }
    
    /**
     * @return true if this is a single event, false if part of a recurring series.
     */
    public Boolean getSingleEvent() {
        return singleEvent;
    }

    /**
     * @param singleEvent true if this is a single event, false if part of a recurring series.
     */
    public void setSingleEvent(Boolean singleEvent) {
        this.singleEvent = singleEvent;
    }

    // The DateTimeDto is updated first when one is set; with none set only the millis field
    // changes. The update is in place and alters the instance given to
    // setStartDateTime.
    public void setStartDateTimeMillis(long startDateTimeMillis) {
        if (this.startDateTime != null) {
            this.startDateTime.setMillis(startDateTimeMillis);
        }
        this.startDateTimeMillis = startDateTimeMillis;
    }

    public long getStartDateTimeMillis() {
        return startDateTimeMillis;
    }

    // Same order and in-place update as setStartDateTimeMillis.
    public void setEndDateTimeMillis(long endDateTimeMillis) {
        if (this.endDateTime != null) {
            this.endDateTime.setMillis(endDateTimeMillis);
        }
        this.endDateTimeMillis = endDateTimeMillis;
    }

    public long getEndDateTimeMillis() {
        return endDateTimeMillis;
    }

    public void setBookingAuxiliary(BookingAuxiliaryDto bookingAuxiliary) {
        this.bookingAuxiliary = bookingAuxiliary;
    }

    public BookingAuxiliaryDto getBookingAuxiliary() {
        return bookingAuxiliary;
    }
    
    public void setLocation(Long location) {
        this.location = location;
    }
    
    public Long getLocation() {
        return location;
    }
    /**
     * @see  java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        // Start and End print through DateTimeDto's toString, so a booking built by unmarshalling
        // shows "null" for both even though its millis are set. The nested auxiliary and event
        // objects print their own dumps inline. With %20s, "Location" (8 characters) is preceded
        // by 12 spaces.
        try(Formatter f = new Formatter(new StringBuilder(500));) {
            f.format("BookingDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Location", getLocation());
            f.format("%20s = %s\n", "Location Name", getLocationName());
            f.format("%20s = %s\n", "Hash Ext Booking ID", getHashedExternalBookingId());
            f.format("%20s = %s\n", "Start Date", getStartDateTime());
            f.format("%20s = %s\n", "End Date", getEndDateTime());
            f.format("%20s = %s\n", "Auxiliary", getBookingAuxiliary());
            f.format("%20s = %s\n", "Event", getEvent());
            
            return f.toString();
        }
    }
}
