/*
 * Runs after a monthly booking summary arrives. run sends
 * SCHEDULING.BOOKINGS.SUMMARIES.DAILY.COUNT with the location id, the default-location flag and
 * the number of daily counts, and then raises custom event 6/38 once for each daily count. Each
 * event carries an RmsDailyCountStructure built from the count, the location id, the total and the
 * 1-based position. The summary is read from the RmsMonthlyBookingSummaryResultImpl passed to
 * setSuccessResult, which must be called before run, and an empty daily list sends only the count
 * string.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsDailyCounts;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDailyCountStructure;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SchedulingBookingsSummariesDailySuccessHandlerImpl extends SchedulingCommandHandler implements SuccessHandler {

	private Logger logger = Log.getLogger(this.getClass().getName());
	
	/**
	 * Used for the time zone lookup, in the count string and in every daily structure. It must be
	 * non-null by the time run builds the count string, because toString is called on it.
	 */
	private Long locationId;
	private boolean isDefaultLocation = false;
	private RmsMonthlyBookingSummaryResultImpl successResult;
	
	
	public SchedulingBookingsSummariesDailySuccessHandlerImpl(
			RmsServiceTracker rmsServiceTracker,
			NlpServiceTracker nlpServiceTracker, 
			NetLinxDeviceEx virtualDevice,
			Long locationId, 
			boolean isDefaultLocation) {
		super(
				rmsServiceTracker, 
				nlpServiceTracker, 
				virtualDevice);
	
		this.isDefaultLocation = isDefaultLocation;
		this.locationId = locationId;
	}
	
	@Override
	public void setSuccessResult(Object resultImpl) {
		// Any other result type fails here with a ClassCastException.
		this.successResult = (RmsMonthlyBookingSummaryResultImpl) resultImpl;
	}

	
	
	@Override
	public void run() {
		TimeZone timeZone = new HandlerUtil(
				this.rmsServiceTracker.getClientService(), 
				this.rmsServiceTracker.getLocationService())
				.getLocationTimeZone(this.locationId);
				
		Calendar cal = Calendar.getInstance(timeZone); 
		
		RmsMonthlyBookingSummary monthlyBookingSummary = this.successResult.getResult();
		List<RmsDailyCount> dailyCountsList;
		
		
		// A null summary is logged and nothing is sent to the device.
		if (monthlyBookingSummary == null) {
			logger.error("run(): monthlyBookingSummary is null");
			return;
		}
		
		cal = Calendar.getInstance();
		RmsDailyCounts dailyCounts = monthlyBookingSummary.getDailyCounts();
		// The summary's daily counts come as a list; its size is the total reported in the count
		// string and in every structure.
		dailyCountsList = dailyCounts.getDailyCountsAsList();
		cal.setTime(monthlyBookingSummary.getStartDate());
		
		SendStringBuilder ssb = new SendStringBuilder("SCHEDULING.BOOKINGS.SUMMARIES.DAILY.COUNT");
		ssb.setIncludeHeaderDelimiter(true);
		// The parameter order is location id, flag as "true"/"false", then the number of daily
		// entries.
		ssb.addParameter(this.locationId.toString());
		ssb.addParameter(Boolean.toString(this.isDefaultLocation));
		ssb.addParameter(Integer.toString(dailyCountsList.size()));
		
		this.sendResponse(ssb.toString());
	
		if (dailyCountsList.size() > 0) {
			// Positions are 1-based; 30 daily entries give structures numbered 1 through 30, each
			// with a total of 30.
			for (int ndx=1; ndx<=dailyCountsList.size(); ndx++) {
				RmsDailyCount dailyCount = dailyCountsList.get(ndx-1);
				cal.set(Calendar.DATE, dailyCount.getDayOfMonth());
				
				RmsDailyCountStructure dailyCountStructure = new RmsDailyCountStructure(dailyCount, locationId, dailyCountsList.size(), ndx);
				
				if (logger.isDebugEnabled()) {
					logger.debug("run(): dailyCountStructure: "+ dailyCountStructure.toString());
				}
				
				// Event 6/38 carries only the structure and the flag as 1 or 0; the position and
				// total travel inside the structure.
				this.rmsVirtualDevice.sendCustomEvent(
						6, 
						38, 
						dailyCountStructure, 
						(this.isDefaultLocation ? 1 : 0));
				
			}
		}
	}

}
