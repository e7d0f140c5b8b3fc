/*
 * Deletes scheduled events, addressed by a hashed external id under /v2/events. It can remove a
 * whole event, or one booking of that event chosen by its start time. Both handlers delegate to
 * RestTrollerManager and always answer 204 once the manager returns, so any not-found handling is
 * up to the manager.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.service.scheduling.RestTrollerManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class EventController extends BaseController {

    // Members:
    private RestTrollerManager trollerManager;

    public EventController() {
        super();
        log.trace("EventController() constructed");
    }

    /*
     * Handlers to delete Events
     */
    @RequestMapping(value = "/v2/events/ext/{extId}", method = RequestMethod.DELETE)
    public void deleteEvent(@PathVariable("extId") String hashedExtId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE(deleteEvent) - {}", request.getRequestURI());
        // The hashed id is passed through unchanged, and the status is set only after the delete
        // call returns.
        trollerManager.deleteEventByHashedExternalId(hashedExtId);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    /**
     * startMillis binds to a primitive long of epoch milliseconds taken from the path. For
     * example, 60000 picks the booking that starts one minute after the epoch, and a non-numeric
     * segment fails conversion before this method runs.
     */
    @RequestMapping(value = "/v2/events/ext/{extId}/bookings/{startMillis}", method = RequestMethod.DELETE)
    public void deleteEventBooking(@PathVariable("extId") String hashedExtId,@PathVariable("startMillis") long startMillis, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE(deleteEventBooking) - {}", request.getRequestURI());
        // The event id and the start time together identify the single booking to remove.
        trollerManager.deleteEventBookingByHashedExternalIdAndStart(hashedExtId,startMillis);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }
    
    
    /*
     * Getters and setters:
     */
    public RestTrollerManager getTrollerManager() {
        return trollerManager;
    }

    /**
     * This setter is the injection point for the manager that both delete handlers use.
     */
    public void setTrollerManager(RestTrollerManager trollerManager) {
        this.trollerManager = trollerManager;
    }
    
}
