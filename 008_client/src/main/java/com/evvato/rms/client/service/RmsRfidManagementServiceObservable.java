package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsRFIDEventListener;

/**
 * Adds registration and removal of RFID event listeners to the RFID management service.
 */
public interface RmsRfidManagementServiceObservable extends RmsRfidManagementService {
	void addListener(RmsRFIDEventListener listener);
	void removeListener(RmsRFIDEventListener listener);
}
