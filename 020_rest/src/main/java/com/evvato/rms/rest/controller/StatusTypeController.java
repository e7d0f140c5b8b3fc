/*
 * Reads and saves status types by key through a RestConfigurationManager. GET and HEAD on a key
 * return the stored DTO as the manager gives it. GET on the collection returns all status types.
 * PUT saves by key, reports 201 when the manager returns a saved DTO, and adds a Location header
 * in every case. Each route is mapped with no prefix, with /v1 and with /v2.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.misc.StatusTypesDto;
import com.evvato.rms.service.misc.RestConfigurationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class StatusTypeController extends BaseController {
    /**
     * The logger is named by getClass(), so messages are filed under the runtime class of the
     * controller.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    // ===========================================================================
    //  Members
    // ===========================================================================
    private RestConfigurationManager configurationManager;

    // =========================================================================
    //  Constructors
    // =========================================================================
    public StatusTypeController() {
        log.trace( "StatusTypeController() constructed" );
    }

    // -------------------------------------------------------------------------
    // GET /statusTypes/key/{key}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/statusTypes/key/{key}", "/v1/statusTypes/key/{key}", "/v2/statusTypes/key/{key}"},
                    method = {RequestMethod.GET, RequestMethod.HEAD})
    public StatusTypeDto getStatusType(@PathVariable("key") String key,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {
        log.debug( "GET/HEAD (getStatusType) - {}", request.getRequestURI() );
        // No not-found handling here: whatever the manager returns for the key, including null,
        // becomes the response value.
        return configurationManager.getStatusTypeByKey( key );
    }

    // -------------------------------------------------------------------------
    // GET /statusTypes
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/statusTypes", "/v1/statusTypes", "/v2/statusTypes"},
                    method = RequestMethod.GET)
    public StatusTypesDto getAllStatusTypes(HttpServletRequest request) {
        log.debug( "GET (getAllStatusTypes) - {}", request.getRequestURI() );
        // The whole set of status types is returned in a single DTO.
        return configurationManager.getAllStatusTypes();
    }

    // -------------------------------------------------------------------------
    // PUT /statusTypes/key/{key}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/statusTypes/key/{key}", "/v1/statusTypes/key/{key}", "/v2/statusTypes/key/{key}"},
                    method = RequestMethod.PUT)
    public StatusTypeDto saveStatusType(@RequestBody StatusTypeDto statusType,
                                        @PathVariable("key") String key,
                                        @RequestHeader("host") String host,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        log.debug( "PUT (saveStatusType) - {}", request.getRequestURI() );

        // The key comes from the path and is passed separately from the body, so the manager
        // decides how the two relate.
        StatusTypeDto result = configurationManager.saveStatusTypeByKey( statusType, key );
        // A non-null result sets 201. When the manager returns null, the submitted DTO is echoed
        // back and the status stays at its default.
        if ( result != null ) {
            response.setStatus( HttpServletResponse.SC_CREATED );
        }
        else {
            result = statusType;
        }
        // The Location header is added on both branches and always points at the /rms/api/v2 path
        // over http, built from the Host header and the path key.
        response.addHeader( "Location", "http://" + host + "/rms/api/v2/statusTypes/key/" + key );

        return result;
    }

    // ===========================================================================
    //  Getter / Setter Methods
    // ===========================================================================
    public RestConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
    public void setConfigurationManager(RestConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }
}
