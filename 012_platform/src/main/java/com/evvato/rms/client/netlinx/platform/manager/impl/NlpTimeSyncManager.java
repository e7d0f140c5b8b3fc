package com.evvato.rms.client.netlinx.platform.manager.impl;

import com.evvato.duet.core.master.ClkMgrConfig;
import com.evvato.duet.core.master.TimeOffset;
import com.evvato.duet.util.DuetSystem;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDateTime;

@SuppressWarnings("restriction")
public class NlpTimeSyncManager {

	private Logger logger = Log.getLogger("NLPTimeSyncManager");
	
	/**
	 * Method used to synchronize the date and time on the master
	 * @param dt Current dateTime information retrieved from RMS
	 */
	public void synchronizeDateTime(RmsDateTime dt) {
		
		if(logger.isDebugEnabled())
			logger.debug("synchronizeDateTime(RmsDateTime dt) called");
		
		// Disable network timeserver synchronization (if enabled)
		if(ClkMgrConfig.isSourceNetworkTime()) {
			if(logger.isWarningEnabled())
				logger.warning("Attention, the master's clock was configured to synchronize with a time server; " +
								"however, since RMS is now managing the time synchronization, the clock will be set to run locally.");
			
			// RMS becomes the only time source; network time sync stays off after this.
			ClkMgrConfig.setToStandaloneTime();
		}
		
		// Update timezone (if out of sync)
		if(!ClkMgrConfig.getTimezone()
			.equalsIgnoreCase(dt.getUTC())){
			
			// Reached only when the zone names differ, ignoring case.
			if(logger.isWarningEnabled())
				logger.warning("Attention, the master's clock is configured to a different timezone [" +
								ClkMgrConfig.getTimezone() + "] than what is configured for the location in RMS; " +
								"updating local master's timezone to match the RMS location timezone [" + 
								dt.getUTC() + "].");
			
			ClkMgrConfig.setTimezone(dt.getUTC());
		}
		
		// Update daylight savings time information
		// - Daylight savings offset
		// - Daylight savings state (whether it is on or off)
		int seconds = Math.abs(dt.getDstOffset() / 1000);
		// dt.getDstOffset() is treated as milliseconds; e.g. 5400000 gives seconds 5400, remainder
		// 1800, hours 1, minutes 30. Math.abs drops any sign.
		int remainder = seconds % 3600;
		int hours = (seconds - remainder) / 3600;
		int minutes = remainder / 60;
		
		// The third argument is the leftover seconds after hours and minutes.
		ClkMgrConfig.setDaylightSavingsOffset(new TimeOffset(hours, minutes, remainder % 60));
		if(dt.isDstInEffect())
			ClkMgrConfig.setDaylightSavingsOn();
		else
			ClkMgrConfig.setDaylightSavingsOff();
		
		// Update system clock
		DuetSystem.setSystemTime(dt.getValue());
		
	}
	
}
