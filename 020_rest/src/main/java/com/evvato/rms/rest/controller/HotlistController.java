/*
 * Returns the hotlist items for a single location, given by a numeric path id, under the
 * unversioned, /v1 and /v2 prefixes. The handler logs the request URI and returns the
 * RestHotlistManager result with no status mapping.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.hotlist.HotlistItemsDto;
import com.evvato.rms.service.hotlist.RestHotlistManager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class HotlistController extends BaseController {

    // Members:
    private RestHotlistManager hotlistManager;

    public HotlistController() {
        super();
        log.trace("HotlistController() constructed");
    }

    /*
     * Handlers to get Hotlist per Location
     */
    @RequestMapping(value = {"/hotlist/location/{locationId}", "/v1/hotlist/location/{locationId}", "/v2/hotlist/location/{locationId}"}, method = RequestMethod.GET)
    public HotlistItemsDto getHotlistForLocation(@PathVariable("locationId") Long locationId, HttpServletRequest request) {
        log.debug("GET (getHotlistForLocation) - {}", request.getRequestURI());
        // locationId binds to a Long, so a non-numeric segment is rejected by Spring's conversion,
        // and a null or empty result is returned unchanged.
        return hotlistManager.getHotlistItemsByLocation(locationId);
    }

    /*
     * Getters and setters:
     */
    public RestHotlistManager getHotlistManager() {
        return hotlistManager;
    }

    /**
     * This setter is the injection point for the manager used by getHotlistForLocation.
     */
    public void setHotlistManager(RestHotlistManager hotlistManager) {
        this.hotlistManager = hotlistManager;
    }

}
