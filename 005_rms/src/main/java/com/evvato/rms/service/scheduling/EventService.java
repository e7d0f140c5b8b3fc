package com.evvato.rms.service.scheduling;

import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;

import java.util.Date;
import java.util.List;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface for object responsible for handling {@link Event} object(s).
 * 
 * 
 */
public interface EventService {

    /**
     * Deletes bookings for a location.
     * 
     * @param location
     * @return
     */
    @Transactional
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    int deleteBookingsForLocation(Location location);

    /**
     * delete bookings before date
     * 
     * @param pastDate
     * @return
     */
    @Transactional
    int deleteBookingBeforeDate(Date pastDate);
    
    /**
     * Find bookings by location and data
     * 
     * @param location
     * @param startDate
     * @param endDate
     * @return
     */
    @Transactional
    @Secured({"ROLE_VIEW_BOOKINGS", "ROLE_VIEW_BOOKING_DETAILS", "ROLE_MANAGE_BOOKINGS"})
    List<Booking> findBookingsByLocationAndDate(Location location, Date startDate, Date endDate);
    
    /**
     * Verifies if the current user has manage bookings right on the location.
     * 
     * @param location
     */
    @Transactional(readOnly = true)
    @Secured("ROLE_MANAGE_BOOKINGS")
    void verifyManageBookingsPermission(Location location);

    /**
     * Verifies if the current user has view booking details or manage booking rights on the location.
     * 
     * @param location
     */
    @Transactional(readOnly = true, noRollbackFor = AccessDeniedException.class)
    @Secured({"ROLE_VIEW_BOOKING_DETAILS", "ROLE_MANAGE_BOOKINGS"})
    void verifyViewBookingDetailsPermission(Location location);

    /**
     * Verifies if the current user has view bookings, view booking details, or manage booking rights on the location.
     * 
     * @param location
     */
    @Transactional(readOnly = true)
    @Secured({"ROLE_VIEW_BOOKINGS", "ROLE_MANAGE_BOOKINGS", "ROLE_VIEW_BOOKING_DETAILS"})
    void verifyViewBookingsPermission(Location location);
}
