/*
 * Carries a HELP_RESPONSE command with just an integer flags field and a text message field, each
 * a holder the constructor puts into the inherited _fields map and the accessors read or write by
 * key.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class HelpResponseMessage extends BaseEquipmentMonitorMessage
{

	static final long serialVersionUID = -8238904780318465992L;

	// Parameter field Names
	private static final String MESSAGE_FLAGS = "MESSAGE_FLAGS";
	private static final String MESSAGE = "MESSAGE";

	public HelpResponseMessage()
	{
		super.setMessageCommand(MessageCommand.HELP_RESPONSE.convert());
		_fields.put(MESSAGE_FLAGS, new RMSInteger());
		_fields.put(MESSAGE, new RMSCharArray());
	}

	public int getMessageFlags()
	{
		return ((RMSInteger) _fields.get(MESSAGE_FLAGS)).getValue();
	}

	public void setMessageFlags(int value)
	{
		((RMSInteger) _fields.get(MESSAGE_FLAGS)).setValue(value);
	}

	public String getMessage()
	{
		return ((RMSCharArray) _fields.get(MESSAGE)).getValue();
	}

	/**
	 * Writes into the RMSCharArray holder made by the constructor instead of replacing it, so the
	 * cast in getMessage keeps working.
	 */
	public void setMessage(String value)
	{
		((RMSCharArray) _fields.get(MESSAGE)).setValue(value);
	}
}
