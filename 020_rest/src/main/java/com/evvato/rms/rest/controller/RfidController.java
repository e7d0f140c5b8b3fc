/*
 * Receives RFID reader and tag reports from clients over HTTP and hands each one to a
 * RestRfidManager. Each handler logs the request URI, takes the values it needs from the bound
 * body and path, and delegates. The only state is the injected manager. It must be set through
 * setRfidManager before any request arrives, because every handler dereferences it. Reader
 * endpoints are keyed by client uid, and by reader address for status changes. Tag endpoints are
 * keyed by a numeric reader id parsed from the path. Each route is mapped with no prefix, with /v1
 * and with /v2, and all three reach the same handler.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.rfid.RfidReaderDto;
import com.evvato.rms.dto.rfid.RfidReadersDto;
import com.evvato.rms.dto.rfid.clientdata.RfidClientReaderStatus;
import com.evvato.rms.dto.rfid.clientdata.RfidClientReaderSync;
import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.dto.rfid.clientdata.RfidClientTagSync;
import com.evvato.rms.service.rfid.RestRfidManager;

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
public class RfidController extends BaseController {
    /**
     * The logger is named by getClass(), so messages are filed under the runtime class of the
     * controller.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    // ===========================================================================
    //  Members
    // ===========================================================================
    private RestRfidManager rfidManager;

    // =========================================================================
    //  Constructors
    // =========================================================================
    public RfidController() {
        log.trace( "RfidController() constructed" );
    }

    // =========================================================================
    //  Entity Uri Handlers
    // =========================================================================
    // -------------------------------------------------------------------------
    // POST /clients/{clientUid}/rfid/readers
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/clients/{clientUid}/rfid/readers",
                             "/v1/clients/{clientUid}/rfid/readers",
                             "/v2/clients/{clientUid}/rfid/readers"},
                    method = RequestMethod.POST)
    public RfidReadersDto synchronizeReaders(@RequestBody RfidClientReaderSync rfidClientReaderSync,
                                             @PathVariable("clientUid") String clientUid,
                                             @RequestHeader("host") String host,
                                             HttpServletRequest request,
                                             HttpServletResponse response) {
        // The whole reader list from the body is given to the manager in one call together with
        // the path's client uid, and the manager's RfidReadersDto is returned unchanged.
        log.debug( "POST (synchronizeReaders) - {}", request.getRequestURI() );
        return rfidManager.syncReaders( rfidClientReaderSync.getReaders(), clientUid );
    }

    // -------------------------------------------------------------------------
    // PUT /clients/{clientUid}/rfid/readers/address/{readerAddress}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/clients/{clientUid}/rfid/readers/address/{readerAddress}",
                             "/v1/clients/{clientUid}/rfid/readers/address/{readerAddress}",
                             "/v2/clients/{clientUid}/rfid/readers/address/{readerAddress}"},
                    method = RequestMethod.PUT)
    public RfidReaderDto readerStatusUpdate(@RequestBody RfidClientReaderStatus rfidClientReaderStatus,
                                            @PathVariable("clientUid") String clientUid,
                                            @PathVariable("readerAddress") String readerAddress,
                                            @RequestHeader("host") String host,
                                            HttpServletRequest request,
                                            HttpServletResponse response) {
        // Only the reader status is taken from the body; the reader is identified by the
        // readerAddress path segment, not by any field in the body.
        log.debug( "PUT (readerStatusUpdate) - {}", request.getRequestURI() );
        // The status update is scoped by client uid as well as by address, and the manager's
        // resulting RfidReaderDto is returned as the response value.
        return rfidManager.readerStatusChange( readerAddress, rfidClientReaderStatus.getReaderStatus(), clientUid );
    }

    // -------------------------------------------------------------------------
    // POST /rfid/readers/{readerId}/tags
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/rfid/readers/{readerId}/tags",
                             "/v1/rfid/readers/{readerId}/tags",
                             "/v2/rfid/readers/{readerId}/tags"},
                    method = RequestMethod.POST)
    public void synchronizeReaderTags(@RequestBody RfidClientTagSync rfidClientTagSync,
                                      @PathVariable("readerId") String readerId,
                                      @RequestHeader("host") String host,
                                      HttpServletRequest request,
                                      HttpServletResponse response) {
        log.debug( "POST (synchronizeReaderTags) - {}", request.getRequestURI() );
        // The path id must parse as a long. Input such as "12a", or a number beyond the long
        // range, throws NumberFormatException here, so the manager is never called and no tags are
        // synced.
        long rid = Long.parseLong( readerId );
        // The tag list from the body is passed in a single call, so the manager sees the reader's
        // full tag set at once rather than one tag at a time.
        rfidManager.syncTagsOnReader( rid, rfidClientTagSync.getTags() );
    }

    // -------------------------------------------------------------------------
    // PUT /rfid/readers/{readerId}/tags/key/{tagId}
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/rfid/readers/{readerId}/tags/key/{tagId}",
                             "/v1/rfid/readers/{readerId}/tags/key/{tagId}",
                             "/v2/rfid/readers/{readerId}/tags/key/{tagId}"},
                    method = RequestMethod.PUT)
    public void tagStatusChange(@RequestBody RfidClientTagData rfidClientTagData,
                                @PathVariable("readerId") String readerId,
                                @PathVariable("tagId") String tagId,
                                @RequestHeader("host") String host,
                                HttpServletRequest request,
                                HttpServletResponse response) {
        log.debug( "PUT (tagStatusChange) - {}", request.getRequestURI() );
        // The id is parsed before the message type is checked, so a bad reader id fails even when
        // the message type would only have been logged.
        long rid = Long.parseLong( readerId );

        // The body's msgType selects the action: 1 means the tag was acquired, 2 means it was
        // lost, and 3 is a signal update. Any other value is only logged.
        if ( rfidClientTagData.getMsgType() == 1 ) {
            // Acquisition passes everything the body carries about the tag: signal strength,
            // battery level, name and info, along with the parsed reader id and the tag id from
            // the path.
            rfidManager.tagAcquired( rid, tagId, rfidClientTagData.getSignalStrength(), rfidClientTagData.getBatteryLevel(),
                                     rfidClientTagData.getTagName(), rfidClientTagData.getTagInfo() );
        }

        else if ( rfidClientTagData.getMsgType() == 2 ) {
            // A lost tag needs only the reader id and tag id. Signal, battery, name and info in
            // the body are ignored for this message type.
            rfidManager.tagLost( rid, tagId );
        }

        else if ( rfidClientTagData.getMsgType() == 3 ) {
            // A signal update passes the same fields, in the same order, as an acquisition, so the
            // two manager calls differ only in which method receives them.
            rfidManager.tagSignalUpdate( rid, tagId, rfidClientTagData.getSignalStrength(), rfidClientTagData.getBatteryLevel(),
                                         rfidClientTagData.getTagName(), rfidClientTagData.getTagInfo() );
        }

        else {
            // An unknown type, for example 4, produces only a warning. No exception is thrown and
            // no status is set, so the request completes normally with nothing changed.
            log.warn( "     unexpected tag action: {}", rfidClientTagData.getMsgType() );
        }
    }

    // -------------------------------------------------------------------------
    // GET /clients/{clientUid}/clients/
    // -------------------------------------------------------------------------
    @RequestMapping(value = {"/clients/{clientUid}/clients/",
                             "/v1/clients/{clientUid}/clients/"},
                    method = RequestMethod.GET)
    public RfidReadersDto getReaders(@PathVariable("clientUid") String clientUid,
                                     @RequestHeader("host") String host,
                                     HttpServletResponse response) {
        // This message logs the client uid rather than request.getRequestURI(), unlike the other
        // handlers.
        log.debug( "GET - /v1/clients/{}/clients/", clientUid );
        // Returns whatever the manager finds for the client uid; no not-found status is set here.
        return rfidManager.getReadersByClientUid( clientUid );
    }

    // ===========================================================================
    //  Getter / Setter Methods
    // ===========================================================================
    public void setRfidManager(RestRfidManager rfidManager) {
        // Setter injection. Every request handler depends on this field being set.
        this.rfidManager = rfidManager;
    }

    public RestRfidManager getRfidManager() {
        return rfidManager;
    }
}
