/*
 * Extends the configuration service with adding and removing configuration event listeners.
 */
package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsConfigurationEventListener;

public interface RmsConfigurationServiceObservable extends RmsConfigurationService {
	public void addListener(RmsConfigurationEventListener listener);
	public void removeListener(RmsConfigurationEventListener listener);
}
