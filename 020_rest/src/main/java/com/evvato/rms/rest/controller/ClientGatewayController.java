/*
 * Exposes the REST resource for a client gateway, addressed by its clientUid, under the
 * unversioned, /v1 and /v2 prefixes. Through it a caller reads, saves and deletes the gateway, its
 * assigned location, its current date and time, assets keyed by a client key, and its queued
 * messages. Most handlers delegate to RestClientManager, while the asset handlers use
 * RestAssetManager. Handlers convert manager results into HTTP status codes: a null result becomes
 * 404, a refused delete or a stale concurrent update becomes 409, and a new record (version 0)
 * becomes 201. Reading messages also bumps a heartbeat counter in AnalyticsService.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.client.ClientMessageDto;
import com.evvato.rms.dto.client.ClientMessagesDto;
import com.evvato.rms.dto.client.DateTimeStringDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.asset.RestAssetManager;
import com.evvato.rms.service.client.RestClientManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.StaleObjectStateException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class ClientGatewayController extends BaseController {

    // Members:
    private RestClientManager clientManager;
    /**
     * Used only by getAsset and saveAsset.
     */
    private RestAssetManager assetManager;
    /**
     * Has a setter but no getter, and it is needed only by getClientMessages.
     */
    private AnalyticsService analyticsService;

    public ClientGatewayController() {
        super();
        log.trace("ClientGatewayController() constructed");
    }

    /*
     * Handlers to Client Gateway
     */
    @RequestMapping(value = {"/clients/{clientUid}", "/v1/clients/{clientUid}", "/v2/clients/{clientUid}"}, method = {RequestMethod.GET,
            RequestMethod.HEAD})
    public ClientGatewayDto getClientGateway(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET/HEAD (getClientGateway) - {}", request.getRequestURI());
        return clientManager.getClientGatewayByClientUid(clientUid);
    }

    @RequestMapping(value = {"/clients/{clientUid}", "/v1/clients/{clientUid}", "/v2/clients/{clientUid}"}, method = RequestMethod.PUT)
    public ClientGatewayDto saveClientGateway(@RequestBody ClientGatewayDto clientGateway, @PathVariable("clientUid") String clientUid,
            @RequestHeader("host") String host, HttpServletRequest request, HttpServletResponse response) {
        log.debug("PUT (saveClientGateway) - {}", request.getRequestURI());
        // Both fields are overwritten before saving, whatever the body sent. The flag is always
        // stored as false, and the uid in the path wins over any uid in the body.
        clientGateway.setCommunicationActive(false);
        clientGateway.setClientUid(clientUid);

        // The manager's returned copy replaces the request DTO, so the version check below reads
        // the saved state, not the client's input.
        clientGateway = clientManager.saveClientGateway(clientGateway);

        // A saved version of 0 is treated as a new record and answered with 201. Any other version
        // leaves the default status.
        if (clientGateway.getVersion() == 0) {
            response.setStatus(HttpServletResponse.SC_CREATED);
        }

        // The Location header is built from the request's Host header and always points to the v2
        // path, even when the call came in through /clients or /v1.
        response.addHeader("Location", "http://" + host + "/rms/api/v2/clients/" + clientUid); // NOSONAR
        return clientGateway;
    }

    @RequestMapping(value = {"/clients/{clientUid}", "/v1/clients/{clientUid}", "/v2/clients/{clientUid}"}, method = RequestMethod.DELETE)
    public void deleteClientGateway(@PathVariable("clientUid") String clientUid, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteClientGateway) - {}", request.getRequestURI());
        // The manager reports success as a boolean. False ends the request with 409 and no body,
        // and true gives 204.
        if (!clientManager.deleteClientGateway(clientUid)) { // if deletion is rejected, pass the failure status back to caller
            response.setStatus(HttpServletResponse.SC_CONFLICT);
            return;
        }

        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    /*
     * Handlers to Client Gateway's Location
     */
    @RequestMapping(value = {"/clients/{clientUid}/location", "/v1/clients/{clientUid}/location"}, method = RequestMethod.GET)
    public LocationDto getLocationOfClientGatewayV1(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        // The unversioned and /v1 location paths land here and use the V1 lookup, while /v2 has
        // its own handler below.
        log.debug("GET (getLocationOfClientGatewayV1) - {}", request.getRequestURI());
        return clientManager.getLocationForClientGatewayV1(clientUid);
    }

    @RequestMapping(value = "/v2/clients/{clientUid}/location", method = RequestMethod.GET)
    public LocationDto getLocationOfClientGatewayV2(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getLocationOfClientGatewayV2) - {}", request.getRequestURI());
        // Only the /v2/clients/{clientUid}/location path reaches this handler.
        return clientManager.getLocationForClientGatewayV2(clientUid);
    }

    @RequestMapping(value = "/v2/clients/{clientUid}/locations", method = RequestMethod.GET)
    public LocationsDto getLocationsOfClientGateway(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getLocationsOfClientGateway) - {}", request.getRequestURI());
        // This handler exists only under /v2 and returns every location for the gateway, rather
        // than the single location the /location paths return.
        return clientManager.getLocationsOfClientGateway(clientUid);
    }

    @RequestMapping(value = {"/clients/{clientUid}/location", "/v1/clients/{clientUid}/location", "/v2/clients/{clientUid}/location"},
            method = RequestMethod.POST)
    public LocationDto createAndAssignLocation(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("POST (createAndAssignLocation) - {}", request.getRequestURI());
        LocationDto location = null;
        try {
            // Hibernate throws StaleObjectStateException when the gateway row changed under an
            // optimistic-locking check during the assignment. That case is answered with 409 and a
            // null body instead of letting the exception propagate.
            location = clientManager.createAndAssignLocationForClientGateway(clientUid);
        } catch (StaleObjectStateException sose) {
            log.error("setLocation(): StaleObjectStateException for Client Gateway {}", clientUid);
            response.setStatus(HttpServletResponse.SC_CONFLICT);
            return null;
        }

        // A null result, meaning no location could be assigned, becomes 404 while still returning
        // null. A non-null location keeps the default status.
        if (location == null) {
            log.info("No Location is assigned to Client Gateway {}", clientUid);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }

        return location;
    }

    /*
     * Handlers to Client Gateway's Date/Time.
     */
    @RequestMapping(value = {"/clients/{clientUid}/datetime", "/v1/clients/{clientUid}/datetime", "/v2/clients/{clientUid}/datetime"},
            method = RequestMethod.GET)
    public DateTimeStringDto getDateTime(@PathVariable("clientUid") String clientUid, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getDateTime) - {}", request.getRequestURI());
        // A null from the manager becomes 404, and otherwise the DTO is returned with the default
        // status.
        DateTimeStringDto dateTime = clientManager.getCurrentDateTime(clientUid);
        if (dateTime == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }

        return dateTime;
    }

    /*
     * Handlers to Client Gateway Asset
     */
    @RequestMapping(value = {"/clients/{clientUid}/assets/{clientKey}", "/v1/clients/{clientUid}/assets/{clientKey}",
            "/v2/clients/{clientUid}/assets/{clientKey}"}, method = {RequestMethod.GET, RequestMethod.HEAD})
    public AssetDto getAsset(@PathVariable("clientUid") String clientUid, @PathVariable("clientKey") String clientKey, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET/HEAD (getAsset) - {}", request.getRequestURI());
        // The asset is looked up by the pair of client uid and client key. This handler has no 404
        // mapping, so a null result goes back unchanged.
        return assetManager.getAssetByClientAndKey(clientUid, clientKey);
    }

    @RequestMapping(value = {"/clients/{clientUid}/assets/{clientKey}", "/v1/clients/{clientUid}/assets/{clientKey}",
            "/v2/clients/{clientUid}/assets/{clientKey}"}, method = RequestMethod.PUT)
    public AssetDto saveAsset(@RequestBody AssetDto asset, @PathVariable("clientUid") String clientUid,
            @PathVariable("clientKey") String clientKey, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (saveAsset) - {}", request.getRequestURI());
        // The body, the client uid and the client key are all passed to the manager, which decides
        // whether to create or update. A null result is read as the client or asset not being
        // found.
        AssetDto result = assetManager.saveAsset(asset, clientUid, clientKey);
        if (result == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        } else {
            if (result.getVersion() == 0) {
                response.setStatus(HttpServletResponse.SC_CREATED);
            }
            // Unlike the client gateway header, this Location uses the /v1/assets path and the
            // asset's numeric id, not the client key. It is added only when the save returned a
            // result.
            response.addHeader("Location", "http://" + host + "/rms/api/v1/assets/" + result.getId()); // NOSONAR
        }

        return result;
    }

    /*
     * Handlers to Client Messages
     */
    @RequestMapping(value = {"/clients/{clientUid}/messages", "/v1/clients/{clientUid}/messages", "/v2/clients/{clientUid}/messages"},
            method = RequestMethod.GET)
    public ClientMessagesDto getClientMessages(@PathVariable("clientUid") String clientUid, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getClientMessages) - {}", request.getRequestURI());
        // Messages are fetched first, and the heartbeat counter is then bumped on every call. Even
        // an unknown client whose result is null and answered with 404 is still counted as a
        // heartbeat.
        ClientMessagesDto messages = clientManager.getClientMessages(clientUid);

        analyticsService.incrementClientHeartbeats(); // TODO: only bump heartbeat operation if parameter action=beat is passed?
        if (messages == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        return messages;
    }

    @RequestMapping(value = {"/clients/{clientUid}/messages", "/v1/clients/{clientUid}/messages", "/v2/clients/{clientUid}/messages"},
            method = RequestMethod.DELETE)
    public void deleteClientMessages(@PathVariable("clientUid") String clientUid, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteClientMessages) - {}", request.getRequestURI());
        // Clears all messages of the client and always answers 204. Any not-found handling is left
        // to the manager.
        clientManager.deleteClientMessages(clientUid);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = {"/clients/{clientUid}/messages/{messageId}", "/v1/clients/{clientUid}/messages/{messageId}",
            "/v2/clients/{clientUid}/messages/{messageId}"}, method = RequestMethod.GET)
    public ClientMessageDto getClientMessage(@PathVariable("clientUid") String clientUid, @PathVariable("messageId") Long messageId,
            HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (getClientMessage) - {}", request.getRequestURI());
        // messageId binds to a Long, so a non-numeric segment fails conversion before the method
        // runs. A null message becomes 404.
        ClientMessageDto message = clientManager.getClientMessage(clientUid, messageId);
        if (message == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }

        return message;
    }

    @RequestMapping(value = {"/clients/{clientUid}/messages/{messageIds}", "/v1/clients/{clientUid}/messages/{messageIds}",
            "/v2/clients/{clientUid}/messages/{messageIds}"}, method = RequestMethod.DELETE)
    public void deleteClientMessages(@PathVariable("clientUid") String clientUid, @PathVariable("messageIds") String messageIds,
            HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteClientMessages) - {}", request.getRequestURI());
        // This overload is reached by DELETE on the /messages/{messageIds} path. The raw segment
        // string goes to the manager unparsed, so the manager decides its format.
        clientManager.deleteClientMessages(clientUid, messageIds);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    /*
     * Getters and setters:
     */
    public RestClientManager getClientManager() {
        // Getters and setters are the injection points for the managers.
        return clientManager;
    }

    public void setClientManager(RestClientManager clientManager) {
        this.clientManager = clientManager;
    }

    public RestAssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(RestAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Must be called before getClientMessages runs, otherwise the heartbeat call dereferences a
     * null field.
     */
    public void setAnalyticsService(AnalyticsService analyticsService) {
        this.analyticsService = analyticsService;
    }
}
