/*
 * Exposes transporter registration, lookup, deletion and message polling over REST, with each
 * handler logging the request URI and delegating to RestTransporterManager. A transporter
 * registers with a PUT that carries its name in the path. It then polls its pending messages with
 * a GET, which also counts a heartbeat in AnalyticsService, and removes handled messages with a
 * DELETE that lists their ids. Both collaborators are injected through setters and must be set
 * before requests are served.
 */
package com.evvato.rms.rest.controller.transfer;

import com.evvato.rms.dto.transfer.TransporterDto;
import com.evvato.rms.dto.transfer.TransporterMessagesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.transfer.RestTransporterManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class TransporterController extends BaseController {

	private RestTransporterManager transporterManager;

	private AnalyticsService analyticsService;

	public TransporterController() {
		log.trace("TransporterController() constructed");
	}

	/**
	 * The {name:.*} pattern lets the variable take the whole last path segment, so a name
	 * containing dots such as "site.room" is not cut at the dot as a file extension.
	 */
	@RequestMapping(value = "/v2/transporters/{name:.*}", method = { RequestMethod.GET, RequestMethod.HEAD })
	public TransporterDto getTransporter(@PathVariable("name") String name, HttpServletRequest request) {
		log.debug("GET/HEAD (getTransporter) - {}", request.getRequestURI());
		return transporterManager.getTransporter(name);
	}

	@RequestMapping(value = "/v2/transporters/{name:.*}", method = RequestMethod.PUT)
	public TransporterDto saveTransporter(@RequestBody TransporterDto transporter, @PathVariable("name") String name,
			@RequestHeader("host") String host, HttpServletRequest request, HttpServletResponse response) {
		log.debug("PUT (saveTransporter) - {}", request.getRequestURI());
		// The path name and the client's remote address overwrite whatever the body held. The
		// "host" header parameter is not used as the transporter's host; it is used only to build
		// the Location header below.
		transporter.setName(name);
		transporter.setHost(request.getRemoteHost());
		transporter = transporterManager.saveTransporter(transporter);
		// A version of 0 after saving is treated as a newly created record and answered with 201
		// Created. Any other version keeps the default 200.
		if (transporter.getVersion() == 0L) {
			response.setStatus(HttpServletResponse.SC_CREATED);
		}
		response.addHeader("Location", "http://" + host + "/rms/api/v2/transporters/" + name);
		return transporter;
	}

	@RequestMapping(value = "/v2/transporters/{name}/messages", method = RequestMethod.GET)
	public TransporterMessagesDto getTransporterMessages(@PathVariable("name") String name, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET (getTransporterMessages) - {}", request.getRequestURI());
		TransporterMessagesDto messages = transporterManager.getTransporterMessages(name);

		// The heartbeat is counted before the null check, so polls for an unknown transporter name
		// are counted too.
		analyticsService.incrementTransporterHeartbeats();
		if (messages == null) {
			// An unknown transporter yields 404 with a null body.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}

		return messages;
	}

	@RequestMapping(value = "/v2/transporters/{name:.*}", method = RequestMethod.DELETE)
	public void deleteTransporter(@PathVariable("name") String name, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteTransporter) - {}", request.getRequestURI());
		transporterManager.deleteTransporter(name);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@RequestMapping(value = "/v2/transporters/{name}/messages/{messageIds}", method = RequestMethod.DELETE)
	public void deleteTransporterMessages(@PathVariable("name") String name,
			@PathVariable("messageIds") String messageIds, HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteTransporterMessages) - {}", request.getRequestURI());

		// messageIds is passed on as the raw path segment; splitting it into individual ids is
		// left to the manager.
		transporterManager.deleteTransporterMessages(name, messageIds);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	public RestTransporterManager getTransporterManager() {
		return transporterManager;
	}

	public void setTransporterManager(RestTransporterManager transporterManager) {
		this.transporterManager = transporterManager;
	}

	public AnalyticsService getAnalyticsService() {
		return analyticsService;
	}

	public void setAnalyticsService(AnalyticsService analyticsService) {
		this.analyticsService = analyticsService;
	}
}
