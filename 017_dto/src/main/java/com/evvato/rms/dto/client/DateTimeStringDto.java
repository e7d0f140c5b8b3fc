/*
 * Turns a Calendar's instant and time zone into XML-ready strings: a formatted timestamp, the zone
 * ID, a UTC offset label, the zone's DST savings and whether DST is in effect at that instant.
 * initialize must run after the calendar is set, because it takes the zone from it. The formatter,
 * tz and dstOffset are fixed at that point, while getInDst and getTimeZone re-read the calendar's
 * zone on every call.
 */
package com.evvato.rms.dto.client;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dateTime")
@XmlAccessorType(XmlAccessType.NONE)
public class DateTimeStringDto implements Serializable {
	
	private static final long serialVersionUID = -1257615997289959661L;
	/**
	 * The Z pattern letter renders the offset without a colon, for example -0500.
	 */
	public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	
	private SimpleDateFormat formatter;
	private Calendar calendar;
	private Integer dstOffset;
	private TimeZone tz;
	
	/**
	 * Creates a DateTime String DTO using the current system time
	 */
	public DateTimeStringDto() {
		super();
		this.calendar = Calendar.getInstance();
		this.initialize();
	}
	
	/**
	 * Creates a DateTime String DTO using the specified Calendar
	 * 
	 * @param calendar
	 */
	public DateTimeStringDto(Calendar calendar) {
		super();
		// The calendar is kept, not copied, so later changes to it show in the getters. A null
		// calendar fails inside initialize.
		this.calendar = calendar;
		this.initialize();
	}
	
	/**
	 * Does the initialization work once the calendar has been set.
	 */
	private void initialize() {
		this.formatter = new SimpleDateFormat(ISO_DATE_FORMAT);
		this.tz = this.calendar.getTimeZone();
		this.formatter.setTimeZone(this.tz);
		this.dstOffset = tz.getDSTSavings();
	}

	@XmlElement(name="value")
	public String getDateTimeString() {
		return formatter.format(this.calendar.getTime());
	}
	
	@XmlElement(name="dstOffset")
	public Integer getDstOffset() {
		return dstOffset;
	}
	
	@XmlElement(name="inDst")
	public Boolean getInDst() {
		return this.calendar.getTimeZone().inDaylightTime(this.calendar.getTime());
	}
	
	@XmlElement(name="utc")
	public String getUtc() {
		String utcName = null;
		// Uses the raw offset, so DST is ignored. For example, -18000000 ms gives rawSeconds
		// 18000, remainder 0, hours 5 and minutes 0, and %0+3d pads -5 to -05, producing
		// UTC-05:00. An offset of 19800000 gives UTC+05:30.
		int raw = this.tz.getRawOffset();
		if (raw == 0) {
			utcName = "UTC";
		} else {
			int sign = raw < 0 ? -1 : 1;
			int rawSeconds = Math.abs(raw/1000);
			int remainderSeconds = rawSeconds % 3600;
			int hours = (rawSeconds - remainderSeconds)/3600;
			int minutes = remainderSeconds/60;
			utcName = String.format("UTC%0+3d:%02d", sign * hours, minutes);
		}
		return utcName;
	}
	
	@XmlElement(name="timezone")
	public String getTimeZone() {
		return this.calendar.getTimeZone().getID();
	}
}
