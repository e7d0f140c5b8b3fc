/*
 * Holds a meeting of the scheduling system: identifiers, subject, times, flags, organizer,
 * attendees and bookings. The bookings are kept with a two-way link. addBooking sets the booking's
 * event before adding it, and removeBooking removes it and then clears the link. The attendee set
 * is one-way, since Attendee has no reference back. Both sets are HashSets, so membership and
 * removal follow the elements' equals and hashCode.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A meeting of the scheduling system. Its bookings are its occurrences in locations; its start
 * and end span all of them.
 */
public class Event extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -4711860532946735151L;

    private String externalEventId;

    private String hashedExternalEventId;

    private String subject;

    private String details;

    /**
     * The start and end are plain fields. Nothing here recomputes them from the bookings, so
     * callers keep them spanning their bookings.
     */
    private Date startDate;

    private Date endDate;

    private boolean allDayEvent;

    private boolean privateEvent;

    private Attendee organizer;

    private Attendee onBehalfOf;

    /**
     * Starts as an empty set, so getAttendees and getBookings are not null unless a setter is
     * given null.
     */
    private Set<Attendee> attendees = new HashSet<>(0);

    private Set<Booking> bookings = new HashSet<>(0);

    public Event() {
    }

    public String getExternalEventId() {
        return externalEventId;
    }

    public void setExternalEventId(String externalEventId) {
        this.externalEventId = externalEventId;
    }

    public String getHashedExternalEventId() {
        return hashedExternalEventId;
    }

    public void setHashedExternalEventId(String hashedExternalEventId) {
        this.hashedExternalEventId = hashedExternalEventId;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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

    public Attendee getOrganizer() {
        return organizer;
    }

    public void setOrganizer(Attendee organizer) {
        this.organizer = organizer;
    }

    public Attendee getOnBehalfOf() {
        return onBehalfOf;
    }

    public void setOnBehalfOf(Attendee onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public Set<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(Set<Attendee> attendees) {
        this.attendees = attendees;
    }

    public Set<Booking> getBookings() {
        return bookings;
    }

    public void setBookings(Set<Booking> bookings) {
        this.bookings = bookings;
    }

    /**
     * Rejects null with IllegalArgumentException. Removing an attendee that is not in the set does
     * nothing.
     */
    public void removeAttendee(Attendee attendee) {
        if (attendee == null) {
            throw new IllegalArgumentException("Null Attendee disallowed!");
        }
        attendees.remove(attendee);
    }

    /** Removes the event from all of its attendees, leaving the attendees themselves. */
    public void disassociateAllAttendees() {
        // Only this event's set is emptied; no Attendee object is changed.
        attendees.clear();
    }

    /**
     * A null booking is rejected before anything changes.
     */
    public void addBooking(Booking booking) {
        if (booking == null) {
            throw new IllegalArgumentException("Null Booking disallowed!");
        }
        // The link is set before the add, so even a booking equal to one already in the set gets
        // this event, although the set keeps just one.
        booking.setEvent(this);
        bookings.add(booking);
    }

    public void removeBooking(Booking booking) {
        if (booking == null) {
            throw new IllegalArgumentException("Null Booking disallowed!");
        }
        // The link is cleared after removal, and even when the booking was not in the set.
        bookings.remove(booking);
        booking.setEvent(null);
    }
}
