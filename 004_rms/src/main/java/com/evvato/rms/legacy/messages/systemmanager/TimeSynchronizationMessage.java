/*
 * Carries a calendar time split into integer fields, plus a time-zone ID, under the
 * time-synchronization command. The no-argument constructor registers seven RMSInteger slots. The
 * Calendar constructor calls it first, then fills the six date and time fields through the
 * setters. toString prints the base message followed by each field on its own aligned line.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

import java.util.Calendar;
import java.util.Formatter;

public class TimeSynchronizationMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = -472169515386280082L;

	private static final String TIME_ZONE_ID      = "TIME_ZONE_ID";
	private static final String YEAR   			  = "YEAR";
	private static final String MONTH             = "MONTH";
	private static final String DAY = "DAY";
	private static final String HOUR = "HOUR";
	private static final String MINUTE = "MINUTE";
	private static final String SECOND = "SECOND";

	public TimeSynchronizationMessage() {
		super();
		super.setMessageCommand(MessageCommand.TIME_SYNCHRONIZATION.convert());
		_fields.put(TIME_ZONE_ID, 				new RMSInteger());
		_fields.put(YEAR, 						new RMSInteger());
		_fields.put(MONTH,						new RMSInteger());
		_fields.put(DAY, 						new RMSInteger());
		_fields.put(HOUR, 						new RMSInteger());
		_fields.put(MINUTE, 					new RMSInteger());	
		_fields.put(SECOND, 					new RMSInteger());	
	}
	
	/**
	 * this() must run first, because the setters below look up slots that only it registers. The
	 * time-zone ID is not taken from the Calendar, so it keeps whatever a fresh RMSInteger holds
	 * until setTimeZoneID is called.
	 */
	public TimeSynchronizationMessage(Calendar cal) {
		this();
		setYear(cal.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, so one is added to store a 1-based month: a Calendar
		// reporting MONTH 2, which is March, stores 3.
		setMonth(cal.get(Calendar.MONTH) + 1);
		setDay(cal.get(Calendar.DAY_OF_MONTH));
		// HOUR_OF_DAY gives the 24-hour value from 0 to 23, so an afternoon time such as 2 PM is
		// stored as 14, not 2.
		setHour(cal.get(Calendar.HOUR_OF_DAY));
		setMinute(cal.get(Calendar.MINUTE));
		setSecond(cal.get(Calendar.SECOND));		
	}
	
	public int getTimeZoneID() {
		return ((RMSInteger)_fields.get(TIME_ZONE_ID)).getValue();
	}
	public void setTimeZoneID(int value) {
		((RMSInteger)_fields.get(TIME_ZONE_ID)).setValue(value);
	}	
	
	public int getYear() {
		return ((RMSInteger)_fields.get(YEAR)).getValue();
	}
	public void setYear(int value) {
		((RMSInteger)_fields.get(YEAR)).setValue(value);
	}	

	public int getMonth() {
		return ((RMSInteger)_fields.get(MONTH)).getValue();
	}
	public void setMonth(int value) {
		((RMSInteger)_fields.get(MONTH)).setValue(value);
	}	
	
	public int getDay() {
		return ((RMSInteger)_fields.get(DAY)).getValue();
	}
	public void setDay(int value) {
		((RMSInteger)_fields.get(DAY)).setValue(value);
	}	
	
	public int getHour() {
		return ((RMSInteger)_fields.get(HOUR)).getValue();
	}
	public void setHour(int value) {
		((RMSInteger)_fields.get(HOUR)).setValue(value);
	}	
	
	
	public int getMinute() {
		return ((RMSInteger)_fields.get(MINUTE)).getValue();
	}
	public void setMinute(int value) {
		((RMSInteger)_fields.get(MINUTE)).setValue(value);
	}	
	
	public int getSecond() {
		return ((RMSInteger)_fields.get(SECOND)).getValue();
	}
	public void setSecond(int value) {
		((RMSInteger)_fields.get(SECOND)).setValue(value);
	}	
	
    public String toString(){
    	// The Formatter writes into a StringBuilder sized for about 500 characters. The return
    	// value is built inside the try block because calling toString on a closed Formatter
    	// throws FormatterClosedException.
    	try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("%s\n", super.toString());
            // %20s right-aligns each label in a 20-character column, so "Year" gets 16 leading
            // spaces and the equals signs line up across all seven rows.
            f.format("%20s = %d\n",    "Time Zone ID", this.getTimeZoneID());
            f.format("%20s = %d\n",    "Year", this.getYear());
            f.format("%20s = %d\n",    "Month", this.getMonth());
            f.format("%20s = %d\n",    "Day", this.getDay());
            f.format("%20s = %d\n",    "Hour", this.getHour());
            f.format("%20s = %d\n",    "Minute", this.getMinute());
            f.format("%20s = %d\n",    "Second", this.getSecond());

            return f.toString();
    	}
    }    
	
}
