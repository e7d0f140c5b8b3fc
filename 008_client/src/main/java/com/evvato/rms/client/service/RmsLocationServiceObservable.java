package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsLocationEventListener;

/**
 * Adds registration and removal of location event listeners to the location service.
 */
public interface RmsLocationServiceObservable extends RmsLocationService {
	public void addListener(RmsLocationEventListener listener);
	public void removeListener(RmsLocationEventListener listener);
}
