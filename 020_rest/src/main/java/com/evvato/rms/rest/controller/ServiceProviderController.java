/*
 * Creates, reads and deletes service provider requests, scoped by provider key, through a
 * RestServiceProviderManager. The controller maps the manager's results to HTTP status codes. A
 * null result gives 404. A successful create gives 201 with a Location header built from the Host
 * header. A delete always reports 204. Each route is mapped with no prefix, with /v1 and with /v2.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;
import com.evvato.rms.service.serviceprovider.RestServiceProviderManager;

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
public class ServiceProviderController extends BaseController {
    /**
     * The logger is named by getClass(), so messages are filed under the runtime class of the
     * controller.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    // ===========================================================================
    //  Members
    // ===========================================================================
    private RestServiceProviderManager serviceProviderManager;

    // =========================================================================
    //  Constructors
    // =========================================================================
    public ServiceProviderController() {
        log.trace( "ServiceProviderController() constructed" );
    }

    // =========================================================================
    //  Entity Uri Handlers
    // =========================================================================
    // -------------------------------------------------------------------------
    // POST /serviceProviders/{providerKey}/requests
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/serviceProviders/{providerKey}/requests",
                             "/v1/serviceProviders/{providerKey}/requests",
                             "/v2/serviceProviders/{providerKey}/requests"},
                    method = RequestMethod.POST)
    public ServiceProviderRequestDto createServiceProviderRequest(@RequestBody ServiceProviderRequestDto spRequest,
                                                                  @PathVariable("providerKey") String providerKey,
                                                                  @RequestHeader("host") String host,
                                                                  HttpServletRequest request,
                                                                  HttpServletResponse response) {
        log.debug( "POST (createServiceProviderRequest) - {}", request.getRequestURI() );

        // The manager receives the provider key from the path together with the request body. A
        // null return is the only failure signal this handler checks.
        ServiceProviderRequestDto result = serviceProviderManager.createRequest( providerKey, spRequest );
        if ( result == null ) {
            // Unable to create the request
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }

        else {
            // Provider request was successfully created
            response.setStatus( HttpServletResponse.SC_CREATED );
            response.addHeader( "Location", "http://" + host + "/rms/api/v2/serviceProviders/" + providerKey +
                                "/requests/" + result.getId() );
        }

        // The result is returned even when it is null, so a 404 response carries an empty body.
        return result;
    }

    // -------------------------------------------------------------------------
    // GET /serviceProviders/{providerKey}/requests/{requestId}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/serviceProviders/{providerKey}/requests/{requestId}",
                             "/v1/serviceProviders/{providerKey}/requests/{requestId}",
                             "/v2/serviceProviders/{providerKey}/requests/{requestId}"},
                    method = RequestMethod.GET)
    public ServiceProviderRequestDto getServiceProviderRequest(@PathVariable("providerKey") String providerKey,
                                                               @PathVariable("requestId") Long requestId,
                                                               HttpServletRequest request,
                                                               HttpServletResponse response) {
        // requestId is bound as a Long. A non-numeric path segment therefore fails during binding,
        // before this handler runs.
        log.debug( "GET (getServiceProviderRequest) - {}", request.getRequestURI() );

        // The lookup uses both the provider key and the id, so an id that exists under a different
        // provider key is not returned here.
        ServiceProviderRequestDto result = serviceProviderManager.getRequest( providerKey, requestId );
        if ( result == null ) {
            // Unable to find the specified provider request
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }

        return result;
    }

    // -------------------------------------------------------------------------
    // DELETE /serviceProviders/{providerKey}/requests/{requestId}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/serviceProviders/{providerKey}/requests/{requestId}",
                             "/v1/serviceProviders/{providerKey}/requests/{requestId}",
                             "/v2/serviceProviders/{providerKey}/requests/{requestId}"},
                    method = RequestMethod.DELETE)
    public void deleteServiceProviderRequest(@PathVariable("providerKey") String providerKey,
                                             @PathVariable("requestId") Long requestId,
                                             HttpServletRequest request,
                                             HttpServletResponse response) {
        log.debug( "DELETE (deleteServiceProviderRequest) - {}", request.getRequestURI() );

        // The manager's outcome is not inspected. Unless it throws, the client gets 204 whether or
        // not the request existed.
        serviceProviderManager.deleteRequest( providerKey, requestId );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }

    // ===========================================================================
    //  Getter / Setter Methods
    // ===========================================================================
    public RestServiceProviderManager getServiceProviderManager() {
        return serviceProviderManager;
    }
    public void setServiceProviderManager(RestServiceProviderManager serviceProviderManager) {
        this.serviceProviderManager = serviceProviderManager;
    }
}
