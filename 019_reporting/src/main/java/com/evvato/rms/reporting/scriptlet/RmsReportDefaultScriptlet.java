package com.evvato.rms.reporting.scriptlet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RmsReportDefaultScriptlet extends JRDefaultScriptlet {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * This method will identify the URL in the supplied string and return it
	 * with the appropriate protocol. The input value should supply the URL
	 * embedded in the < and > brackets.
	 * 
	 * @param url
	 *            carrying the proto, hostname, port and query string
	 * @return url with correct protocol
	 */
	public String getSanitizedUrl(String url) {
		// url must be non-null.
		String value = url;

		int start = url.indexOf('<');
		int end = url.indexOf('>');
		// A '<' at index 0 does not count, so the brackets are stripped only when text precedes
		// them. Without a later '>', the whole input is used.
		if (start > 0 && end > start) {
			value = url.substring(start + 1, end);
		}

		value = value.replace("\\\\", "//");
		if (!value.toLowerCase().startsWith("http://") && !value.toLowerCase().startsWith("https://")
				&& !value.toLowerCase().startsWith("ftp://") && !value.toLowerCase().startsWith("telnet://")) {
			value = "http://" + value;
		}

		return value;
	}

	/**
	 * This method returns the friendly name that precedes a URL embedded in
	 * the < and > brackets. If no bracketed URL is found the input is
	 * returned unchanged.
	 * 
	 * @param url
	 *            friendly name followed by the bracketed URL
	 * @return the friendly name
	 */
	public String getFriendlyUrlName(String url) {
		String value = url;

		int start = url.indexOf('<');
		int end = url.indexOf('>');
		// Uses the same bracket rule as getSanitizedUrl, so both methods split one input the same
		// way.
		if (start > 0 && end > start) {
			value = url.substring(0, start).trim();
		}

		return value;
	}

	/**
	 * month and day are 1-based. The result is the period length in seconds, capped at now when
	 * the period is the current one. A past 30-day month gives 2,592,000.
	 */
	public Long getSecondsInPeriod(String summaryPeriod, Integer year, Integer month, Integer day, String startString, String endString) {
		Long value = null;

		// With no date parts at all, the result is 1. Otherwise summaryPeriod must be non-null,
		// and so must the parts the period uses: year for yearly, year and month for monthly, all
		// three for anything else.
		if (year == null && month == null && day == null)
			return 1L;

		// Period boundaries default to now
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		if (summaryPeriod.equalsIgnoreCase("yearly")) {
			// For a yearly summary, perform the summation from the beginning of
			// the year until either the end of the year or today whichever
			// comes first.
			start.set(year, 0, 1, 0, 0, 0);
			if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR))
				end.set(year+1, 0, 1, 0, 0, 0);
		} else if (summaryPeriod.equalsIgnoreCase("monthly")) {
			// For a monthly summary, perform the summation from the beginning
			// of the month (start.date == 1) until either the end of the month
			// or today whichever comes first
			start.set(year, month - 1, 1, 0, 0, 0);
			// Calendar months are 0-based, so passing month itself selects the next month. Lenient
			// rolling turns month 12 into January of year + 1.
			if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR) || start.get(Calendar.MONTH) != end.get(Calendar.MONTH))
				end.set(year, month, 1, 0, 0, 0);
		} else {
			// For any other summary, start on the day boundary and include
			// until the next day or now, whichever comes first
			start.set(year, month - 1, day, 0, 0, 0);
			// A day + 1 past the end of the month rolls into the next month.
			if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR) || start.get(Calendar.MONTH) != end.get(Calendar.MONTH) || start.get(Calendar.DATE) != end.get(Calendar.DATE))
				end.set(year, month - 1, day + 1, 0, 0, 0);
		}

		// Optional explicit boundaries narrow the period
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		
		try {
			// Explicit bounds apply only when both strings are given, and they can only narrow the
			// period. A parse failure is logged and leaves the period unchanged.
			if (startString != null && endString != null) {
				startDate.setTime(df.parse(startString));
				endDate.setTime(df.parse(endString));
	
				// Adjust our time boundaries
				if (startDate.after(start))
					start = startDate;
				if (endDate.before(end))
					end = endDate;
			}
			
		} catch (ParseException e) {
			log.error("ParseException: {}", e.getMessage(), e);
		}

		// Compute our total time period in seconds
		value = (end.getTimeInMillis() - start.getTimeInMillis()) / 1000;

		return value;
	}
}
