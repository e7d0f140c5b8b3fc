/*
 * Serves the /v2 routes for trollers, which are identified by name, and for their pending
 * messages, scheduling error flag and resource profiles, all through a RestTrollerManager. Every
 * name path variable uses {name:.*} so dotted names stay whole. The save handlers treat a returned
 * DTO with version 0 as newly created and answer 201. A null result from the manager answers 404.
 * Every delete handler answers 204 without checking the outcome. Each message fetch also counts a
 * heartbeat in an AnalyticsService.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.dto.scheduling.ResourceProfilesDto;
import com.evvato.rms.dto.scheduling.TrollerDto;
import com.evvato.rms.dto.scheduling.TrollerMessagesDto;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.scheduling.RestTrollerManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class TrollerController extends BaseController {

    // =========================================================================
    //  Members
    // =========================================================================
    private RestTrollerManager trollerManager;
    /**
     * Used only by getTrollerMessages, to count heartbeats.
     */
    private AnalyticsService analyticsService;

    // =========================================================================
    //  Constructors
    // =========================================================================
    public TrollerController() {
        log.trace( "TrollerController() constructed" );
    }

    // =========================================================================
    //  Entity Uri Handlers
    // =========================================================================
    // -------------------------------------------------------------------------
    // GET /v2/trollers/{name}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}", method = {RequestMethod.GET, RequestMethod.HEAD} )
    public TrollerDto getTroller (@PathVariable("name") String name,
                                  HttpServletRequest request) {
        log.debug( "GET/HEAD (getTroller) - {}", request.getRequestURI() );
        // Returned as the manager gives it; unlike the message and resource routes, no 404 is set
        // here when the troller is absent.
        return trollerManager.getTroller( name );
    }


    // -------------------------------------------------------------------------
    // PUT /v2/trollers/{name}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}", method = RequestMethod.PUT )
    public TrollerDto saveTroller (@RequestBody TrollerDto troller,
                                   @PathVariable("name") String name,
                                   @RequestHeader("host") String host,
                                   HttpServletRequest request,
                                   HttpServletResponse response) {
        log.debug( "PUT (saveTroller) - {}", request.getRequestURI() );

        troller.setName( name );	// Just in case name on URL doesn't match name in DTO
        // The host field is always overwritten with the caller's remote host as seen by the
        // servlet container, so any host value in the body is ignored.
        troller.setHost( request.getRemoteHost() );

        // The saved DTO replaces the submitted one, so the version check and the response body
        // reflect what the manager stored.
        troller = trollerManager.saveTroller( troller );
        // A version of 0 is taken to mean the save created the troller. Any other version leaves
        // the default status in place.
        if ( troller.getVersion() == 0 ) {
            // Troller was just created
            response.setStatus( HttpServletResponse.SC_CREATED );
        }
        // Location is added for both create and update and is built over http from the Host
        // header, the fixed /rms/api/v2 path and the path name.
        response.addHeader( "Location", "http://" + host + "/rms/api/v2/trollers/" + name );

        return troller;
    }


    // -------------------------------------------------------------------------
    // GET /v2/trollers/{name}/messages
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/messages", method = RequestMethod.GET )
    public TrollerMessagesDto getTrollerMessages (@PathVariable("name") String name,
                                                  HttpServletRequest request,
                                                  HttpServletResponse response) {
        log.debug( "GET (getTrollerMessages) - {}", request.getRequestURI() );

        TrollerMessagesDto messages = trollerManager.getTrollerMessages( name );
        // The heartbeat is counted before the null check, so polls for an unknown troller name are
        // counted too.
        analyticsService.incrementTrollerHeartbeats();
        if ( messages == null ) {
            // Troller not found
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }

        return messages;
    }


    // -------------------------------------------------------------------------
    // DELETE /v2/trollers/{name}/messages/{messageIds}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/messages/{messageIds}", method = RequestMethod.DELETE )
    public void deleteTrollerMessages (@PathVariable("name") String name,
                                       @PathVariable("messageIds") String messageIds,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {
        log.debug( "DELETE (deleteTrollerMessages) - {}", request.getRequestURI() );

        // messageIds is passed as the raw path string; any splitting into separate ids is left to
        // the manager.
        trollerManager.deleteTrollerMessages( name, messageIds );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }


    // -------------------------------------------------------------------------
    // PUT /v2/trollers/{name}/error
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/error", method = RequestMethod.PUT )
    public void reportSchedulingError (@PathVariable("name") String name,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {
        log.debug( "PUT (reportSchedulingError) - {}", request.getRequestURI() );

        // The manager reports with a boolean; false is the only case mapped to 404.
        if ( trollerManager.reportSchedulingError( name ) ) {
            response.setStatus( HttpServletResponse.SC_OK );
        }

        else {
            // Troller not found
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }
    }


    // -------------------------------------------------------------------------
    // DELETE /v2/trollers/{name}/error
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/error", method = RequestMethod.DELETE )
    public void clearSchedulingError (@PathVariable("name") String name,
                                      HttpServletRequest request,
                                      HttpServletResponse response) {
        log.debug( "DELETE (clearSchedulingError) - {}", request.getRequestURI() );

        // Clearing does not report whether the troller exists, so 204 is sent in every case unless
        // the manager throws.
        trollerManager.clearSchedulingError( name );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }


    // -------------------------------------------------------------------------
    // PUT /v2/trollers/{name}/resources/ext/{extId}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/resources/ext/{extId:.*}", method = RequestMethod.PUT )
    public ResourceProfileDto saveResourceProfile (@RequestBody ResourceProfileDto profile,
                                                   @PathVariable("name") String name,
                                                   @PathVariable("extId") String externalId,
                                                   HttpServletRequest request,
                                                   HttpServletResponse response) {
        log.debug( "PUT (saveResourceProfile) - {}", request.getRequestURI() );

        // The external id from the path overwrites the one in the body before saving, so the path
        // always decides which profile is saved.
        profile.setExternalId( externalId );
        profile = trollerManager.saveResourceProfile( name, profile );

        if ( profile == null ) {
            // Troller not found
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }

        else if ( profile.getVersion() == 0 ) {
            // Resource profile was just created
            response.setStatus( HttpServletResponse.SC_CREATED );
        }

        return profile;
    }


    // -------------------------------------------------------------------------
    // POST /v2/trollers/{name}/resources
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/resources", method = RequestMethod.POST )
    public ResourceProfilesDto saveResourceProfiles (@RequestBody ResourceProfilesDto profiles,
                                                     @PathVariable("name") String name,
                                                     HttpServletRequest request,
                                                     HttpServletResponse response) {
        log.debug( "POST (saveResourceProfiles) - {}", request.getRequestURI() );

        // The whole batch goes to the manager in one call; null means the troller was not found.
        ResourceProfilesDto results = trollerManager.saveResourceProfiles( name, profiles );
        if ( results == null ) {
            // Troller not found
            response.setStatus( HttpServletResponse.SC_NOT_FOUND );
        }

        else {
            // Report creation if any of the profiles was newly created
            for ( ResourceProfileDto profile : results.getProfileList() ) {
                // The first non-null profile with version 0 sets 201 and ends the loop. For
                // versions [3, 0, 0] the loop stops at the second entry. Null entries are skipped,
                // and an empty list leaves the default status.
                if ( profile != null && profile.getVersion() == 0 ) {
                    // Profile was just created
                    response.setStatus( HttpServletResponse.SC_CREATED );
                    break;
                }
            }
        }

        return results;
    }


    // -------------------------------------------------------------------------
    // GET /v2/trollers/{name}/resources
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/resources", method = RequestMethod.GET )
    public ResourceProfilesDto getAllResourceProfilesForTroller (@PathVariable("name") String name,
                                                                 HttpServletRequest request) {
        log.debug( "GET (getAllResourceProfilesForTroller) - {}", request.getRequestURI() );
        // Returned as the manager gives it, with no not-found mapping.
        return trollerManager.getAllResourceProfilesForTroller( name );
    }


    // -------------------------------------------------------------------------
    // DELETE /v2/trollers/{name}/resources/ext/{extIds}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/resources/ext/{extIds:.*}", method = RequestMethod.DELETE )
    public void deleteResourceProfiles (@PathVariable("name") String name,
                                        @PathVariable("extIds") String hashedExternalIds,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        log.debug( "DELETE (deleteResourceProfiles) - {}", request.getRequestURI() );

        // The ids are passed as one raw path string; how they are split and matched is up to the
        // manager.
        trollerManager.deleteResourceProfiles( name, hashedExternalIds );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }


    // -------------------------------------------------------------------------
    // DELETE /v2/trollers/{name}/resources/all
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}/resources/all", method = RequestMethod.DELETE )
    public void deleteAllResourceProfiles (@PathVariable("name") String name,
                                           HttpServletRequest request,
                                           HttpServletResponse response) {
        log.debug( "DELETE (deleteAllResourceProfiles) - {}", request.getRequestURI() );

        // Removes every resource profile for the named troller. 204 is sent without checking how
        // many were removed.
        trollerManager.deleteAllResourceProfiles( name );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }


    // -------------------------------------------------------------------------
    // DELETE /v2/trollers/{name}
    // -------------------------------------------------------------------------
    @RequestMapping(value = "/v2/trollers/{name:.*}", method = RequestMethod.DELETE )
    public void deleteTroller (@PathVariable("name") String name,
                               HttpServletRequest request,
                               HttpServletResponse response) {
        log.debug( "DELETE (deleteTroller) - {}", request.getRequestURI() );

        // Unless the manager throws, 204 is returned whether or not the troller existed.
        trollerManager.deleteTroller( name );
        response.setStatus( HttpServletResponse.SC_NO_CONTENT );
    }


    // =========================================================================
    //  Getters and Setters
    // =========================================================================
    public RestTrollerManager getTrollerManager() {
        return trollerManager;
    }
    public void setTrollerManager(RestTrollerManager trollerManager) {
        // Setter injection. Every handler depends on this field being set.
        this.trollerManager = trollerManager;
    }

    public AnalyticsService getAnalyticsService() {
        return analyticsService;
    }
    public void setAnalyticsService(AnalyticsService analyticsService) {
        // Setter injection. getTrollerMessages needs this field set to count heartbeats.
        this.analyticsService = analyticsService;
    }
}
