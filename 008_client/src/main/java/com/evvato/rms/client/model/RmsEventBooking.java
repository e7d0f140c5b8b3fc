/*
 * Holds one room booking as a data object with its own XML root name, carrying times, subject,
 * organizer, a location id, flags, attendees and a time zone given as an id plus an offset. The
 * start and end Dates are rebuilt from startMillis and endMillis on each read. getTimeZone builds
 * a fixed-offset zone from tzId and offset. Equality and hash code rest on externalBookingId
 * alone, so two bookings with the same external id match in sets and maps whatever their other
 * fields hold.
 */
package com.evvato.rms.client.model;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class RmsEventBooking extends RmsBaseDto {
   
	public static final String XML_ROOT_ELEMENT_NAME = "eventBooking"; 
	
	/**
	 * Transient, so Java serialization skips it and a deserialized booking reads false; toString
	 * leaves it out as well.
	 */
	private transient boolean fake = false;
    
	private Date startDateTime;
    private Date endDateTime;
    private long startMillis;
    private long endMillis;
    private String subject;
    private String details;
    private String externalBookingId;
    private String onBehalfOf;    
    private String organizer;
    private Long location;
    private boolean allDayEvent;
    private boolean privateEvent;
    private RmsAttendees attendees;
    
    private String tzId;
    private int offset;
    
    public RmsEventBooking()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    /**
     * Builds a new Date from startMillis on each call, so the result follows setStartMillis and a
     * caller changing it does not touch this booking; the startDateTime field is read only by
     * toString.
     */
    public Date getStartDateTime() {
        return new Date(startMillis);
    }
    
    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }
    
    /**
     * Like getStartDateTime, derived from endMillis rather than from endDateTime.
     */
    public Date getEndDateTime() {
        return new Date(endMillis);
    }
    
    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }
    
    public long getStartMillis() {
        return startMillis;
    }
    
    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }
    
    public long getEndMillis() {
        return endMillis;
    }
    
    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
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
    
    public String getExternalBookingId() {
        return externalBookingId;
    }
    
    public void setExternalBookingId(String externalBookingId) {
        this.externalBookingId = externalBookingId;
    }

    public String getOrganizer() {
        return organizer;
    }
    
    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }
    
    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }
    
    public Long getLocation() {
        return location;
    }
    
    public void setLocation(Long location) {
        this.location = location;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }
    
    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }
    
    public boolean isPrivateEvent() {
        return privateEvent;
    }
    
    public void setPrivateEvent(boolean privateEvent) {
        this.privateEvent = privateEvent;
    }
    
    public RmsAttendees getAttendees() {
        return attendees;
    }

    public void setAttendees(RmsAttendees attendees) {
        this.attendees = attendees;
    }

    public String getTzId() {
    	return tzId;
    }
    
    public void setTzId(String tzId) {
    	this.tzId = tzId;
    }
    
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    /**
     * Returns a zone whose raw offset is offset milliseconds from UTC, with no daylight-saving
     * rules, and whose id is tzId plus "-AMX". For example, offset 3600000 with tzId "X" gives a
     * UTC+1 zone with id "X-AMX", and a null tzId gives the id "null-AMX".
     */
    public TimeZone getTimeZone() {
    	return new SimpleTimeZone(offset, tzId + "-AMX");
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((externalBookingId == null) ? 0 : externalBookingId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RmsEventBooking other = (RmsEventBooking) obj;
		if (externalBookingId == null) {
			if (other.externalBookingId != null)
				return false;
		} else if (!externalBookingId.equals(other.externalBookingId))
			return false;
		return true;
	}

	public boolean isFake() {
		return fake;
	}

	public void setFake(boolean fake) {
		this.fake = fake;
	}

	@Override
	public String toString() {
		return "RmsEventBooking [startDateTime=" + startDateTime
				+ ", endDateTime=" + endDateTime + ", startMillis="
				+ startMillis + ", endMillis=" + endMillis + ", subject="
				+ subject + ", details=" + details + ", externalBookingId="
				+ externalBookingId + ", onBehalfOf=" + onBehalfOf
				+ ", organizer=" + organizer + ", location=" + location
				+ ", allDayEvent=" + allDayEvent + ", privateEvent="
				+ privateEvent + ", attendees=" + attendees + ", tzId=" + tzId
				+ ", offset=" + offset + ", getId()=" + getId()
				+ ", getVersion()=" + getVersion() + "]";
	}
    
}
