/*
 * Carries a PARAMETER_VALUE command that reports a parameter's device, port and system number and
 * its name, together with an integer status, a one-byte type and the value as text. The
 * constructor sets the command code and puts an RMSInteger, RMSChar or RMSCharArray holder under
 * each key in the inherited _fields map. Each accessor looks its holder up by key and casts it
 * back to that class.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ParameterValueMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = -5781436472763041647L;

	// Parameter field Names
	private static final String DEVICE_NUMBER = "DEVICE_NUMBER";
	private static final String PORT_NUMBER = "PORT_NUMBER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String NAME = "NAME";
	private static final String STATUS = "STATUS";
	private static final String TYPE = "TYPE";
	private static final String VALUE = "VALUE";

	public ParameterValueMessage()
	{
		super.setMessageCommand(MessageCommand.PARAMETER_VALUE.convert());
		_fields.put(DEVICE_NUMBER, new RMSInteger());
		_fields.put(PORT_NUMBER, new RMSInteger());
		_fields.put(SYSTEM_NUMBER, new RMSInteger());
		_fields.put(NAME, new RMSCharArray());
		_fields.put(STATUS, new RMSInteger());
		// TYPE is the only RMSChar holder in these messages, and its accessors take and return a
		// byte rather than a Java char, so a char literal needs an explicit (byte) cast before it
		// is passed to setType.
		_fields.put(TYPE, new RMSChar());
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

	public int getStatus()
	{
		return ((RMSInteger) _fields.get(STATUS)).getValue();
	}

	public void setStatus(int value)
	{
		((RMSInteger) _fields.get(STATUS)).setValue(value);
	}

	public byte getType()
	{
		return ((RMSChar) _fields.get(TYPE)).getValue();
	}

	public void setType(byte value)
	{
		((RMSChar) _fields.get(TYPE)).setValue(value);
	}

	/**
	 * VALUE is always a text holder whatever TYPE holds; this class does not check or convert the
	 * value against TYPE.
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
