package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsLocationHotlistCount;

import java.io.IOException;
import java.util.List;

/*
 * Provides room hotlist service
 */

public interface RmsHotlistService {

	/*
	 * Gets hotlist for all associated locations
	 */
	@SuppressWarnings("rawtypes")
	List getHotlist() throws RmsConnectionStateException, IOException;

	/*
	 * Gets hotlist for specified location
	 */
	@SuppressWarnings("rawtypes")
	List getHotlist(Long locationId) throws RmsConnectionStateException, IOException;

	/*
	 * Gets cached hotlist count
	 */
	RmsLocationHotlistCount getCachedHotlistCount();

	/*
	 * Gets cached hotlist count for specified location
	 */
	RmsLocationHotlistCount getCachedHotlistCount(Long locationId);

}
