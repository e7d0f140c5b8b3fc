package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsDisplayMessageEventListener;

/**
 * Adds registration and removal of display-message event listeners to the messaging service.
 */
public interface RmsMessagingServiceObservable extends RmsMessagingService {
	public void addListener(RmsDisplayMessageEventListener listener);
	public void removeListener(RmsDisplayMessageEventListener listener);
}
