package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDTagSignalStrengthMessage.
 */
public class RFIDTagSignalStrengthMessage extends BaseRFIDTagMessage
{
	static final long							serialVersionUID			= 9084087151169557674L;

	// Field Constant Variables
	protected static final String	RSSI_STRENGTH	= "RSSI_STRENGTH";
	protected static final String	POWER_LEVEL		= "POWER_LEVEL";

	/**
	 * super() adds the base tag and timestamp fields before the command is set and the RSSI and
	 * power fields are added.
	 */
	public RFIDTagSignalStrengthMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.RFID_TAG_SIGNAL_STRENGTH.convert());

		// Add Fields
		_fields.put(RSSI_STRENGTH, new RMSInteger());
		// The field set matches RFIDTagAcquiredMessage exactly, so the command set above is the
		// only thing that distinguishes the two.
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
