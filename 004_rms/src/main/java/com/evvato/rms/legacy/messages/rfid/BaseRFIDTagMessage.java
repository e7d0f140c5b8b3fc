package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;

/**
 * The Class BaseRFIDTagMessage.
 */
public class BaseRFIDTagMessage extends BaseRFIDMessage
{
	/**
	 * Keep this value fixed. Changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	static final long							serialVersionUID			= 1516352195989465866L;

	// Field Constant Variables
	protected static final String RFID_READER_ADDRESS	= "RFID_READER_ADDRESS";
	/**
	 * Each string is the key under which its field is stored in _fields. The getter and setter for
	 * a field look it up with the same constant.
	 */
	protected static final String	RFID_TAG_ID					= "RFID_TAG_ID";
	protected static final String	RFID_TAG_NAME				= "RFID_TAG_NAME";
	protected static final String	RFID_TAG_INFO				= "RFID_TAG_INFO";
	protected static final String	TIMESTAMP_YEAR				= "TIMESTAMP_YEAR";
	protected static final String	TIMESTAMP_MONTH				= "TIMESTAMP_MONTH";
	protected static final String	TIMESTAMP_DAY				= "TIMESTAMP_DAY";
	protected static final String	TIMESTAMP_HOUR				= "TIMESTAMP_HOUR";
	protected static final String	TIMESTAMP_MINUTE			= "TIMESTAMP_MINUTE";
	protected static final String	TIMESTAMP_SECOND			= "TIMESTAMP_SECOND";
	protected static final String	TIMESTAMP_MILLISECOND		= "TIMESTAMP_MILLISECOND";

	/**
	 * This class sets no message command; each subclass sets it after this constructor has run.
	 * Every instance creates its own new field objects, so two messages do not start out sharing
	 * field state.
	 */
	public BaseRFIDTagMessage()
	{
		// Add Fields
		_fields.put(RFID_READER_ADDRESS, new RMSCharArray());
		_fields.put(RFID_TAG_ID, new RMSCharArray());
		_fields.put(RFID_TAG_NAME, new RMSCharArray());
		_fields.put(RFID_TAG_INFO, new RMSCharArray());
		// The timestamp is held as seven separate integers. This class does no range or calendar
		// check, so a month of 13 is passed on exactly as given.
		_fields.put(TIMESTAMP_YEAR, new RMSInteger());
		_fields.put(TIMESTAMP_MONTH, new RMSInteger());
		_fields.put(TIMESTAMP_DAY, new RMSInteger());
		_fields.put(TIMESTAMP_HOUR, new RMSInteger());
		_fields.put(TIMESTAMP_MINUTE, new RMSInteger());
		_fields.put(TIMESTAMP_SECOND, new RMSInteger());
		_fields.put(TIMESTAMP_MILLISECOND, new RMSInteger());
	}
	
	/**
	 * Returns the RFID_READER_ADDRESS
	 * 
	 * @return the RFID_READER_ADDRESS
	 */
	public String getRFIDReaderAddress()
	{
		// Each getter casts the entry stored under its key. The cast throws ClassCastException if
		// that entry has been replaced with an object of another type.
		return (((RMSCharArray)_fields.get(RFID_READER_ADDRESS)).getValue());
	}

	/**
	 * Sets the RFID_READER_ADDRESS
	 * @param value
	 */
	public void setRFIDReaderAddress(String value)
	{
		((RMSCharArray)_fields.get(RFID_READER_ADDRESS)).setValue(value);
	}

	/**
	 * Returns the RFID_TAG_ID
	 * 
	 * @return the RFID_TAG_ID
	 */
	public String getRFIDTagID()
	{
		return (((RMSCharArray)_fields.get(RFID_TAG_ID)).getValue());
	}

	/**
	 * Sets the RFID_TAG_ID
	 * @param value
	 */
	public void setRFIDTagID(String value)
	{
		((RMSCharArray)_fields.get(RFID_TAG_ID)).setValue(value);
	}
	
	/**
	 * Returns the RFID_TAG_NAME
	 * 
	 * @return the RFID_TAG_NAME
	 */
	public String getRFIDTagName()
	{
		return (((RMSCharArray)_fields.get(RFID_TAG_NAME)).getValue());
	}

	/**
	 * Sets the RFID_TAG_NAME
	 * @param value
	 */
	public void setRFIDTagName(String value)
	{
		((RMSCharArray)_fields.get(RFID_TAG_NAME)).setValue(value);
	}
	
	/**
	 * Returns the RFID_TAG_INFO
	 * 
	 * @return the RFID_TAG_INFO
	 */
	public String getRFIDTagInfo()
	{
		return (((RMSCharArray)_fields.get(RFID_TAG_INFO)).getValue());
	}

	/**
	 * Sets the RFID_TAG_INFO
	 * @param value
	 */
	public void setRFIDTagInfo(String value)
	{
		((RMSCharArray)_fields.get(RFID_TAG_INFO)).setValue(value);
	}

	/**
	 * Returns TimestampYear value
	 * 
	 * @return the TimestampYear
	 */
	public int getTimestampYear()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_YEAR)).getValue());
	}

	/**
	 * Sets TimestampYear value
	 * @param value
	 */
	public void setTimestampYear(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_YEAR)).setValue(value);
	}

	/**
	 * Returns TimestampMonth value
	 * 
	 * @return the TimestampMonth
	 */
	public int getTimestampMonth()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_MONTH)).getValue());
	}

	/**
	 * Sets TimestampMonth value
	 * @param value
	 */
	public void setTimestampMonth(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_MONTH)).setValue(value);
	}
	
	/**
	 * Returns TimestampDay value
	 * 
	 * @return the TimestampDay
	 */
	public int getTimestampDay()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_DAY)).getValue());
	}

	/**
	 * Sets TimestampDay value
	 * @param value
	 */
	public void setTimestampDay(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_DAY)).setValue(value);
	}
	
	/**
	 * Returns TimestampHour value
	 * 
	 * @return the TimestampHour
	 */
	public int getTimestampHour()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_HOUR)).getValue());
	}

	/**
	 * Sets TimestampHour value
	 * @param value
	 */
	public void setTimestampHour(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_HOUR)).setValue(value);
	}
	
	/**
	 * Returns TimestampMinute value
	 * 
	 * @return the TimestampMinute
	 */
	public int getTimestampMinute()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_MINUTE)).getValue());
	}

	/**
	 * Sets TimestampMinute value
	 * @param value
	 */
	public void setTimestampMinute(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_MINUTE)).setValue(value);
	}
	
	/**
	 * Returns TimestampSecond value
	 * 
	 * @return the TimestampSecond
	 */
	public int getTimestampSecond()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_SECOND)).getValue());
	}

	/**
	 * Sets TimestampSecond value
	 * @param value
	 */
	public void setTimestampSecond(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_SECOND)).setValue(value);
	}
	
	/**
	 * Returns TimestampMillisecond value
	 * 
	 * @return the TimestampMillisecond
	 */
	public int getTimestampMillisecond()
	{
		return (((RMSInteger)_fields.get(TIMESTAMP_MILLISECOND)).getValue());
	}

	/**
	 * Sets TimestampMillisecond value
	 * @param value
	 */
	public void setTimestampMillisecond(int value)
	{
		((RMSInteger)_fields.get(TIMESTAMP_MILLISECOND)).setValue(value);
	}
}
