package com.evvato.rms.client.netlinx.adapter.util;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every method builds its own SimpleDateFormat. That class is not thread-safe, so a shared static
 * instance would corrupt results under concurrent callers.
 */
public class NetLinxDateUtil {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000. This fits in an int, so the int multiplication does not
	 * overflow before widening to long.
	 */
	public static final long MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Two-digit year. When parsing, SimpleDateFormat places such a year within 80 years before and
	 * 20 years after the current time.
	 */
	public static final String NETLINX_DATE_FORMAT = "MM/dd/yy";
	public static final String NETLINX_LDATE_FORMAT = "MM/dd/yyyy";
	/**
	 * HH is the 24-hour clock, 0 to 23, so no AM/PM marker is written or expected.
	 */
	public static final String NETLINX_TIME_FORMAT = "HH:mm:ss";
	public static final String DATE_TIME_SEPERATOR = " ";


	
	private static Logger logger = Log.getLogger(NetLinxDateUtil.class.getName());

	/**
	 * Parse the date string in the default ISO date format of "yyyy-MM-dd'T'HH:mm:ss".
	 * 
	 * @param dateString string of the date to format
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateString(String dateString) throws ParseException {
		return parseDateString(dateString, "yyyy-MM-dd'T'HH:mm:ss");
	}

	/**
	 * Parse separated date and time strings into a Date object.
	 * Assumes as default format for the strings: "MM/dd/yyyy HH:mm:ss".
	 * 
	 * @param dateTimeStrings MUST be an array of two Strings: a date and a time string.
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTimeStrings(String[] dateTimeStrings) throws ParseException {
		return parseDateTimeStrings(dateTimeStrings, TimeZone.getDefault());
	}
	
	/**
	 * Parse separated date and time strings into a Date object.
	 * Assumes as default format for the strings: "MM/dd/yyyy HH:mm:ss".
	 * 
	 * @param dateTimeStrings MUST be an array of two Strings: a date and a time string.
	 * @param tz
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTimeStrings(String[] dateTimeStrings, TimeZone tz) throws ParseException {
		String [] defaultFormatStrings = new String[] { NETLINX_LDATE_FORMAT , NETLINX_TIME_FORMAT };
		return parseDateTimeStrings(dateTimeStrings, defaultFormatStrings, tz);
	}
	
	/**
	 * Parse separated date and time strings into a Date object.
	 * Assumes as default TimeZone.
	 * 
	 * @param dateTimeStrings MUST be an array of two Strings: a date and a time string.
	 * @param formats MUST be an array of two Strings: the format of the date and a time strings.
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTimeStrings(String[] dateTimeStrings, String[] formats) throws ParseException {
		return parseDateTimeStrings(dateTimeStrings, formats, TimeZone.getDefault());
	}
	
	/**
	 * Parse separated date and time strings into a Date object.
	 * 
	 * @param dateTimeStrings MUST be an array of two Strings: a date and a time string.
	 * @param formats MUST be an array of two Strings: the format of the date and a time strings.
	 * @param tz
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTimeStrings( String[] dateTimeStrings, String[] formats, TimeZone tz) throws ParseException {
		// Date and time are joined with one space, and the two formats are joined the same way.
		// Index 0 must therefore be the date and index 1 the time in both arrays. Arrays shorter
		// than two throw ArrayIndexOutOfBoundsException.
		StringBuffer dateSb = new StringBuffer();
		StringBuffer formatSb = new StringBuffer();
		dateSb.append(dateTimeStrings[0]);
		dateSb.append(DATE_TIME_SEPERATOR);
		dateSb.append(dateTimeStrings[1]);
		formatSb.append(formats[0]);
		formatSb.append(DATE_TIME_SEPERATOR);
		formatSb.append(formats[1]);
		return parseDateString(dateSb.toString(), formatSb.toString(), tz);
	}

	/**
	 * Parse the specified dateString into a Date object using the formatPattern.
	 * 
	 * @param dateString
	 * @param formatPattern
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateString(String dateString, String formatPattern) throws ParseException {
		return parseDateString(dateString, formatPattern, TimeZone.getDefault());
	}

	/**
	 * Parse the specified dateString into a Date object using the formatPattern and TimeZone.
	 * 
	 * @param dateString
	 * @param formatPattern
	 * @param tz
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateString(String dateString, String formatPattern, TimeZone tz) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
		// A null tz keeps the JVM default zone instead of failing. The same rule holds in every
		// formatter below.
		if(tz != null) sdf.setTimeZone(tz);
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing. parse(String) may also stop before trailing text without an error.
		return sdf.parse(dateString);
	}

	/**
	 * Format the date into the NetLinx format of "MM/dd/yy" using the default Timezone.
	 * 
	 * @param date
	 * @return
	 */
	public static String getNetLinxDateString(Date date) {
		return getNetLinxDateString(date, TimeZone.getDefault());
	}

	/**
	 * Format the date into the NetLinx format of "MM/dd/yy" using the specified Timezone
	 * 
	 * @param date
	 * @return
	 */
	public static String getNetLinxDateString(Date date, TimeZone tz) {
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_DATE_FORMAT);
		if(tz != null) sdf.setTimeZone(tz);
		return sdf.format(date);
	}

	/**
	 * Format the date into the NetLinx format of "MM/dd/yyyy" using the default Timezone.
	 * 
	 * @param date
	 * @return
	 */
	public static String getNetLinxLDateString(Date date) {
		return getNetLinxLDateString(date, TimeZone.getDefault());
	}
	
	/**
	 * Format the date into the NetLinx format of "MM/dd/yyyy" using the specified Timezone
	 * 
	 * @param date
	 * @return
	 */
	public static String getNetLinxLDateString(Date date, TimeZone tz) {
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_LDATE_FORMAT);
		if(tz != null) sdf.setTimeZone(tz);
		return sdf.format(date);
	}

	/**
	 * Format the date into the NetLinx format of "HH:mm:ss" using the default Timezone.
	 * 
	 * @param date
	 * @return
	 */
	public static String getNetLinxTimeString(Date date) {
		return getNetLinxTimeString(date, TimeZone.getDefault());
	}

	/**
	 * Format the date into the NetLinx format of "HH:mm:ss" using the specified Timezone.
	 * 
	 * @param date
	 * @param tz
	 * @return
	 */
	public static String getNetLinxTimeString(Date date, TimeZone tz) {
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_TIME_FORMAT);
		if(tz != null) sdf.setTimeZone(tz);
		return sdf.format(date);
	}

	/**
	 * Return a String in the ISO Date format (yyyy-MM-dd'T'HH:mm:ss)
	 * 
	 * @param isoDate Date.
	 * @return String.
	 */
	public static String formatDateAsIsoDateString(Date isoDate) {
		// This uses the JVM default zone and writes no offset. The text only round-trips through
		// parseDateString(String), which also uses the default zone, inside the same zone.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return dateFormatter.format(isoDate);
	}

}
