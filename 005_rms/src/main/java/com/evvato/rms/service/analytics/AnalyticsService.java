/*
 * Declares a usage-statistics service that counts heartbeats, parameter updates and several kinds
 * of request. Increment methods record one event, or a batch for parameter updates, and return the
 * new total in the implementation shown. calculateAnalytics closes a measuring window. Getters
 * expose, per category, the total, a lifetime average per window and the count for the last
 * window.
 */
package com.evvato.rms.service.analytics;

/**
 * The AnalyticsService ... performs track of statistical and analytics data for service usage
 * 
 */
public interface AnalyticsService {

	public long incrementClientHeartbeats();

	public long incrementTrollerHeartbeats();
	
	public long incrementTransporterHeartbeats();

	public long incrementParamUpdates();
	
	/**
	 * Adds a batch in one call; the implementation adds it to both the total and the current
	 * window count and returns the new total.
	 */
	public long incrementParamUpdates(long updates);

	public long incrementTotalRequests();

	public long incrementLegacyRequests();
	
	public long incrementWebRequests();
	
	public long incrementMobileWebRequests();

	/**
	 * Until the first call every lifetime average reads 0, and the last-window counts accumulate
	 * from construction.
	 */
	public void calculateAnalytics();
		
	public long getTotalTrollerHeartbeats();
	public long getLifetimeAvgTrollerHeartbeatsPerMin();
	public long getLastMinTrollerHeartbeats();

	public long getTotalClientHeartbeats();
	public long getLifetimeAvgClientHeartbeatsPerMin();
	public long getLastMinClientHeartbeats();
	
	public long getTotalParamUpdates();
	public long getLifetimeAvgParamUpdates();
	public long getLastMinParamUpdates();

	public long getTotalRequests();
	public long getLifetimeAvgRequestsPerMin();
	public long getLastMinRequests();

	public long getTotalLegacyRequests();
	public long getLifetimeAvgLegacyRequestsPerMin();
	public long getLastMinLegacyRequests();

	public long getTotalWebRequests();
	public long getLifetimeAvgWebRequestsPerMin();
	public long getLastMinWebRequests();

	public long getTotalMobileWebRequests();
	public long getLifetimeAvgMobileWebRequestsPerMin();
	public long getLastMinMobileWebRequests();

	/**
	 * In the implementation this is the number of calculateAnalytics runs, not a time read from a
	 * clock.
	 */
	public long getUptime();
	

}
