package com.evvato.rms.rest.mobile.controller;

import com.evvato.rms.NoMappingException;
import com.evvato.rms.dto.ErrorDto;
import com.evvato.rms.dto.scheduling.DhxScheduleDataDto;
import com.evvato.rms.service.location.MobileLocationManager;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.ObjectNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * REST controller for handling requests for data for mobile location
 */
@Controller
public class MobileLocationDataController {

    /**
     * Only set on the instance, so each controller object has its own logger, named after the
     * runtime class.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Set through setLocationManager; until then it is null and getLocationSchedule fails on first
     * use.
     */
    private MobileLocationManager locationManager;
    
    // formatting messages for the user
    private MessageSource messageSource;
    
    /**
     * Constructor.
     */
    public MobileLocationDataController() {
        log.trace("MobileLocationDataController() constructed");
    }
    
    /**
     * Get schedule for location
     * @param locationId id of location to retrieve schedule for
     * @param tzOffset offset between client's timezone and UTC
     * @param request for logging
     * @return (POJO) DhxSchedule used for REST API
     */
    @RequestMapping(value = "/api/locations/{locationId}/schedule", method = { RequestMethod.GET, RequestMethod.HEAD },
            produces = "application/xml")
    public DhxScheduleDataDto getLocationSchedule(@PathVariable("locationId") Long locationId,
            @RequestParam(value = "tzOffset", required = true) int tzOffset,
            HttpServletRequest request) {
        log.debug("GET/HEAD (getLocationSchedule) - {}", request.getRequestURI());

        // The schedule is always taken relative to the server's current time at the moment of the
        // request. tzOffset is required, so Spring rejects a request that omits it or sends a
        // non-integer before this method runs.
        return locationManager.getScheduleForLocation(locationId, new Date(), tzOffset);
    }
    
    /**
     * Handles NoMappingException by returning a 400 Bad Request status.
     * .. you get a 400 Bad Request status
     * @param ex NoMappingException to handle
     * @return ErrorDto with 400 Bad Request status and exception information
     */
    @ExceptionHandler(NoMappingException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public ErrorDto handleNoMappingException(NoMappingException ex) {

        log.error("handleNoMappingException() called.  Returning 400 (Bad Request).");
        
        // The numeric status here must match @ResponseStatus above, or the body and the HTTP
        // status will disagree.
        return new ErrorDto(HttpStatus.BAD_REQUEST.value(), ex);
    }
    
    /**
     * Handles Hibernate ObjectNotFoundException
     * .. you get a 404 Not Found status code.
     * @param ex ObjectNotFoundException to handle
     * @return ErrorDto with 404 Not Found status and exception information
     */
    @ExceptionHandler(ObjectNotFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public ErrorDto handleHibernateObjectNotFoundException(ObjectNotFoundException ex) {

        // These handlers cover only exceptions thrown from this controller's own handler methods.
        log.error("handleHibernateObjectNotFoundException() called.  Returning 404 (Not Found).");
        
        return new ErrorDto(HttpStatus.NOT_FOUND.value(), ex);
    }
    
    /**
     * Handles AccessDeniedException
     * .. returns a 401 - Unauthorized response
     * @param ex AccessDeniedException that occurred
     * @return ErrorDto with Unauthorized status and exception information
     */
    @ExceptionHandler(AccessDeniedException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public ErrorDto handleAccessDeniedException(AccessDeniedException ex) {
        log.debug("handleAccessDeniedException() called.  Returning 401 (Unauthorized).");
        // This status is logged at debug level, unlike the other two handlers.
        return new ErrorDto(HttpStatus.UNAUTHORIZED.value(), ex);
    }

    /*
     * A N C I L L A R Y   M E T H O D S
     */

    public MobileLocationManager getLocationManager() {
        return locationManager;
    }


    public void setLocationManager(MobileLocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

}
