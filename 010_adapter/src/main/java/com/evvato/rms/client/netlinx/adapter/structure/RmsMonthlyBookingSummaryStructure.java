/*
 * Converts an RmsMonthlyBookingSummary into a binary record for a NetLinx device. The constructor
 * copies the location and start and end dates, formats each date as MM/dd/yyyy and HH:mm:ss
 * strings in the given time zone, and counts the daily entries. encode then writes these
 * precomputed values into a BinaryDataStructure using the caller's charset. decode ignores its
 * input and returns false, so the record is only ever sent, not read.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCounts;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDateUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.TimeZone;

public class RmsMonthlyBookingSummaryStructure implements RmsDataStructure {
	private Logger logger = Log.getLogger(this.getClass().getName());
	private Date endDate;
	private Date startDate;
	private RmsDailyCounts dailyCounts;
	private RmsMonthlyBookingSummary monthlyBookingSummary;
	private TimeZone timeZone;
	/**
	 * Stays 0 when the daily counts or their list are null. Only this count is encoded, never the
	 * daily values themselves.
	 */
	private int dailyCountsTotal = 0;
	private long location;
	private String startDateString = "N/A";
	private String startTimeString = "N/A";
	private String endDateString = "N/A";
	private String endTimeString = "N/A";

	public Date getEndDate() {
		return endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public RmsDailyCounts getDailyCounts() {
		return dailyCounts;
	}

	public RmsMonthlyBookingSummary getMonthlyBookingSummary() {
		return monthlyBookingSummary;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public int getDailyCountsTotal() {
		return dailyCountsTotal;
	}

	public long getLocation() {
		return location;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public String getStartTimeString() {
		return startTimeString;
	}

	public String getEndDateString() {
		return endDateString;
	}

	public String getEndTimeString() {
		return endTimeString;
	}

	public RmsMonthlyBookingSummaryStructure(RmsMonthlyBookingSummary monthlyBookingSummary, TimeZone timeZone) {
		if(logger.isDebugEnabled()) {
			logger.debug("RmsMonthlyBookingSummaryStructure(RmsMonthlyBookingSummary monthlyBookingSummary, TimeZone timeZone): monthlyBookingSummary: "+monthlyBookingSummary);
		}
		this.timeZone = timeZone;
		this.monthlyBookingSummary = monthlyBookingSummary;
		this.endDate = this.monthlyBookingSummary.getEndDate();
		// A null timeZone leaves the formatter in the JVM default zone. A zone offset can move the
		// date string to the neighbouring day, for example 23:30 UTC becomes 18:30:00 in a UTC-5
		// zone.
		this.endDateString = NetLinxDateUtil.getNetLinxLDateString(endDate, this.timeZone);
		this.endTimeString = NetLinxDateUtil.getNetLinxTimeString(endDate, this.timeZone);
		this.startDate = this.monthlyBookingSummary.getStartDate();
		this.startDateString = NetLinxDateUtil.getNetLinxLDateString(startDate, this.timeZone);
		this.startTimeString = NetLinxDateUtil.getNetLinxTimeString(startDate, this.timeZone);
		this.dailyCounts = this.monthlyBookingSummary.getDailyCounts();
		this.location = this.monthlyBookingSummary.getLocation();
		// Guards both levels so a summary without daily counts still builds and encodes a total of
		// 0.
		if(dailyCounts != null && dailyCounts.getDailyCountsAsList() != null) {
			dailyCountsTotal = dailyCounts.getDailyCountsAsList().size();
		}
	}

	public byte[] encode(String charset) {
		BinaryDataStructure structure = new BinaryDataStructure();
		try {
			// The write order is the wire layout: long location, four strings, then the integer
			// count. Reordering these calls changes the bytes the receiver parses.
			structure.putLong(location);
			structure.putString(startDateString, charset);
			structure.putString(startTimeString, charset);
			structure.putString(endDateString, charset);
			structure.putString(endTimeString, charset);
			structure.putInteger(dailyCountsTotal);
		} catch (UnsupportedEncodingException exception) {
			logger.error(exception);
		}
		return structure.encode();
	}	

	public boolean decode(byte[] data, String charset) {
		return false;
	}

	@Override
	public String toString(){
		// Shows only the values that encode writes.
		return "RmsMonthlyBookingSummaryStructure [location="+location+",startDateString="+startDateString+",startTimeString="+startTimeString+",endDateString="+endDateString+",endTimeString="+endTimeString+",dailyCountsTotal="+dailyCountsTotal+"]";
	}	

}
