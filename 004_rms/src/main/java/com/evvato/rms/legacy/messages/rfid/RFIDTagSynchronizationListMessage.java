package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSRFIDTagInformationEntry;
import com.evvato.rms.legacy.datatypes.RMSRFIDTagInformationEntryList;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDTagSynchronizationListMessage.
 */
public class RFIDTagSynchronizationListMessage extends BaseRFIDMessage
{
	static final long							serialVersionUID			= -1135385534802353506L;
	
	// Field Constant Variables
	protected static final String TIMESTAMP_YEAR = "TIMESTAMP_YEAR";
	protected static final String TIMESTAMP_MONTH = "TIMESTAMP_MONTH";
	protected static final String TIMESTAMP_DAY = "TIMESTAMP_DAY";
	protected static final String TIMESTAMP_HOUR = "TIMESTAMP_HOUR";
	protected static final String TIMESTAMP_MINUTE = "TIMESTAMP_MINUTE";
	protected static final String TIMESTAMP_SECOND = "TIMESTAMP_SECOND";
	protected static final String TIMESTAMP_MILLISECOND = "TIMESTAMP_MILLISECOND";
	protected static final String RFID_READER_ADDRESS = "RFID_READER_ADDRESS";
	protected static final String RFID_TAG_INFO_LIST = "RFID_TAG_INFO_LIST";

	/**
	 * This class extends BaseRFIDMessage rather than BaseRFIDTagMessage. It carries a reader
	 * address and a timestamp but no single tag id, name or info, because the tag data sits in the
	 * entry list instead. The keys are declared again here with the same text as in
	 * BaseRFIDTagMessage.
	 */
	public RFIDTagSynchronizationListMessage()
	{
		super.setMessageCommand(MessageCommand.RFID_TAG_SYNCHRONIZATION_LIST.convert());
		
		// Add Fields
		_fields.put(TIMESTAMP_YEAR, new RMSInteger());
		_fields.put(TIMESTAMP_MONTH, new RMSInteger());
		_fields.put(TIMESTAMP_DAY, new RMSInteger());
		_fields.put(TIMESTAMP_HOUR, new RMSInteger());
		_fields.put(TIMESTAMP_MINUTE, new RMSInteger());
		_fields.put(TIMESTAMP_SECOND, new RMSInteger());
		_fields.put(TIMESTAMP_MILLISECOND, new RMSInteger());
		_fields.put(RFID_READER_ADDRESS, new RMSCharArray());
		// The total tag count, the starting index and the entries are all held by this one list
		// object. The accessors below only delegate to it.
		_fields.put(RFID_TAG_INFO_LIST, new RMSRFIDTagInformationEntryList());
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
	 * Returns the RFIDReaderAddress
	 * 
	 * @return the RFIDReaderAddress
	 */
	public String getRFIDReaderAddress()
	{
		return (((RMSCharArray)_fields.get(RFID_READER_ADDRESS)).getValue());
	}

	/**
	 * Sets the RFIDReaderAddress
	 * @param value
	 */
	public void setRFIDReaderAddress(String value)
	{
		((RMSCharArray)_fields.get(RFID_READER_ADDRESS)).setValue(value);
	}

	/**
	 * Returns RFIDTotalTagCount
	 * 
	 * @return the RFIDTotalTagCount
	 */
	public int getRFIDTotalTagCount()
	{
		// The total count is set separately from the entries. Nothing in this class checks it
		// against the number of entries.
		return (((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).getRFIDTotalTagCount());
	}

	/**
	 * Sets the RFIDTotalTagCount
	 * @param value
	 */
	public void setRFIDTotalTagCount(int value)
	{
		((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).setRFIDTotalTagCount(value);
	}

	/**
	 * Returns RFIDStartingIndex
	 * 
	 * @return the RFIDStartingIndex
	 */
	public int getRFIDStartingIndex()
	{
		// The starting index is also stored as given, with no check against the total count or the
		// length of the entries array.
		return (((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).getRFIDStartingIndex());
	}

	/**
	 * Sets the RFIDStartingIndex
	 * @param value
	 */
	public void setRFIDStartingIndex(int value)
	{
		((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).setRFIDStartingIndex(value);
	}
	
	/**
	 * Returns Entries
	 * 
	 * @return the Entries
	 */
	public RMSRFIDTagInformationEntry[] getEntries()
	{
		// This class adds no null or length check on the entry array passed to setEntries or
		// returned here.
		return (((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).getEntries());
	}

	/**
	 * Sets the Entries
	 * @param value
	 */
	public void setEntries(RMSRFIDTagInformationEntry[] value)
	{
		((RMSRFIDTagInformationEntryList)_fields.get(RFID_TAG_INFO_LIST)).setEntries(value);
	}
}
