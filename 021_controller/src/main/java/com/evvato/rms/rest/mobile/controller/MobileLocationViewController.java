package com.evvato.rms.rest.mobile.controller;

import com.evvato.rms.NoMappingException;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.location.MobileLocationManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller for viewing/managing locations.  All URL requests to this will start with /m/*
 */
@Controller
public class MobileLocationViewController {

    public static final String MISSING_LOCATION_KEY = "missing.location";

    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    private MobileLocationManager locationManager;
    
    // formatting messages for the user
    private MessageSource messageSource;

    /**
     * Constructor.
     */
    public MobileLocationViewController() {
        log.trace("MobileLocationViewController() constructed");
    }

    /**
     * Forwards a QR code link to the schedule view of the location.
     */
    @RequestMapping(value = "/qr/{locationId}", method = {RequestMethod.GET, RequestMethod.HEAD})
    public String qrRedirector(@PathVariable("locationId") Long locationId,
            HttpServletRequest request) {

        log.debug("GET/HEAD () - {}", request.getRequestURI());

        // This is a server-side forward, not a redirect, so the client keeps the /qr URL. The
        // target carries the /m prefix, which this controller's own mappings omit.
        return "forward:/m/view/locations/" + locationId + "/schedule";
    }
   
    @RequestMapping(value = "/view/locations/{locationId}/schedule", method = {RequestMethod.GET, RequestMethod.HEAD})
    public String getLocationScheduleView(@PathVariable("locationId") Long locationId,
            HttpServletRequest request, ModelMap model) {

        log.debug("GET/HEAD (getLocationScheduleView) - {}", request.getRequestURI());
        
        Location location = locationManager.getLocationById(locationId);
        
        if(location != null) {
            // Escaped so characters such as < or & in the name show as text in the view rather
            // than markup.
            model.addAttribute("locationName", StringEscapeUtils.escapeXml(location.getName()));
            model.addAttribute("locationId", location.getId());
            // Needs an Authentication in the security context; without one this line throws.
            model.addAttribute("username", SecurityContextHolder.getContext().getAuthentication().getName());
            // Produces tags such as "en-US"; a locale with no country yields "en".
            String country = LocaleContextHolder.getLocale().getCountry();
            model.addAttribute("schedulelocale", LocaleContextHolder.getLocale().getLanguage()
                    + (country.isEmpty() ? "" : "-" + country));
            return "schedule";
        } else {
            // The location id fills the first argument of the message. This branch returns the
            // error view without setting an error status.
            String msg = messageSource.getMessage(MISSING_LOCATION_KEY, new Object[] { locationId },
                    LocaleContextHolder.getLocale());
            model.addAttribute("errorMessage", msg);
            return "errorPage";
        }
    }
        
    /**
     * Handles NoMappingException by returning a 400 Bad Request status.
     * .. you get a 400 Bad Request status.  Error message is provided.
     * @param ex NoMappingException to handle
     * @return ModelAndView with 400 Bad Request status and exception information
     */
    @ExceptionHandler(NoMappingException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public ModelAndView handleNoMappingException(NoMappingException ex) {

        log.error("handleNoMappingException() called.  Returning 400 (Bad Request).");
        
        ModelAndView mav = new ModelAndView("errorPage");
        // The exception text is shown directly to the user on the error page.
        mav.addObject("errorMessage", ex.getMessage());

        return mav;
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
