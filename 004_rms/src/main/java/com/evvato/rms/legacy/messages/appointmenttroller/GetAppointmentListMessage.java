/*
 * Requests appointments in a date range. The GET_APPOINTMENT_LIST command code is set first. Then
 * start and end year, month and day are each registered as an RMSInteger holder, and a one-byte
 * flags value as an RMSChar, all in the inherited _fields table. Accessors look up their holder by
 * key and cast it, and toString reads the values back through those getters to render a readable
 * dump.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

import java.util.Formatter;

public class GetAppointmentListMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = 3582728090364450539L;

	// Get Appointment List
	protected static final String START_YEAR = "START_YEAR";
	protected static final String START_MONTH = "START_MONTH";
	protected static final String START_DAY = "START_DAY";
	protected static final String END_YEAR = "END_YEAR";
	protected static final String END_MONTH = "END_MONTH";
	protected static final String END_DAY = "END_DAY";
	protected static final String FLAGS = "FLAGS";
	
	
	public GetAppointmentListMessage() {
		super();
		super.setMessageCommand(MessageCommand.GET_APPOINTMENT_LIST.convert());
		
		_fields.put(START_YEAR, new RMSInteger());
		_fields.put(START_MONTH, new RMSInteger());
		_fields.put(START_DAY, new RMSInteger());
		_fields.put(END_YEAR, new RMSInteger());
		_fields.put(END_MONTH, new RMSInteger());
		_fields.put(END_DAY, new RMSInteger());
		_fields.put(FLAGS, new RMSChar());		
	}

	public int getStartYear() { return ((RMSInteger) _fields.get(START_YEAR)).getValue(); }
	public void setStartYear(int value) { ((RMSInteger) _fields.get(START_YEAR)).setValue(value); }
	
	public int getStartMonth() { return ((RMSInteger) _fields.get(START_MONTH)).getValue(); }
	public void setStartMonth(int value) { ((RMSInteger) _fields.get(START_MONTH)).setValue(value); }
	
	public int getStartDay() { return ((RMSInteger) _fields.get(START_DAY)).getValue(); }
	public void setStartDay(int value) { ((RMSInteger) _fields.get(START_DAY)).setValue(value); }
	
	public int getEndYear() { return ((RMSInteger) _fields.get(END_YEAR)).getValue(); }
	public void setEndYear(int value) { ((RMSInteger) _fields.get(END_YEAR)).setValue(value); }
	
	public int getEndMonth() { return ((RMSInteger) _fields.get(END_MONTH)).getValue(); }
	public void setEndMonth(int value) { ((RMSInteger) _fields.get(END_MONTH)).setValue(value); }
	
	public int getEndDay() { return ((RMSInteger) _fields.get(END_DAY)).getValue(); }
	public void setEndDay(int value) { ((RMSInteger) _fields.get(END_DAY)).setValue(value); }
	
	public byte getFlags() { return ((RMSChar) _fields.get(FLAGS)).getValue(); }
	public void setFlags(byte value) { ((RMSChar) _fields.get(FLAGS)).setValue(value); }
	
	/**
	 * Renders the seven fields one per line, with the label right-aligned in a 20-character
	 * column. For example, StartDay set to 7 becomes twelve spaces, then "StartDay = 7". Lines end
	 * with "\n" rather than %n, so the separator is a line feed on every platform.
	 */
	public String toString() {
		// The Formatter writes into a StringBuilder presized to 500 characters, which grows if
		// that is exceeded; try-with-resources closes the Formatter when the block exits.
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("%20s = %d\n", "StartYear", getStartYear());
			f.format("%20s = %d\n", "StartMonth", getStartMonth());
			f.format("%20s = %d\n", "StartDay", getStartDay());
			f.format("%20s = %d\n", "EndYear", getEndYear());
			f.format("%20s = %d\n", "EndMonth", getEndMonth());
			f.format("%20s = %d\n", "EndDay", getEndDay());
			// %d prints a byte as signed decimal, so flag values of 0x80 and above show as
			// negatives; for example, 0xFF prints as -1.
			f.format("%20s = %d\n", "Flags", getFlags());
			
			// The string is taken inside the try, before the close runs; calling toString on a
			// closed Formatter throws FormatterClosedException.
			return f.toString();
		}
	}	
}
