package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSRFIDReaderAddressList;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDReaderSynchronizationListMessage.
 */
public class RFIDReaderSynchronizationListMessage extends BaseRFIDMessage
{
	static final long							serialVersionUID			= 26735457291056178L;

	// Field Constant Variables
	protected static final String TIMESTAMP_YEAR = "TIMESTAMP_YEAR";
	protected static final String TIMESTAMP_MONTH = "TIMESTAMP_MONTH";
	protected static final String TIMESTAMP_DAY = "TIMESTAMP_DAY";
	protected static final String TIMESTAMP_HOUR = "TIMESTAMP_HOUR";
	protected static final String TIMESTAMP_MINUTE = "TIMESTAMP_MINUTE";
	protected static final String TIMESTAMP_SECOND = "TIMESTAMP_SECOND";
	protected static final String TIMESTAMP_MILLISECOND = "TIMESTAMP_MILLISECOND";
	protected static final String READER_ADDRESS_LIST = "READER_ADDRESS_LIST";

	/**
	 * Like the tag synchronization list, this class extends BaseRFIDMessage and declares its own
	 * timestamp keys. Extending BaseRFIDTagMessage would also bring in tag id, name and info
	 * fields that this message does not carry.
	 */
	public RFIDReaderSynchronizationListMessage()
	{
		super.setMessageCommand(MessageCommand.RFID_READER_SYNCHRONIZATION_LIST.convert());

		// The timestamp parts are separate integers, and this class does no range check on them.
		_fields.put(TIMESTAMP_YEAR, new RMSInteger());
		_fields.put(TIMESTAMP_MONTH, new RMSInteger());
		_fields.put(TIMESTAMP_DAY, new RMSInteger());
		_fields.put(TIMESTAMP_HOUR, new RMSInteger());
		_fields.put(TIMESTAMP_MINUTE, new RMSInteger());
		_fields.put(TIMESTAMP_SECOND, new RMSInteger());
		_fields.put(TIMESTAMP_MILLISECOND, new RMSInteger());
		// The reader count and the address entries both live inside this one list object. The
		// message holds no separate field for either.
		_fields.put(READER_ADDRESS_LIST, new RMSRFIDReaderAddressList());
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
	
	/**
	 * Returns ReaderCount
	 * 
	 * @return the ReaderCount
	 */
	public int getReaderCount()
	{
		// The count and the entries are set by separate calls, and this class does not tie the
		// count to the length of the entries array. Callers set both.
		return (((RMSRFIDReaderAddressList)_fields.get(READER_ADDRESS_LIST)).getReaderCount());
	}

	/**
	 * Sets the ReaderCount
	 * @param value
	 */
	public void setReaderCount(int value)
	{
		((RMSRFIDReaderAddressList)_fields.get(READER_ADDRESS_LIST)).setReaderCount(value);
	}

	/**
	 * Returns AddressEntries
	 * 
	 * @return the AddressEntries
	 */
	public RMSCharArray[] getAddressEntries()
	{
		// Each entry is an RMSCharArray, the same type used for a single reader address in the
		// other RFID messages.
		return (((RMSRFIDReaderAddressList)_fields.get(READER_ADDRESS_LIST)).getAddressEntries());
	}

	/**
	 * Sets the AddressEntries
	 * @param value
	 */
	public void setAddressEntries(RMSCharArray[] value)
	{
		((RMSRFIDReaderAddressList)_fields.get(READER_ADDRESS_LIST)).setAddressEntries(value);
	}
}
