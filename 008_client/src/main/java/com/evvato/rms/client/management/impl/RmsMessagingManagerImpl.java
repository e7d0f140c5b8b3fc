/*
 * Delivers display messages to registered listeners and forwards email messages to an email
 * service client. Listeners sit in a synchronized set, and each notification walks a copy of that
 * set taken under its lock. The copy lets listeners be added or removed while a notification is
 * running. The communications manager and email client are injected through setters. sendEmail
 * refuses to send when no communications manager is set or it reports offline.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.event.DisplayMessageEvent;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsMessagingManager;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.server.RmsEmailServiceClient;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * RMS Messaging Manager Implementation Class
 */
public class RmsMessagingManagerImpl implements RmsMessagingManager {
	
	private Logger logger = Log.getLogger("RmsMessagingService");
	private RmsCommunicationsManager communicationsManager;
	private RmsEmailServiceClient emailServiceClient;
	/**
	 * HashSet semantics mean adding the same listener twice registers it only once. Any code that
	 * iterates this set must lock it by hand, which the copy method does.
	 */
	private Set displayMessageEventListeners = Collections.synchronizedSet(new HashSet());
	
	
	/**
	 * Incoming notifications take the same path as a direct displayMessage call.
	 */
	public void processDisplayMessageNotification(RmsDisplayMessage message) {
		displayMessage(message);
	}

	public void displayMessage(RmsDisplayMessage message) {
		// The catch wraps the whole loop, so an exception from one listener ends delivery to the
		// listeners not yet reached.
		try {
			if (logger.isDebugEnabled()) logger.debug("invoke display message to event listeners: "+message.getTitle());
			// notify all registered display message listeners
			for (Iterator i=getDisplayMessageEventListenersCopy().iterator(); i.hasNext();) {
				RmsDisplayMessageEventListener eventListener = (RmsDisplayMessageEventListener)i.next();
				// Each listener receives its own event object wrapping the same message.
				eventListener.displayMessageEvent(new DisplayMessageEvent(message));
			}
		} catch (Exception ex) {
			// log any exception rather than raising it
			logger.error("exception in displayMessage()", ex);
		}
	}

	public RmsRequestResult sendEmail(RmsEmailMessage message) throws IOException, RmsConnectionStateException {
		if (logger.isDebugEnabled()) logger.debug("sending email message ["+message.getSubject()+"] for delivery by RMS server");
		// With no manager the exception carries a null state; otherwise it carries the manager's
		// current state.
		if (this.communicationsManager==null || this.communicationsManager.isOffline()) {
			throw new RmsConnectionStateException(this.communicationsManager==null ? null : this.communicationsManager.getCurrentState());
		}
		// send request via RMS service client
		return this.emailServiceClient.sendEmail(message);
	}

	/**
	 * Copying inside the lock gives displayMessage a stable snapshot, so listener changes during a
	 * callback cannot disturb the running iteration.
	 */
	private Set getDisplayMessageEventListenersCopy() {
		synchronized (displayMessageEventListeners) {
			return new HashSet(displayMessageEventListeners);
		}
	}


	public RmsCommunicationsManager getCommunicationsManager() {
		return communicationsManager;
	}

	public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

	public RmsEmailServiceClient getEmailServiceClient() {
		return emailServiceClient;
	}

	public void setEmailServiceClient(RmsEmailServiceClient emailServiceClient) {
		this.emailServiceClient = emailServiceClient;
	}

	public void addListener(RmsDisplayMessageEventListener listener) {
		synchronized (displayMessageEventListeners) {
			displayMessageEventListeners.add(listener);
		}
	}

	public void removeListener(RmsDisplayMessageEventListener listener) {
		synchronized (displayMessageEventListeners) {
			displayMessageEventListeners.remove(listener);
		}
	}

	/**
	 * The returned list always holds exactly one entry, the display message listener interface.
	 */
	public List getListenerTypes() {
		List listenerTypes = new ArrayList();
		listenerTypes.add(RmsDisplayMessageEventListener.class);
		return listenerTypes;
	}

	/**
	 * Objects of any other type are silently ignored rather than rejected.
	 */
	public void addListener(Object listener) {
		if (listener instanceof RmsDisplayMessageEventListener) addListener((RmsDisplayMessageEventListener)listener);
	}

	public void removeListener(Object listener) {
		if (listener instanceof RmsDisplayMessageEventListener) removeListener((RmsDisplayMessageEventListener)listener);
	}

	public void removeAllListeners() {
		synchronized (displayMessageEventListeners) {
			displayMessageEventListeners.clear();
		}
	}

}
