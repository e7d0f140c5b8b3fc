/*
 * Exposes a display message's title, text, type, timeout, modality and location by forwarding each
 * getter to the wrapped message.
 */
package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsDisplayMessage;

public class DisplayMessageEvent {
	
	private RmsDisplayMessage message;
	
	public DisplayMessageEvent(RmsDisplayMessage message) {
		this.message = message;
	}

	public RmsDisplayMessage getMessage() {
		return message;
	}
	
	public String getTitle() {
		return message.getTitle();
	}
	
	public String getMessageText() {
		return message.getMessage();
	}
	
	public String getMessageType() {
		return message.getType();
	}
	
	public long getTimeout() {
		return message.getTimeout();
	}
	
	public boolean isModal() {
		return message.isModal();
	}
	
	public Long getLocationId() {
		return message.getLocationId();
	}
	
	/**
	 * Whether the id matches is decided entirely by the message; this only forwards it.
	 */
	public boolean isLocationDestination(long locationId) {
		return message.isLocationDestination(locationId);
	}
	
}
