package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.IPInformationMessage;
import com.evvato.rms.model.client.ClientGateway;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handling of master inbound messaging relating to management of gateway (netLinx master
 *         controllers) maintenance
 * 
 * @deprecated 
 * 		IP information messages are no longer processed
 */
@Deprecated
public class IPInformationHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public IPInformationHandler() {
		log.trace("constructed IPInformationHandler()");
	}

	/**
	 * Ignores the message
	 * 
	 * @param msg
	 *            the message at hand
	 * @param cg
	 *            client gateway source for message
	 * @return 
	 * 		always false
	 */
	public boolean processMessage(IPInformationMessage msg, ClientGateway cg) {
		// The message is not read, so the result is false for every input, including null
		// arguments.
		boolean ok = false;

		return ok;
	}

}
