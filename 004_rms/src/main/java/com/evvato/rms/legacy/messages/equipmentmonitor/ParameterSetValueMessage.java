/*
 * Carries a PARAMETER_SET_VALUE command with the same device, port, system number and name fields
 * as ParameterGetValueMessage, plus an integer operation and a text value. The constructor sets
 * the command code and registers one holder per field in the inherited _fields map. Getters and
 * setters fetch a holder by its key and cast it to the class registered there.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ParameterSetValueMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = -2265067054345781084L;

	// Parameter field Names
	private static final String DEVICE_NUMBER = "DEVICE_NUMBER";
	private static final String PORT_NUMBER = "PORT_NUMBER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String NAME = "NAME";
	private static final String OPERATION = "OPERATION";
	private static final String VALUE = "VALUE";

	public ParameterSetValueMessage()
	{
		super.setMessageCommand(MessageCommand.PARAMETER_SET_VALUE.convert());
		_fields.put(DEVICE_NUMBER, new RMSInteger());
		_fields.put(PORT_NUMBER, new RMSInteger());
		_fields.put(SYSTEM_NUMBER, new RMSInteger());
		_fields.put(NAME, new RMSCharArray());
		// OPERATION gets an integer holder while VALUE gets a text holder, so a numeric value has
		// to be passed to setValue as a String.
		_fields.put(OPERATION, new RMSInteger());
		_fields.put(VALUE, new RMSCharArray());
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

	public int getOperation()
	{
		return ((RMSInteger) _fields.get(OPERATION)).getValue();
	}

	public void setOperation(int value)
	{
		((RMSInteger) _fields.get(OPERATION)).setValue(value);
	}

	/**
	 * Returns the text of the VALUE field only, not any value of the message as a whole.
	 */
	public String getValue()
	{
		return ((RMSCharArray) _fields.get(VALUE)).getValue();
	}

	public void setValue(String value)
	{
		((RMSCharArray) _fields.get(VALUE)).setValue(value);
	}
}
