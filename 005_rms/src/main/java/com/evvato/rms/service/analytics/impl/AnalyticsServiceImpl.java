/*
 * Counts heartbeats, parameter updates and requests in pairs of counters: a total kept since
 * construction and a window count since the latest calculateAnalytics run. Every increment method
 * and calculateAnalytics hold the instance lock, so each increment updates its whole pair, or its
 * several pairs, as one step, and no window is reset part way through an increment.
 * calculateAnalytics advances the run counter and recomputes each lifetime average as total
 * divided by runs. It then logs every figure at debug level and finally zeroes the window counts.
 * The getters are not synchronized and return the fields directly.
 */
package com.evvato.rms.service.analytics.impl;

import com.evvato.rms.service.analytics.AnalyticsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsServiceImpl implements AnalyticsService {

	public static final Logger log = LoggerFactory.getLogger(AnalyticsServiceImpl.class);

	/**
	 * Each category keeps a running total and a lastMin window count; every increment changes
	 * both, and only calculateAnalytics sets the window count back to 0.
	 */
	private volatile long totalClientHeartbeats = 0;
	private volatile long lastMinClientHeartbeats = 0;
	
	private volatile long totalTrollerHeartbeats = 0;
	private volatile long lastMinTrollerHeartbeats = 0;

	private volatile long totalTransporterHeartbeats = 0;
	private volatile long lastMinTransporterHeartbeats = 0;

	private volatile long totalParamUpdates = 0;
	private volatile long lastMinParamUpdates = 0;

	private volatile long totalLegacyRequests = 0;
	private volatile long lastMinLegacyRequests = 0;

	private volatile long totalWebRequests = 0;
	private volatile long lastMinWebRequests = 0;
	
	private volatile long totalRequests = 0;
	private volatile long lastMinRequests = 0;
	
	private volatile long totalMobileWebRequests = 0;
	private volatile long lastMinMobileWebRequests = 0;
	
	/**
	 * Number of calculateAnalytics runs; it is the divisor for every lifetime average and the
	 * value getUptime returns.
	 */
	private long taskRuns = 0;

	
	/**
	 * Written only by calculateAnalytics, so each average stays 0 until its first run.
	 */
	private long lifetimeAvgTrollerHeartbeatsPerMin = 0;
	private long lifetimeAvgTransporterHeartbeatsPerMin = 0;
	private long lifetimeAvgClientHeartbeatsPerMin = 0;

	
	private long lifetimeAvgParamUpdatesPerMin = 0;
	
	private long lifetimeAvgLegacyRequestsPerMin = 0;
	private long lifetimeAvgWebRequestsPerMin = 0;
	
	private long lifetimeAvgRequestsPerMin = 0;
	
	private long lifetimeAvgMobileWebRequestsPerMin = 0;

	
	public AnalyticsServiceImpl() {
		log.trace("AnalyticsServiceImpl() constructed");
	}

	@Override
	public synchronized long incrementClientHeartbeats() {
		lastMinClientHeartbeats++;
		return ++totalClientHeartbeats;
	}

	@Override
	public synchronized long incrementTrollerHeartbeats() {
		lastMinTrollerHeartbeats++;
		return ++totalTrollerHeartbeats;
	}
	
	@Override
	public synchronized long incrementTransporterHeartbeats() {
		lastMinTransporterHeartbeats++;
		return ++totalTransporterHeartbeats;
	}

	@Override
	public synchronized long incrementParamUpdates() {
		lastMinParamUpdates++;
		return ++totalParamUpdates;
	}
	
	/**
	 * Adds the whole batch under one lock acquisition and returns the new total; for example, with
	 * totalParamUpdates at 10, a call with 5 raises the window count by 5 and returns 15.
	 */
	@Override
	public synchronized long incrementParamUpdates(long updates) {
		lastMinParamUpdates += updates;
		return totalParamUpdates += updates;
	}

	@Override
	public synchronized long incrementTotalRequests() {
		lastMinRequests++;
		return ++totalRequests;
	}
	
	/**
	 * Also counts the request in the overall request pair, so a caller must not call
	 * incrementTotalRequests for the same request, or totalRequests counts it twice.
	 */
	@Override
	public synchronized long incrementLegacyRequests() {
		lastMinRequests++;
		totalRequests++;
		lastMinLegacyRequests++;
		return ++totalLegacyRequests;
	}
	
	/**
	 * As in the legacy case, this updates the overall request pair as well as the web pair.
	 */
	@Override
	public synchronized long incrementWebRequests() {
		lastMinRequests++;
		totalRequests++;
		lastMinWebRequests++;
		return ++totalWebRequests;
	}
	
	/**
	 * Unlike the legacy and web counts, this leaves totalRequests and lastMinRequests unchanged.
	 */
	@Override
	public synchronized long incrementMobileWebRequests() {
		lastMinMobileWebRequests++;
		return ++totalMobileWebRequests;
	}
		
	/**
	 * Closes one window. The averages are computed and the window counts logged before those
	 * counts are zeroed, so the log line shows the window just ended. Holding the lock stops
	 * increments from landing between the log and the reset, where they would be dropped from
	 * every window.
	 */
	@Override
	public synchronized void calculateAnalytics() {

		// Incremented before any division, so the divisor is at least 1 even on the first run.
		// Example: 100 total requests at the third run gives 100 / 3 = 33, because long division
		// drops the remainder.
		taskRuns++;
		
		lifetimeAvgTrollerHeartbeatsPerMin = totalTrollerHeartbeats / taskRuns;
		lifetimeAvgTransporterHeartbeatsPerMin = totalTransporterHeartbeats / taskRuns;
		lifetimeAvgClientHeartbeatsPerMin = totalClientHeartbeats / taskRuns;

		lifetimeAvgParamUpdatesPerMin = totalParamUpdates / taskRuns;
		
		lifetimeAvgLegacyRequestsPerMin = totalLegacyRequests / taskRuns;
		lifetimeAvgWebRequestsPerMin = totalWebRequests / taskRuns;
		lifetimeAvgRequestsPerMin = totalRequests / taskRuns;
		
		lifetimeAvgMobileWebRequestsPerMin = totalMobileWebRequests / taskRuns;


		// [UP] is the run count; each later group prints total, last-window count and lifetime
		// average in that order, from transporters first to total requests last.
		log.debug(
				"[UP]:{} [TRAN-HB]:{},{},{} [TRL-HB]:{},{},{} [CG-HB]:{},{},{} [PU]:{},{},{} [LR]:{},{},{} [WR]:{},{},{} [MWR]:{},{},{} [TR]:{},{},{}",
				
				taskRuns
				
				,totalTransporterHeartbeats
				,lastMinTransporterHeartbeats
				,lifetimeAvgTransporterHeartbeatsPerMin
				
				,totalTrollerHeartbeats
				,lastMinTrollerHeartbeats
				,lifetimeAvgTrollerHeartbeatsPerMin
				
				,totalClientHeartbeats
				,lastMinClientHeartbeats
				,lifetimeAvgClientHeartbeatsPerMin
				
				,totalParamUpdates
				,lastMinParamUpdates
				,lifetimeAvgParamUpdatesPerMin
				
				,totalLegacyRequests
				,lastMinLegacyRequests
				,lifetimeAvgLegacyRequestsPerMin
				
				,totalWebRequests
				,lastMinWebRequests
				,lifetimeAvgWebRequestsPerMin
				
				,totalMobileWebRequests
				,lastMinMobileWebRequests
				,lifetimeAvgMobileWebRequestsPerMin
				
				,totalRequests
				,lastMinRequests
				,lifetimeAvgRequestsPerMin
		);
		
		
		// After this reset, the getLastMin methods report counts since the most recent run.
		lastMinTrollerHeartbeats = 0;
		lastMinTransporterHeartbeats = 0;
		lastMinClientHeartbeats = 0;
		
		lastMinParamUpdates = 0;
		
		lastMinLegacyRequests = 0;
		lastMinWebRequests = 0;
		
		lastMinMobileWebRequests = 0;
		
		lastMinRequests = 0;
		
	}

	/**
	 * The transporter getters are not declared on AnalyticsService, so callers can reach them only
	 * through this class type.
	 */
	public long getTotalTransporterHeartbeats() {
		return totalTransporterHeartbeats;
	}

	public long getLastMinTransporterHeartbeats() {
		return lastMinTransporterHeartbeats;
	}
	
	public long getLifetimeAvgTransporterHeartbeatsPerMin() {
		return lifetimeAvgTransporterHeartbeatsPerMin;
	}

	@Override
	public long getTotalTrollerHeartbeats() {
		return totalTrollerHeartbeats;
	}

	@Override
	public long getLifetimeAvgTrollerHeartbeatsPerMin() {
		return lifetimeAvgTrollerHeartbeatsPerMin;
	}

	@Override
	public long getLastMinTrollerHeartbeats() {
		return lastMinTrollerHeartbeats;
	}

	@Override
	public long getTotalClientHeartbeats() {
		return totalClientHeartbeats;
	}

	@Override
	public long getLifetimeAvgClientHeartbeatsPerMin() {
		return lifetimeAvgClientHeartbeatsPerMin;
	}

	@Override
	public long getLastMinClientHeartbeats() {
		return lastMinClientHeartbeats;
	}
	
	@Override
	public long getTotalParamUpdates() {
		return totalParamUpdates;
	}

	/**
	 * Returns the per-run parameter update average; the method name lacks the PerMin suffix that
	 * the field and the other getters carry.
	 */
	@Override
	public long getLifetimeAvgParamUpdates() {
		return lifetimeAvgParamUpdatesPerMin;
	}

	@Override
	public long getLastMinParamUpdates() {
		return lastMinParamUpdates;
	}

	@Override
	public long getTotalRequests() {
		return totalRequests;
	}

	@Override
	public long getLifetimeAvgRequestsPerMin() {
		return lifetimeAvgRequestsPerMin;
	}

	@Override
	public long getLastMinRequests() {
		return lastMinRequests;
	}
	
	@Override
	public long getTotalLegacyRequests() {
		return totalLegacyRequests;
	}

	@Override
	public long getLifetimeAvgLegacyRequestsPerMin() {
		return lifetimeAvgLegacyRequestsPerMin;
	}

	@Override
	public long getLastMinLegacyRequests() {
		return lastMinLegacyRequests;
	}

	@Override
	public long getTotalWebRequests() {
		return totalWebRequests;
	}

	@Override
	public long getLifetimeAvgWebRequestsPerMin() {
		return lifetimeAvgWebRequestsPerMin;
	}

	@Override
	public long getLastMinWebRequests() {
		return lastMinWebRequests;
	}

	@Override
	public long getTotalMobileWebRequests() {
		return totalMobileWebRequests;
	}
	
	@Override
	public long getLifetimeAvgMobileWebRequestsPerMin() {
		return lifetimeAvgMobileWebRequestsPerMin;
	}

	@Override
	public long getLastMinMobileWebRequests() {
		return lastMinMobileWebRequests;
	}

	/**
	 * Returns the run count, so uptime is measured in calculateAnalytics runs.
	 */
	@Override
	public long getUptime() {
		return taskRuns;
	}
	
}
