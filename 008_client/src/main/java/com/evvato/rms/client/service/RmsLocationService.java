package com.evvato.rms.client.service;

import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.service.result.RmsLocationResult;

import java.util.List;

/*
 * Provides location service
 */

public interface RmsLocationService {

	/**
	 * Gets location for specified location Id
	 */
	void getLocation(RmsLocationResult result, Long locationId);

	/**
	 * Gets default client context associated location
	 */
	RmsLocation getDefaultClientLocation();

	/**
	 * Gets client context associated location for specified location Id
	 */
	RmsLocation getClientAssociatedLocation(Long locationId);

	/**
	 * Gets client context associated locations.
	 */
	List getClientAssociatedLocations();
}
