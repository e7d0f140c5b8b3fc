/*
 * Carries a PARAMETER_GET_VALUE command that addresses a parameter by device, port and system
 * number plus a name. It holds the same four fields as DeleteParameterMessage and differs only in
 * the command code set by its constructor. Each field is a typed holder in the inherited _fields
 * map that the accessors look up by key and cast.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ParameterGetValueMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = -4214917081921540623L;

	// Parameter field Names
	private static final String DEVICE_NUMBER = "DEVICE_NUMBER";
	private static final String PORT_NUMBER = "PORT_NUMBER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String NAME = "NAME";

	public ParameterGetValueMessage()
	{
		super.setMessageCommand(MessageCommand.PARAMETER_GET_VALUE.convert());
		_fields.put(DEVICE_NUMBER, new RMSInteger());
		_fields.put(PORT_NUMBER, new RMSInteger());
		_fields.put(SYSTEM_NUMBER, new RMSInteger());
		_fields.put(NAME, new RMSCharArray());
	}

	public int getDeviceNumber()
	{
		return ((RMSInteger) _fields.get(DEVICE_NUMBER)).getValue();
	}

	public void setDeviceNumber(int value)
	{
		((RMSInteger) _fields.get(DEVICE_NUMBER)).setValue(value);
	}

	public int getPortNumber()
	{
		return ((RMSInteger) _fields.get(PORT_NUMBER)).getValue();
	}

	public void setPortNumber(int value)
	{
		((RMSInteger) _fields.get(PORT_NUMBER)).setValue(value);
	}

	public int getSystemNumber()
	{
		return ((RMSInteger) _fields.get(SYSTEM_NUMBER)).getValue();
	}

	public void setSystemNumber(int value)
	{
		((RMSInteger) _fields.get(SYSTEM_NUMBER)).setValue(value);
	}

	public String getName()
	{
		return ((RMSCharArray) _fields.get(NAME)).getValue();
	}

	public void setName(String value)
	{
		((RMSCharArray) _fields.get(NAME)).setValue(value);
	}
}
