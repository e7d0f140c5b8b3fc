/*
 * Answers read-only API paths under "client" with small JSON bodies built from an injected
 * RmsClientService. get matches the full path case-insensitively against two fixed routes and
 * delegates to the matching method, which wraps a single service value in a JSONObject.
 * setClientService must be called before get, since the service field starts null.
 */
package com.evvato.rms.client.netlinx.platform.web;

import com.evvato.rms.client.netlinx.platform.web.json.JSONObject;
import com.evvato.rms.client.service.RmsClientService;

@SuppressWarnings("unchecked")
public class ClientRestController extends RestController {	
	private static final String BASE_URL_MAPPING = "client";
	
	private static final String VERSION = BASE_URL_MAPPING + "/version";
	private static final String CONNECTION_STATUS = BASE_URL_MAPPING + "/connection/status";
	
	private RmsClientService clientService;
	
	public ClientRestController() { 
		super(BASE_URL_MAPPING);
	}
	
	public String getClientVersion() {
		JSONObject clientVersion = new JSONObject();
		clientVersion.put("clientVersion", clientService.getClientVersion());
		return clientVersion.toString();
	}
	
	public String getConnectionStatus() {
		JSONObject connectionStatus = new JSONObject();
		connectionStatus.put("connectionStatus", clientService.getConnectionState());
		return connectionStatus.toString();
	}
	
	public RmsClientService getClientService() {
		return clientService;
	}

	public void setClientService(RmsClientService clientService) {
		this.clientService = clientService;
	}
	
	/**
	 * Any unmatched path returns an empty string. Matching is whole-string, so "CLIENT/Version"
	 * matches but "client/version/" does not.
	 */
	public String get(String url) {
		if (url.equalsIgnoreCase(VERSION)) {
			return getClientVersion();
		} else if (url.equalsIgnoreCase(CONNECTION_STATUS)) {
			return getConnectionStatus();
		} else {
			return "";
		}
	}
	
}
