package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDTagAcquiredMessage.
 */
public class RFIDTagAcquiredMessage extends BaseRFIDTagMessage
{
	static final long							serialVersionUID			= -6074297024118003257L;

	// Field Constant Variables
	protected static final String RSSI_STRENGTH = "RSSI_STRENGTH";
	protected static final String POWER_LEVEL = "POWER_LEVEL";

	public RFIDTagAcquiredMessage()
	{
		// The base constructor first adds the reader, tag and timestamp fields. This constructor
		// then sets the command and adds the two signal fields.
		super();
		super.setMessageCommand(MessageCommand.RFID_TAG_ACQUIRED.convert());

		// Add Fields
		_fields.put(RSSI_STRENGTH, new RMSInteger());
		// These are the same two keys and types as in RFIDTagSignalStrengthMessage. Only the
		// message command tells the two classes apart.
		_fields.put(POWER_LEVEL, new RMSInteger());
	}

	/**
	 * Returns the RSSISignalStrength
	 * 
	 * @return the RSSISignalStrength
	 */
	public int getRSSISignalStrength()
	{
		return (((RMSInteger)_fields.get(RSSI_STRENGTH)).getValue());
	}

	/**
	 * Sets the RSSISignalStrength
	 * @param value
	 */
	public void setRSSISignalStrength(int value)
	{
		((RMSInteger)_fields.get(RSSI_STRENGTH)).setValue(value);
	}
	
	/**
	 * Returns PowerLevel value
	 * 
	 * @return the PowerLevel
	 */
	public int getPowerLevel()
	{
		return (((RMSInteger)_fields.get(POWER_LEVEL)).getValue());
	}

	/**
	 * Sets PowerLevel value
	 * @param value
	 */
	public void setPowerLevel(int value)
	{
		((RMSInteger)_fields.get(POWER_LEVEL)).setValue(value);
	}
}
