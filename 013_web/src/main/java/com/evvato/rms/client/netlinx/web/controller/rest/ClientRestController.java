/*
 * Answers two GET endpoints with JSON built from the client service: the client version, and the
 * connection state with its offline delay. The facade creates this controller, sets the service
 * and invokes the handlers by matching their RequestMapping paths.
 */
package com.evvato.rms.client.netlinx.web.controller.rest;

import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMapping;
import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMethod;
import com.evvato.rms.client.netlinx.web.json.JSONObject;
import com.evvato.rms.client.service.RmsClientService;

import java.io.IOException;
import java.time.Duration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClientRestController {

	private RmsClientService clientService;

	@RequestMapping(value="client/version", method = RequestMethod.GET)
    public void getClientVersion(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{
    	JSONObject clientVersion = new JSONObject();
    	// The version is stored under the key "clientVersion".
    	clientVersion.put("clientVersion", this.clientService.getClientVersion());
    	
    	response.getWriter().print(clientVersion.toString());
    }
	
	@RequestMapping(value="client/connection/status", method = RequestMethod.GET)
    public void getConnectionStatus(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{
    	JSONObject connectionStatus = new JSONObject();
    	connectionStatus.put("connectionStatus", this.clientService.getConnectionState());
    	
    	Duration delayTimeDuration = this.clientService.getOfflineStateDelayDuration();
    	
    	// Defaults to 0 when the service returns no delay.
    	long delayTimeSeconds = 0;
    	
    	if(delayTimeDuration != null)
    	{
    		// Whole seconds only: a delay of 90.5 seconds reports 90.
    		delayTimeSeconds = delayTimeDuration.getSeconds();
    	}
    	
    	connectionStatus.put("delayTimeSeconds", delayTimeSeconds);
    	
    	response.getWriter().print(connectionStatus.toString());
    }
    
	public RmsClientService getClientService() {
		return clientService;
	}

	/**
	 * Set by the facade right after construction; both handlers use the service without checking
	 * it.
	 */
	public void setClientService(RmsClientService clientService) {
		this.clientService = clientService;
	}
	
}
