/*
 * Holds one occurrence of an event in a location, with its UTC start and end. Event.addBooking and
 * removeBooking keep the event link in step with the event's booking set. Local times and
 * connector data live in the BookingAuxiliary object that each new booking creates for itself.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;

/**
 * One occurrence of an event in a location, from its start to its end (UTC), known to the
 * scheduling system by its external id.
 */
public class Booking extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 5240181947839950431L;

    private String externalBookingId;

    /**
     * Stored separately from the external id; setExternalBookingId does not recompute it, so
     * callers must set both.
     */
    private String hashedExternalBookingId;

    private Location location;

    /**
     * Start and end are not checked against each other here, so an end before the start is
     * accepted.
     */
    private Date startDateTime;

    private Date endDateTime;

    /**
     * setEvent alone does not add the booking to the event's set; use Event.addBooking for that.
     */
    private Event event;

    /**
     * Created eagerly, so getBookingAuxiliary is not null unless the setter is given null. Its
     * booking back reference is left unset here.
     */
    private BookingAuxiliary bookingAuxiliary = new BookingAuxiliary();

    public Booking() {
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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public BookingAuxiliary getBookingAuxiliary() {
        return bookingAuxiliary;
    }

    public void setBookingAuxiliary(BookingAuxiliary bookingAuxiliary) {
        this.bookingAuxiliary = bookingAuxiliary;
    }
}
