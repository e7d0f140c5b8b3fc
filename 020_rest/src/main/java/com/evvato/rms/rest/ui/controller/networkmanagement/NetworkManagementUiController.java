/*
 * Exposes REST endpoints to list, save and delete SNMP trap recipients. Each handler logs the
 * request URI at debug level and hands the work to the injected LoggingManager. The manager is
 * only ever set through setLoggingManager, so it must be wired before any request arrives, or the
 * handlers fail on a null field. Listing wraps the manager's list in a SnmpTrapRecipientsDto,
 * saving returns the manager's result, and deleting answers 204 with no body.
 */
package com.evvato.rms.rest.ui.controller.networkmanagement;

import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.dto.logging.SnmpTrapRecipientsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.logging.LoggingManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NetworkManagementUiController extends BaseController {

	/** The logger. */
	private Logger log = LoggerFactory
			.getLogger(this.getClass());

	/** Logging manager service. */
	private LoggingManager loggingManager;

	/**
	 * Answers both GET and HEAD on the same route. The list is wrapped in a SnmpTrapRecipientsDto
	 * rather than returned bare, so the JSON has an object at its root.
	 */
	@ApiOperation("Fetch list of all SNMP Trap Recipients.")
	@RequestMapping(value = "/getAllSnmpTrapRecipients", method = {
			RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
	public SnmpTrapRecipientsDto getAllSnmpTrapRecipients(
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getAllSnmpTrapRecipients) - {}", request.getRequestURI());
		SnmpTrapRecipientsDto snmpTrapRecipientsDto = new SnmpTrapRecipientsDto();
		snmpTrapRecipientsDto.setSnmpTrapRecipientList(loggingManager.getAllSnmpTrapRecipients());
		return snmpTrapRecipientsDto;
	}

       /**
        * Saves the given {@link SnmpTrapRecipientDto}.
        * @param recipient {@link SnmpTrapRecipientDto} to save.
        * @param request {@link HttpServletRequest}
        * @param response {@link HttpServletResponse}
        * @return the saved {@link SnmpTrapRecipientDto}
        */
	@ApiOperation("Save SNMP Trap Recipient")
	@RequestMapping(value = "/saveSnmpTrapRecipient", method = RequestMethod.POST , produces = "application/json" )
	public SnmpTrapRecipientDto saveSnmpTrapRecipient(
			@RequestBody SnmpTrapRecipientDto recipient,HttpServletRequest request,
			HttpServletResponse response) {

		log.debug("POST (saveSnmpTrapRecipient) - {}", request.getRequestURI());

		// The parameter is replaced by the manager's return value, so the client gets back the
		// manager's saved object, not the body it sent.
		recipient = loggingManager.saveSnmpTrapRecipient(recipient);

		return recipient;
	}

    /**
     * Deletes a {@link SnmpTrapRecipientDto} by given recipient Id.
     *
     * @param snmpTrapRecipientId
     *            is recipient Id to delete
     * 
     */
	@ApiOperation("Delete SNMP Trap Recipient.")
	@RequestMapping(value = "/deleteSnmpTrapRecipient/{snmpTrapRecipientId}",
            method = RequestMethod.DELETE)
    public void deleteSnmpTrapRecipient(
            @PathVariable("snmpTrapRecipientId") Long snmpTrapRecipientId,
            HttpServletRequest request,HttpServletResponse response) {

        log.debug("DELETE (deleteSnmpTrapRecipient) - {}", request.getRequestURI());

        loggingManager.deleteSnmpTrapRecipient(snmpTrapRecipientId);
        // Runs only after the delete call returns, so if deletion throws, the 204 status is never
        // set.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);

    }


	/**
	 * Sets the logging manager.
	 * @param loggingManager
	 */
	public void setLoggingManager(LoggingManager loggingManager) {
		// This setter is the only way the field gets set, and every handler dereferences it.
		this.loggingManager = loggingManager;
	}

	public LoggingManager getLoggingManager() {
		return loggingManager;
	}

}
