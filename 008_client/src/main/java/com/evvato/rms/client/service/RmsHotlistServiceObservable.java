package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsHotlistEventListener;

/**
 * Adds registration and removal of hotlist event listeners to the hotlist service.
 */
public interface RmsHotlistServiceObservable extends RmsHotlistService {
	void addListener(RmsHotlistEventListener listener);
	void removeListener(RmsHotlistEventListener listener);
}
