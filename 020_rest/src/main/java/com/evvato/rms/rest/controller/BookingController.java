/*
 * Serves the /v2 booking endpoints, where every booking is addressed by a hashed external id
 * except in the bulk delete, which takes a list in the request body. Each handler logs the request
 * URI through the log inherited from BaseController and then hands the work to the
 * RestTrollerManager. That manager must be injected through setTrollerManager before the first
 * request, because no other code assigns it. Lookups and touches return the manager's BookingDto
 * unchanged, and the delete handlers end with status 204 and no body.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.dto.scheduling.BookingsDto;
import com.evvato.rms.service.scheduling.RestTrollerManager;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class BookingController extends BaseController {

    // Members:
    private RestTrollerManager trollerManager;

    public BookingController() {
        super();
        log.trace("BookingController() constructed");
    }

    /*
     * Handlers to get bookings
     */
    @RequestMapping(value = "/v2/bookings/ext/{extId}", method = RequestMethod.GET)
    public BookingDto getBookingByExternalId(@PathVariable("extId") String hashedExtId, HttpServletRequest request) {
        log.debug("GET(getBookingByExternalId) - {}", request.getRequestURI());
        // The path segment is passed on exactly as received. This handler does no null or
        // not-found check, so whatever the manager returns or throws goes straight back to Spring.
        return trollerManager.getBookingByHashedExternalId(hashedExtId);
    }

    /*
     * Handlers to delete bookings
     */
    @RequestMapping(value = "/v2/bookings/ext/{extId}", method = RequestMethod.DELETE)
    public void deleteBooking(@PathVariable("extId") String hashedExtId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE(deleteBooking) - {}", request.getRequestURI());
        // The status is set to 204 only after the manager returns, so an exception thrown while
        // deleting skips that status.
        trollerManager.deleteBookingByHashedExternalId(hashedExtId);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    /*
     * Handlers to touch bookings
     */
    @RequestMapping(value = "/v2/bookings/ext/{extId}", method = RequestMethod.PUT)
    public BookingDto touchBooking(@PathVariable("extId") String hashedExtId, @RequestParam("lastTrollTime") long lastTrollMillis,
            HttpServletRequest request) {
        log.debug("PUT(touchBooking) - {}", request.getRequestURI());
        // lastTrollTime is a required query parameter holding epoch milliseconds, wrapped in a
        // Date as-is. For example, 1000 becomes one second after 1970-01-01T00:00:00Z, and if the
        // parameter is missing or not numeric, Spring rejects the request before this method runs.
        return trollerManager.touchBookingByHashedExternalId(hashedExtId, new Date(lastTrollMillis));
    }

    /*
     * Handlers to delete bookings
     */
    @RequestMapping(value = "/v2/bookings", method = RequestMethod.DELETE)
    public void deleteBookings(@RequestBody BookingsDto bookingsDto, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE(deleteBookings) - {}", request.getRequestURI());
        List<BookingDto> bookingDtoList;
        // When the body binds to null, no deletion is attempted, yet the handler still falls
        // through and answers 204.
        if (bookingsDto != null) {
            bookingDtoList = bookingsDto.getBookings();
            // getBookings() is used without a null check. An empty list returns early, before any
            // status is set, so the caller gets the response's default status rather than 204.
            if (bookingDtoList.size() == 0) {
                log.debug("No bookings to delete ...");
                return;
            }
            log.debug("To be deleted " + bookingDtoList.size() + " bookings ...");
            // The whole list goes to the manager in one call, so any per-booking matching or
            // validation happens there.
            trollerManager.deleteBookings(bookingDtoList);
        }
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public RestTrollerManager getTrollerManager() {
        return trollerManager;
    }

    /**
     * This setter is the injection point for the manager that all four handlers depend on.
     */
    public void setTrollerManager(RestTrollerManager trollerManager) {
        this.trollerManager = trollerManager;
    }

}
