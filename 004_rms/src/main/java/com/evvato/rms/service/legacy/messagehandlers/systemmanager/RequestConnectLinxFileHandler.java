/*
 * Supplies a freshly constructed RequestConnectLinxFileMessage with no fields set here; the
 * handler keeps no state, so every call returns a new instance.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.RequestConnectLinxFileMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestConnectLinxFileHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	public RequestConnectLinxFileHandler() {		
		log.trace("constructed RequestConnectLinxFileHandler()");
	}
	
	public RequestConnectLinxFileMessage outboundMessage() {
		return new RequestConnectLinxFileMessage();
	}
	
}
