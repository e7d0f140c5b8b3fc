/*
 * Holds one appointment as a compound RMS value. The constructor fills the inherited _elements map
 * with one typed element per field, read and write walk those elements in a single fixed sequence
 * to consume or emit the wire form, and the typed accessors cast the stored element to reach its
 * value. That fixed sequence, not the map's iteration order, decides the layout, so read, write
 * and the constructor's types must change together. toString shows a subset of the fields for
 * logging.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.Formatter;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSAppointmentEntry extends RMSCompoundDataType {
	/**
	 * Map keys for _elements; each name is used in the constructor and again by read, write and
	 * the accessors.
	 */
	private static final String APPOINTMENT_ID = "APPOINTMENT_ID";
	
	private static final String START_YEAR = "START_YEAR";
	private static final String START_MONTH = "START_MONTH";
	private static final String START_DAY = "START_DAY";
	private static final String START_HOUR = "START_HOUR";
	private static final String START_MINUTE = "START_MINUTE";
	private static final String START_SECOND = "START_SECOND";
	
	private static final String END_YEAR = "END_YEAR";
	private static final String END_MONTH = "END_MONTH";
	private static final String END_DAY = "END_DAY";
	private static final String END_HOUR = "END_HOUR";
	private static final String END_MINUTE = "END_MINUTE";
	private static final String END_SECOND = "END_SECOND";
	
	private static final String SUBJECT = "SUBJECT";
	private static final String DETAILS = "DETAILS";
	private static final String SCHEDULER = "SCHEDULER";
	private static final String ATTENDING = "ATTENDING";
    private static final String IS_OUTDOOR_ACTIVITY = "IS_OUTDOOR_ACTIVITY";
	private static final String CONNECTLINX_PRESET = "CONNECTLINX_PRESET";
	private static final String WELCOME_MESSAGE = "WELCOME_MESSAGE";
	private static final String WELCOME_IMAGE_LOCATION = "WELCOME_IMAGE_LOCATION";
	private static final String AUTO_RUN_PRESET = "AUTO_RUN_PRESET";
	private static final String APPOINTMENT_TYPE = "APPOINTMENT_TYPE";

	
	/**
	 * Each key gets a fresh element, so every instance owns its own values; the accessors' casts
	 * below rely on these exact types, and a mismatch would fail with ClassCastException at call
	 * time.
	 */
	public RMSAppointmentEntry() {
		_elements.put(APPOINTMENT_ID, new RMSLong());
		_elements.put(START_YEAR, new RMSInteger());
		_elements.put(START_MONTH, new RMSInteger());
		_elements.put(START_DAY, new RMSInteger());
		_elements.put(START_HOUR, new RMSInteger());
		_elements.put(START_MINUTE, new RMSInteger());
		_elements.put(START_SECOND, new RMSInteger());
		_elements.put(END_YEAR, new RMSInteger());
		_elements.put(END_MONTH, new RMSInteger());
		_elements.put(END_DAY, new RMSInteger());
		_elements.put(END_HOUR, new RMSInteger());
		_elements.put(END_MINUTE, new RMSInteger());
		_elements.put(END_SECOND, new RMSInteger());
		_elements.put(SUBJECT, new RMSCharArray());
		_elements.put(DETAILS, new RMSCharArray());
		_elements.put(SCHEDULER, new RMSCharArray());
		_elements.put(ATTENDING, new RMSCharArray());
        // Stored as an RMSChar, so on the wire it is type byte 0xE1 followed by one raw value
        // byte.
        _elements.put(IS_OUTDOOR_ACTIVITY, new RMSChar());
		_elements.put(CONNECTLINX_PRESET, new RMSCharArray());
		_elements.put(WELCOME_MESSAGE, new RMSCharArray());
		_elements.put(WELCOME_IMAGE_LOCATION, new RMSCharArray());
		_elements.put(AUTO_RUN_PRESET, new RMSChar());
		_elements.put(APPOINTMENT_TYPE, new RMSInteger());
	}
	

	/**
	 * Reads every field from in, in wire order, each element advancing the buffer past its own
	 * bytes; messageLength and msgBufferPos are passed through unchanged. If an element finds a
	 * wrong type byte it throws DataTypeMismatchException, and fields read before it keep their
	 * new values while later ones keep their old ones.
	 */
	@Override
	public void read(IoBuffer in, short messageLength, int msgBufferPos)
			throws DataTypeMismatchException {
		// APPOINTMENT_ID comes first on the wire, then the six start parts from year to second,
		// then the six end parts.
		_elements.get(APPOINTMENT_ID).read(in, messageLength, msgBufferPos);
		_elements.get(START_YEAR).read(in, messageLength, msgBufferPos);
		_elements.get(START_MONTH).read(in, messageLength, msgBufferPos);
		_elements.get(START_DAY).read(in, messageLength, msgBufferPos);
		_elements.get(START_HOUR).read(in, messageLength, msgBufferPos);
		_elements.get(START_MINUTE).read(in, messageLength, msgBufferPos);
		_elements.get(START_SECOND).read(in, messageLength, msgBufferPos);
		_elements.get(END_YEAR).read(in, messageLength, msgBufferPos);
		_elements.get(END_MONTH).read(in, messageLength, msgBufferPos);
		_elements.get(END_DAY).read(in, messageLength, msgBufferPos);
		_elements.get(END_HOUR).read(in, messageLength, msgBufferPos);
		_elements.get(END_MINUTE).read(in, messageLength, msgBufferPos);
		_elements.get(END_SECOND).read(in, messageLength, msgBufferPos);
		// After the times come four text fields, the outdoor byte, three more text fields, the
		// auto-run byte and finally the type.
		_elements.get(SUBJECT).read(in, messageLength, msgBufferPos);
		_elements.get(DETAILS).read(in, messageLength, msgBufferPos);
		_elements.get(SCHEDULER).read(in, messageLength, msgBufferPos);
		_elements.get(ATTENDING).read(in, messageLength, msgBufferPos);
        _elements.get(IS_OUTDOOR_ACTIVITY).read(in, messageLength, msgBufferPos);
		_elements.get(CONNECTLINX_PRESET).read(in, messageLength, msgBufferPos);
		_elements.get(WELCOME_MESSAGE).read(in, messageLength, msgBufferPos);
		_elements.get(WELCOME_IMAGE_LOCATION).read(in, messageLength, msgBufferPos);
		_elements.get(AUTO_RUN_PRESET).read(in, messageLength, msgBufferPos);
		_elements.get(APPOINTMENT_TYPE).read(in, messageLength, msgBufferPos);
	}

	/**
	 * Emits the fields in exactly the order read consumes them, so a written entry can be read
	 * back; adding a field means inserting it at the same place in both methods.
	 */
	@Override
	public void write(IoBuffer out) {
		_elements.get(APPOINTMENT_ID).write(out);
		_elements.get(START_YEAR).write(out);
		_elements.get(START_MONTH).write(out);
		_elements.get(START_DAY).write(out);
		_elements.get(START_HOUR).write(out);
		_elements.get(START_MINUTE).write(out);
		_elements.get(START_SECOND).write(out);
		_elements.get(END_YEAR).write(out);
		_elements.get(END_MONTH).write(out);
		_elements.get(END_DAY).write(out);
		_elements.get(END_HOUR).write(out);
		_elements.get(END_MINUTE).write(out);
		_elements.get(END_SECOND).write(out);
		_elements.get(SUBJECT).write(out);
		_elements.get(DETAILS).write(out);
		_elements.get(SCHEDULER).write(out);
		_elements.get(ATTENDING).write(out);
        _elements.get(IS_OUTDOOR_ACTIVITY).write(out);
		_elements.get(CONNECTLINX_PRESET).write(out);
		_elements.get(WELCOME_MESSAGE).write(out);
		_elements.get(WELCOME_IMAGE_LOCATION).write(out);
		_elements.get(AUTO_RUN_PRESET).write(out);
		_elements.get(APPOINTMENT_TYPE).write(out);
	}

	/**
	 * The identifier lives in an RMSLong element while this setter and the getter below use int.
	 */
	public void setAppointmentID(int value) {
		((RMSLong)_elements.get(APPOINTMENT_ID)).setValue(value);
	}
	
	public int getAppointmentID() {
		return ((RMSLong)_elements.get(APPOINTMENT_ID)).getValue();
	}

	/**
	 * The start and end timestamp parts are separate RMSInteger elements; nothing here checks
	 * ranges or that the end follows the start.
	 */
	public void setStartYear(int value) {
		((RMSInteger)_elements.get(START_YEAR)).setValue(value);
	}
	
	public int getStartYear() {
		return ((RMSInteger)_elements.get(START_YEAR)).getValue();
	}

	public void setStartMonth(int value) {
		((RMSInteger)_elements.get(START_MONTH)).setValue(value);
	}
	
	public int getStartMonth() {
		return ((RMSInteger)_elements.get(START_MONTH)).getValue();
	}

	public void setStartDay(int value) {
		((RMSInteger)_elements.get(START_DAY)).setValue(value);
	}
	
	public int getStartDay() {
		return ((RMSInteger)_elements.get(START_DAY)).getValue();
	}
	
	public void setStartHour(int value) {
		((RMSInteger)_elements.get(START_HOUR)).setValue(value);
	}
	
	public int getStartHour() {
		return ((RMSInteger)_elements.get(START_HOUR)).getValue();
	}
	
	public void setStartMinute(int value) {
		((RMSInteger)_elements.get(START_MINUTE)).setValue(value);
	}

	public int getStartMinute() {
		return ((RMSInteger)_elements.get(START_MINUTE)).getValue();
	}
	
	public void setStartSecond(int value) {
		((RMSInteger)_elements.get(START_SECOND)).setValue(value);
	}

	public int getStartSecond() {
		return ((RMSInteger)_elements.get(START_SECOND)).getValue();
	}

	public void setEndYear(int value) {
		((RMSInteger)_elements.get(END_YEAR)).setValue(value);
	}
	
	public int getEndYear() {
		return ((RMSInteger)_elements.get(END_YEAR)).getValue();
	}

	public void setEndMonth(int value) {
		((RMSInteger)_elements.get(END_MONTH)).setValue(value);
	}
	
	public int getEndMonth() {
		return ((RMSInteger)_elements.get(END_MONTH)).getValue();
	}

	public void setEndDay(int value) {
		((RMSInteger)_elements.get(END_DAY)).setValue(value);
	}
	
	public int getEndDay() {
		return ((RMSInteger)_elements.get(END_DAY)).getValue();
	}
	
	public void setEndHour(int value) {
		((RMSInteger)_elements.get(END_HOUR)).setValue(value);
	}
	
	public int getEndHour() {
		return ((RMSInteger)_elements.get(END_HOUR)).getValue();
	}
	
	public void setEndMinute(int value) {
		((RMSInteger)_elements.get(END_MINUTE)).setValue(value);
	}

	public int getEndMinute() {
		return ((RMSInteger)_elements.get(END_MINUTE)).getValue();
	}
	
	public void setEndSecond(int value) {
		((RMSInteger)_elements.get(END_SECOND)).setValue(value);
	}

	public int getEndSecond() {
		return ((RMSInteger)_elements.get(END_SECOND)).getValue();
	}
	
	/**
	 * Text fields are RMSCharArray elements; this method passes the string straight to the
	 * element.
	 */
	public void setSubject(String value) {
		((RMSCharArray)_elements.get(SUBJECT)).setValue(value);
	}
	
	public String getSubject() {
		return ((RMSCharArray)_elements.get(SUBJECT)).getValue();
	}
	
	public void setDetails(String value) {
		((RMSCharArray)_elements.get(DETAILS)).setValue(value);
	}

	public String getDetails() {
		return ((RMSCharArray)_elements.get(DETAILS)).getValue();
	}
	
	public void setScheduler(String value) {
		((RMSCharArray)_elements.get(SCHEDULER)).setValue(value);
	}

	public String getScheduler() {
		return ((RMSCharArray)_elements.get(SCHEDULER)).getValue();
	}
	
	public void setAttending(String value) {
		((RMSCharArray)_elements.get(ATTENDING)).setValue(value);
	}
	
	public String getAttending() {
		return ((RMSCharArray)_elements.get(ATTENDING)).getValue();
	}
	
	/**
	 * Takes a raw byte with no check on its value; it is sent as the single value byte of the
	 * RMSChar.
	 */
	public void setIsOutdoorActivity(byte value) {
	    ((RMSChar)_elements.get(IS_OUTDOOR_ACTIVITY)).setValue(value);
	}
	
    /**
     * Returns the last byte read or set, signed, so values above 0x7F come back negative.
     */
    public byte getIsOutdoorActivity() {
        return ((RMSChar)_elements.get(IS_OUTDOOR_ACTIVITY)).getValue();
    }
	
	public void setConnectlinxPreset(String value) {
		((RMSCharArray)_elements.get(CONNECTLINX_PRESET)).setValue(value);
	}
	
	public String getConnectlinxPreset() {
		return ((RMSCharArray)_elements.get(CONNECTLINX_PRESET)).getValue();
	}
	
	public void setWelcomemessage(String value) {
		((RMSCharArray)_elements.get(WELCOME_MESSAGE)).setValue(value);
	}

	public String getWelcomemessage() {
		return ((RMSCharArray)_elements.get(WELCOME_MESSAGE)).getValue();
	}
	

	public void setWelcomeImageLocation(String value) {
		((RMSCharArray)_elements.get(WELCOME_IMAGE_LOCATION)).setValue(value);
	}

	public String getWelcomeImageLocation() {
		return ((RMSCharArray)_elements.get(WELCOME_IMAGE_LOCATION)).getValue();
	}
	
	
	/**
	 * Like the outdoor flag, this is a single raw byte stored in an RMSChar element.
	 */
	public void setAutorunpreset(byte value) {
		((RMSChar)_elements.get(AUTO_RUN_PRESET)).setValue(value);
	}

	public byte getAutorunpreset() {
		return ((RMSChar)(_elements.get(AUTO_RUN_PRESET))).getValue();
	}

	
	/**
	 * The type is a plain RMSInteger, written last on the wire, after the auto-run byte.
	 */
	public void setAppointmentType(int value) {
		((RMSInteger)_elements.get(APPOINTMENT_TYPE)).setValue(value);
	}
	
	public int getAppointmentType() {
		return ((RMSInteger)_elements.get(APPOINTMENT_TYPE)).getValue();
	}

	

    /**
     * Builds a multi-line summary under the inherited toString text, showing only subject,
     * attendees, start, end and image location; the other fields are left out.
     */
    @Override
    public String toString() {
        // The 500 is only the StringBuilder's initial capacity, and try-with-resources closes the
        // Formatter after its text has been taken by f.toString().
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("%s\n", super.toString());
            f.format("%20s = %s\n", "Subject", getSubject());
            f.format("%20s = %s\n", "Attends", getAttending());
            // Labels are right-aligned in 20 columns and month, day and time parts are zero-padded
            // to two digits, so month 3 and minute 5 print as 03 and 05; the year is printed
            // without padding.
            f.format("%20s = %d/%02d/%02d %02d:%02d:%02d\n", "Start", getStartYear(), getStartMonth(), getStartDay(), getStartHour(), getStartMinute(), getStartSecond());
            f.format("%20s = %d/%02d/%02d %02d:%02d:%02d\n", "End", getEndYear(), getEndMonth(), getEndDay(), getEndHour(), getEndMinute(), getEndSecond());
            f.format("%20s = %s\n", "Image", getWelcomeImageLocation());
            return f.toString();
        }
    }
}
