/*
 * Accepts an email message in a POST body under the unversioned, /v1 and /v2 paths, and passes it
 * to MessagingManager.sendEmail. The boolean returned by the manager is the only signal used:
 * success becomes 201 and failure becomes 503, with no body either way. Like
 * DeveloperApiController, it declares its own logger, which hides the inherited one.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.service.messaging.MessagingManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class EmailController extends BaseController {
    // The logger:
    private Logger log = LoggerFactory.getLogger(getClass());

    // Members:
    private MessagingManager messagingManager;

    public EmailController() {
        super();
        log.trace("EmailController() constructed");
    }

    /*
     * Handlers for email sending operations.
     */
    @RequestMapping(value = {"/emails", "/v1/emails", "/v2/emails"}, method = RequestMethod.POST)
    public void sendEmail(@RequestBody EmailMessage email, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (sendEmail) - {}", request.getRequestURI());

        // Nothing checks the message content here, so any validation belongs to the manager. An
        // exception from the manager bypasses both status codes.
        if (messagingManager.sendEmail(email)) {
            response.setStatus(HttpServletResponse.SC_CREATED);
        } else {
            response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
        }
    }

    /** Getters and setters */
    public MessagingManager getMessagingManager() {
        return messagingManager;
    }

    /**
     * This setter supplies the manager that sendEmail requires, and nothing else assigns it.
     */
    public void setMessagingManager(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

}
