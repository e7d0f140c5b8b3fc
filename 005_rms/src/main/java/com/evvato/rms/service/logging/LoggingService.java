package com.evvato.rms.service.logging;

import com.evvato.rms.model.asset.AssetParameterThreshold;

import org.springframework.transaction.annotation.Transactional;

/*
 * Provides a method to add internal log entries for tripped and restored thresholds.
 */

@Transactional
public interface LoggingService {

	/*
	 * Adds an internal log entry for the threshold: a trip message if the threshold
	 * is tripped, a restore message otherwise.
	 */
	public void addInternalLogEntry(AssetParameterThreshold assetParamThreshold, String value);


}
