/*
 * Carries a DELETE_PARAMETER command that names a parameter by device, port and system number plus
 * a text name. The constructor sets the command code and puts one typed value holder per field
 * into the inherited _fields map, and each accessor looks its holder up by key and casts it to the
 * class stored there.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class DeleteParameterMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = -8111030725726961769L;

	// Field names
	private static final String DEVICE_NUMBER = "DEVICE_NUMBER";
	private static final String PORT_NUMBER = "PORT_NUMBER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String NAME = "NAME";

	public DeleteParameterMessage()
	{
		// Java runs the BaseEquipmentMonitorMessage constructor first, so routing is already set
		// when the command code is added here.
		super.setMessageCommand(MessageCommand.DELETE_PARAMETER.convert());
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
