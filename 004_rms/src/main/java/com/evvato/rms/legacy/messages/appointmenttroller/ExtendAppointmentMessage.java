/*
 * Builds the extend-appointment request. The constructor stamps the command code from
 * MessageCommand.EXTEND_APPOINTMENT, then registers one typed value holder per field in the
 * inherited _fields table. Each getter or setter looks its holder up by key, casts it and
 * delegates to it. The new end time is carried as six separate integers (year, month, day, hour,
 * minute, second) rather than one timestamp, so callers must set each part themselves.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ExtendAppointmentMessage extends BaseAppointmentTrollerMessage {
	/**
	 * Fixed serialization ID; changing it makes instances serialized earlier fail to deserialize
	 * into this class.
	 */
	static final long serialVersionUID = -3480564724447954671L;
	
	// Extend Appointment
	protected static final String APPOINTMENT_ID = "APPOINTMENT_ID";
	protected static final String END_YEAR = "END_YEAR";
	protected static final String END_MONTH = "END_MONTH";
	protected static final String END_DAY = "END_DAY";
	protected static final String END_HOUR = "END_HOUR";
	protected static final String END_MINUTE = "END_MINUTE";
	protected static final String END_SECOND = "END_SECOND";
	
	public ExtendAppointmentMessage(){
		super();
		// Calling through super invokes the base class's setMessageCommand directly, so an
		// override of that method in this class or a subclass would not intercept it.
		super.setMessageCommand(MessageCommand.EXTEND_APPOINTMENT.convert());
		
		// Each key must stay paired with the holder type its accessors cast to; registering a
		// different type under a key makes that accessor throw ClassCastException.
		_fields.put(APPOINTMENT_ID, new RMSLong());
		_fields.put(END_YEAR, new RMSInteger());
		_fields.put(END_MONTH, new RMSInteger());
		_fields.put(END_DAY, new RMSInteger());
		_fields.put(END_HOUR, new RMSInteger());
		_fields.put(END_MINUTE, new RMSInteger());
		_fields.put(END_SECOND, new RMSInteger());		
	}
	
	public int getAppointmentID() { return ((RMSLong) _fields.get(APPOINTMENT_ID)).getValue(); }
	public void setAppointmentID(int value) { ((RMSLong) _fields.get(APPOINTMENT_ID)).setValue(value); }
	
	public int getEndYear() { return ((RMSInteger) _fields.get(END_YEAR)).getValue(); }
	public void setEndYear(int value) { ((RMSInteger) _fields.get(END_YEAR)).setValue(value); }
	
	public int getEndMonth() { return ((RMSInteger) _fields.get(END_MONTH)).getValue(); }
	public void setEndMonth(int value) { ((RMSInteger) _fields.get(END_MONTH)).setValue(value); }
	
	public int getEndDay() { return ((RMSInteger) _fields.get(END_DAY)).getValue(); }
	public void setEndDay(int value) { ((RMSInteger) _fields.get(END_DAY)).setValue(value); }
	
	public int getEndHour() { return ((RMSInteger) _fields.get(END_HOUR)).getValue(); }
	public void setEndHour(int value) { ((RMSInteger) _fields.get(END_HOUR)).setValue(value); }
	
	public int getEndMinute() { return ((RMSInteger) _fields.get(END_MINUTE)).getValue(); }
	public void setEndMinute(int value) { ((RMSInteger) _fields.get(END_MINUTE)).setValue(value); }

	public int getEndSecond() { return ((RMSInteger) _fields.get(END_SECOND)).getValue(); }
	public void setEndSecond(int value) { ((RMSInteger) _fields.get(END_SECOND)).setValue(value); }
}
