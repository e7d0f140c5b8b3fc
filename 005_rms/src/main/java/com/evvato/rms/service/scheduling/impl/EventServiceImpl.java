package com.evvato.rms.service.scheduling.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.scheduling.AttendeeDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dao.scheduling.EventDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.service.scheduling.EventService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Class responsible for {@link Booking}s.
 * 
 * 
 */
public class EventServiceImpl implements EventService {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private BookingDao bookingDao;

    private EventDao eventDao;

    private AttendeeDao attendeeDao;

    private AclUtil aclUtil;

    /**
     * Default Constructor
     */
    public EventServiceImpl() {
        log.trace("EventServiceImpl() constructed");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteBookingsForLocation(Location location) {

        // delete all bookings and events for a location
        int deletedBookings = bookingDao.deleteAllForLocation(location);
        // Flush before the orphan sweeps so they see the state after the bookings are deleted.
        // Otherwise events and attendees that just lost their last booking could survive.
        bookingDao.flush();

        // delete any Events that have no booking at all now
        int deletedEvents = eventDao.deleteEventsWithNoBookings();
        log.trace("Deleted {} booking(s) and {} event(s) for location {}", deletedBookings, deletedEvents,
                location.getId());

        // check for dead attendees and remove
        int deletedAttendees = attendeeDao.deleteAttendeeWithNoBookings();
        log.trace("Deleted {} attendee(s)", deletedAttendees);

        // Only the booking count is returned; the event and attendee counts are only logged.
        return deletedBookings;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int deleteBookingBeforeDate(Date pastDate) {

        // delete all bookings before the given date
        int deletedBookings = bookingDao.deleteBeforeDate(pastDate);
        // Same ordering as for a location: flush first, then remove events and attendees left with
        // no bookings.
        bookingDao.flush();

        // delete any Events that have no booking at all now
        int deletedEvents = eventDao.deleteEventsWithNoBookings();
        log.trace("Deleted {} booking(s) and {} event(s)", deletedBookings, deletedEvents);

        // check for dead attendees and remove
        int deletedAttendees = attendeeDao.deleteAttendeeWithNoBookings();
        log.trace("Deleted {} attendee(s)", deletedAttendees);

        return deletedBookings;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Booking> findBookingsByLocationAndDate(Location location, Date startDate, Date endDate) {

        List<Booking> bookings = bookingDao.findByLocationAndDate(location, startDate, endDate);

        return bookings;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyManageBookingsPermission(Location location) {
        // With no AclUtil set, the per-location check is skipped, and access rests on the @Secured
        // roles alone.
        if (aclUtil != null) {
            // If the current user does not have the MANAGE_BOOKINGS permission on this location, throw an exception
            if (!aclUtil.isGranted(Location.class, location.getId(), RmsPermission.MANAGE_BOOKINGS)) {
                throw new AccessDeniedException("User does not have MANAGE_BOOKINGS permission on location "
                        + location.getId());
            }
        }

        // Reached only when the check passed or was skipped. It assumes an Authentication is
        // present in the security context.
        log.trace("Current user \"{}\" has permission to manage Bookings for location id {}",
                SecurityContextHolder.getContext().getAuthentication().getName(), location.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyViewBookingDetailsPermission(Location location) {
        if (aclUtil != null) {
            // If the current user does not have either the VIEW_BOOKING_DETAILS or MANAGE_BOOKINGS permission on this
            // location, throw an exception
            if (!aclUtil.isGranted(Location.class, location.getId(), RmsPermission.VIEW_BOOKING_DETAILS,
                    RmsPermission.MANAGE_BOOKINGS)) {
                // The interface marks only this verify method noRollbackFor AccessDeniedException,
                // so a denial here leaves an enclosing transaction committable. The other two
                // verify methods do not.
                throw new AccessDeniedException(
                        "User does not have VIEW_BOOKING_DETAILS or MANAGE_BOOKINGS permission on location "
                                + location.getId());
            }
        }

        log.trace("Current user \"{}\" has permission to view Booking Details for location id {}",
                SecurityContextHolder.getContext().getAuthentication(), location.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyViewBookingsPermission(Location location) {
        if (aclUtil != null) {
            // If the current user does not have any of the permission to view booking on this
            // location, throw an exception
            if (!aclUtil.isGranted(Location.class, location.getId(), RmsPermission.VIEW_BOOKINGS,
                    RmsPermission.VIEW_BOOKING_DETAILS, RmsPermission.MANAGE_BOOKINGS)) {
                throw new AccessDeniedException(
                        "User does not have VIEW_BOOKINGS, VIEW_BOOKING_DETAILS, or MANAGE_BOOKINGS permission on location "
                                + location.getId());
            }
        }

        log.trace("Current user \"{}\" has permission to view Bookings  for location id {} ",
                SecurityContextHolder.getContext().getAuthentication(), location.getId());
    }

    /*
     * Getters and Setters
     */
    public BookingDao getBookingDao() {
        return bookingDao;
    }

    /**
     * Collaborators arrive through setters. The delete methods use bookingDao, eventDao and
     * attendeeDao without null checks, so all three must be set; aclUtil may stay null.
     */
    public void setBookingDao(BookingDao bookingDao) {
        this.bookingDao = bookingDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public void setEventDao(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    public AttendeeDao getAttendeeDao() {
        return attendeeDao;
    }

    public void setAttendeeDao(AttendeeDao attendeeDao) {
        this.attendeeDao = attendeeDao;
    }

    public AclUtil getAclUtil() {
        return aclUtil;
    }

    public void setAclUtil(AclUtil aclUtil) {
        this.aclUtil = aclUtil;
    }

}
