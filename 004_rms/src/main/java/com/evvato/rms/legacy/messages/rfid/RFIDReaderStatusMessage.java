package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDReaderStatusMessage.
 */
public class RFIDReaderStatusMessage extends BaseRFIDMessage
{
	static final long							serialVersionUID			= 1366485523207493713L;

	// Field Constant Variables
	protected static final String	RFID_READER_ADDRESS	= "RFID_READER_ADDRESS";
	protected static final String	RFID_READER_STATUS	= "RFID_READER_STATUS ";
	protected static final String	RFID_READER_ERROR_COUNT					= "RFID_READER_ERROR_COUNT";

	/**
	 * This class extends BaseRFIDMessage, not BaseRFIDTagMessage, so it has no tag or timestamp
	 * fields. Its reader address key has the same text as the one declared in BaseRFIDTagMessage.
	 */
	public RFIDReaderStatusMessage()
	{
		super.setMessageCommand(MessageCommand.RFID_READER_STATUS.convert());

		// Add Fields
		_fields.put(RFID_READER_ADDRESS, new RMSCharArray());
		_fields.put(RFID_READER_STATUS, new RMSCharArray());
		// The error count is stored as an integer, while the address and status are stored as
		// character arrays.
		_fields.put(RFID_READER_ERROR_COUNT, new RMSInteger());
	}

	/**
	 * Returns the RFID_READER_ADDRESS
	 * 
	 * @return the RFID_READER_ADDRESS
	 */
	public String getRFIDReaderAddress()
	{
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
	 * Returns the RFID_READER_STATUS
	 * 
	 * @return the RFID_READER_STATUS
	 */
	public String getRFIDReaderStatus()
	{
		return (((RMSCharArray)_fields.get(RFID_READER_STATUS)).getValue());
	}

	/**
	 * Sets the RFID_READER_STATUS
	 * @param value
	 */
	public void setRFIDReaderStatus(String value)
	{
		((RMSCharArray)_fields.get(RFID_READER_STATUS)).setValue(value);
	}
	
	/**
	 * Returns the RFIDReaderErrorCount
	 * 
	 * @return the RFIDReaderErrorCount
	 */
	public int getRFIDReaderErrorCount()
	{
		return (((RMSInteger)_fields.get(RFID_READER_ERROR_COUNT)).getValue());
	}

	/**
	 * Sets the RFIDReaderErrorCount
	 * @param value
	 */
	public void setRFIDReaderErrorCount(int value)
	{
		((RMSInteger)_fields.get(RFID_READER_ERROR_COUNT)).setValue(value);
	}
}
