package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;

import java.util.Formatter;

/**
 * Base class for room reservation messages.  It holds the fields common to them: the start and
 * end date and time and the subject.
 * 
 */
public class BaseReserveRoomMessage 
	extends BaseAppointmentTrollerMessage
{
	/**
	 * @see java.io.Serializable
	 */
	static final long serialVersionUID = -8516323058358338209L;
	
	/**
	 * The name of the {@code START_YEAR} field.
	 */
	protected static final String START_YEAR = "START_YEAR";
	/**
	 * The name of the {@code START_MONTH} field.
	 */
	protected static final String START_MONTH = "START_MONTH";
	/**
	 * The name of the {@code START_DAY} field.
	 */
	protected static final String START_DAY = "START_DAY";
	/**
	 * The name of the {@code START_HOUR} field.
	 */	
	protected static final String START_HOUR = "START_HOUR";
	/**
	 * The name of the {@code START_MINUTE} field.
	 */	
	protected static final String START_MINUTE = "START_MINUTE";
	/**
	 * The name of the {@code START_SECOND} field.
	 */
	protected static final String START_SECOND = "START_SECOND";
	/**
	 * The name of the {@code END_YEAR} field.
	 */
	protected static final String END_YEAR = "END_YEAR";
	/**
	 * The name of the {@code END_MONTH} field.
	 */
	protected static final String END_MONTH = "END_MONTH";
	/**
	 * The name of the {@code END_DAY} field.
	 */
	protected static final String END_DAY = "END_DAY";
	/**
	 * The name of the {@code END_HOUR} field.
	 */
	protected static final String END_HOUR = "END_HOUR";
	/**
	 * The name of the {@code END_MINUTE} field.
	 */
	protected static final String END_MINUTE = "END_MINUTE";
	/**
	 * The name of the {@code END_SECOND} field.
	 */
	protected static final String END_SECOND = "END_SECOND";
	/**
	 * The name of the {@code SUBJECT} field.
	 */
	protected static final String SUBJECT = "SUBJECT";
	
	/**
	 * Constructs a {@code BaseReserveRoomMessage}.
	 */
	public BaseReserveRoomMessage()
	{
		super();
	
		_fields.put(START_YEAR, new RMSInteger());
		_fields.put(START_MONTH, new RMSInteger());
		_fields.put(START_DAY, new RMSInteger());
		_fields.put(START_HOUR, new RMSInteger());
		_fields.put(START_MINUTE, new RMSInteger());
		_fields.put(START_SECOND, new RMSInteger());
		_fields.put(END_YEAR, new RMSInteger());
		_fields.put(END_MONTH, new RMSInteger());
		_fields.put(END_DAY, new RMSInteger());
		_fields.put(END_HOUR, new RMSInteger());
		_fields.put(END_MINUTE, new RMSInteger());
		_fields.put(END_SECOND, new RMSInteger());
		_fields.put(SUBJECT, new RMSCharArray());
	}
	
	/**
	 * Gets the appointment's start year.
	 * 
	 * @return The start year.
	 */
	public int getStartYear()
	{
		return ((RMSInteger)_fields.get(START_YEAR)).getValue();
	}
	/**
	 * Sets the appointment's start year.
	 * 
	 * @param value The new value.
	 */
	public void setStartYear(int value)
	{
		((RMSInteger)_fields.get(START_YEAR)).setValue(value);
	}
	/**
	 * Gets the appointment start's month.
	 * 
	 * @return The start month.
	 */
	public int getStartMonth()
	{
		return ((RMSInteger)_fields.get(START_MONTH)).getValue();
	}
	/**
	 * Sets the appointment's start month.
	 * 
	 * @param value The new value.
	 */
	public void setStartMonth(int value)
	{
		((RMSInteger)_fields.get(START_MONTH)).setValue(value);
	}
	/**
	 * Gets the appointment's start day.
	 * 
	 * @return The start day.
	 */
	public int getStartDay()
	{
		return ((RMSInteger)_fields.get(START_DAY)).getValue();
	}
	/**
	 * Sets the appointment's start day.
	 * 
	 * @param value The new value.
	 */
	public void setStartDay(int value)
	{
		((RMSInteger)_fields.get(START_DAY)).setValue(value);
	}
	/**
	 * Gets the appointment's start hour.
	 * 
	 * @return The hour.
	 */
	public int getStartHour()
	{
		return ((RMSInteger)_fields.get(START_HOUR)).getValue();
	}
	/**
	 * Sets the appointment's start hour.
	 * 
	 * @param value The new value for hour.
	 */
	public void setStartHour(int value)
	{
		((RMSInteger)_fields.get(START_HOUR)).setValue(value);
	}
	/**
	 * Gets the appointment's start minute.
	 * 
	 * @return The start minute.
	 */
	public int getStartMinute()
	{
		return ((RMSInteger)_fields.get(START_MINUTE)).getValue();
	}
	/**
	 * Sets the appointment's start minute.
	 * 
	 * @param value The new value.
	 */
	public void setStartMinute(int value)
	{
		((RMSInteger)_fields.get(START_MINUTE)).setValue(value);
	}
	/**
	 * Gets the appointment's start second.
	 * 
	 * @return The start second.
	 */
	public int getStartSecond()
	{
		return ((RMSInteger)_fields.get(START_SECOND)).getValue();
	}
	/**
	 * Sets the appointment's start second.
	 * 
	 * @param value The new value.
	 */
	public void setStartSecond(int value)
	{
		((RMSInteger)_fields.get(START_SECOND)).setValue(value);
	}
	/**
	 * Gets the appointment's end year.
	 * 
	 * @return The end year.
	 */
	public int getEndYear()
	{
		return ((RMSInteger)_fields.get(END_YEAR)).getValue();
	}
	/**
	 * Sets the appointment's end year.
	 * 
	 * @param value The new value.
	 */
	public void setEndYear(int value)
	{
		((RMSInteger)_fields.get(END_YEAR)).setValue(value);
	}
	/**
	 * Gets the appointment's end month.
	 * 
	 * @return The end month.
	 */
	public int getEndMonth()
	{
		return ((RMSInteger)_fields.get(END_MONTH)).getValue();
	}
	/**
	 * Sets the appointment's end month.
	 * 
	 * @param value The new value.
	 */
	public void setEndMonth(int value)
	{
		((RMSInteger)_fields.get(END_MONTH)).setValue(value);
	}
	/**
	 * Gets the appointment's end day.
	 * 
	 * @return The end day.
	 */
	public int getEndDay()
	{
		return ((RMSInteger)_fields.get(END_DAY)).getValue();
	}
	/**
	 * Sets the appointment's end day.
	 * 
	 * @param value The new value.
	 */
	public void setEndDay(int value)
	{
		((RMSInteger)_fields.get(END_DAY)).setValue(value);
	}
	/**
	 * Gets the appointment's end hour.
	 * 
	 * @return The end hour.
	 */
	public int getEndHour()
	{
		return ((RMSInteger)_fields.get(END_HOUR)).getValue();
	}
	/**
	 * Sets the appointment's end hour.
	 * 
	 * @param value The new value.
	 */
	public void setEndHour(int value)
	{
		((RMSInteger)_fields.get(END_HOUR)).setValue(value);
	}
	/**
	 * Gets the appointment's end minute.
	 * 
	 * @return The end minute.
	 */
	public int getEndMinute()
	{
		return ((RMSInteger)_fields.get(END_MINUTE)).getValue();
	}
	/**
	 * Sets the appointment's end minute.
	 * 
	 * @param value The new value.
	 */
	public void setEndMinute(int value)
	{
		((RMSInteger)_fields.get(END_MINUTE)).setValue(value);
	}
	/**
	 * Gets the appointment's end second.
	 * 
	 * @return The end second.
	 */
	public int getEndSecond()
	{
		return ((RMSInteger)_fields.get(END_SECOND)).getValue();
	}
	/**
	 * Sets the appointment's end second.
	 * 
	 * @param value The new value.
	 */
	public void setEndSecond(int value)
	{
		((RMSInteger)_fields.get(END_SECOND)).setValue(value);
	}
	/**
	 * Gets the appointment's subject value.
	 * 
	 * @return The subject.
	 */
	public String getSubject()
	{
		return ((RMSCharArray)_fields.get(SUBJECT)).getValue();
	}
	/**
	 * Sets the appointment's subject value.
	 * 
	 * @param value The new value.
	 */
	public void setSubject(String value)
	{
		((RMSCharArray)_fields.get(SUBJECT)).setValue(value);
	}

	/**
	 * Gets a string representation of the message. The representation includes the subject title as well as the start and end date fields.
	 */
	public String toString()
	{
		try (Formatter f = new Formatter(new StringBuilder(500)))
		{
			f.format("%s\n", super.toString());
			
			f.format("%20s = %s\n", "Subject", this.getSubject());
			f.format("%20s = %d/%d/%d %d:%d:%d\n", "Start", this.getStartYear(), this.getStartMonth(), this.getStartDay(), this.getStartHour(), this.getStartMinute(), this.getStartSecond());
			f.format("%20s = %d/%d/%d %d:%d:%d\n", "End", this.getEndYear(), this.getEndMonth(), this.getEndDay(), this.getEndHour(), this.getEndMinute(), this.getEndSecond());
			return f.toString();
		}
	}
	
}
