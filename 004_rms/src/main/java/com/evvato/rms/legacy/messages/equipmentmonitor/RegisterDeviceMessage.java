/*
 * Carries a REGISTER_DEVICE command describing one device by its device, port and system number,
 * the six NETLINX_DEVICE_ keys and descriptive name, manufacturer and model texts. The constructor
 * sets the command code and registers twelve holders in the inherited _fields map: five RMSInteger
 * and seven RMSCharArray. Every getter and setter fetches its holder by string key and casts it to
 * the class registered for that key, so a key's type must stay the same in the constructor and in
 * its accessors.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class RegisterDeviceMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = 1059959333245219789L;

	// Parameter field Names
	private static final String DEVICE_NUMBER = "DEVICE_NUMBER";
	private static final String PORT_NUMBER = "PORT_NUMBER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String NETLINX_DEVICE_TYPE_ID = "NETLINX_DEVICE_TYPE_ID";
	private static final String NETLINX_DEVICE_TYPE = "NETLINX_DEVICE_TYPE";
	private static final String NETLINX_DEVICE_SERIAL_NUMBER = "NETLINX_DEVICE_SERIAL_NUMBER";
	private static final String NETLINX_DEVICE_VERSION = "NETLINX_DEVICE_VERSION";
	private static final String NETLINX_DEVICE_ADDRESS_TYPE = "NETLINX_DEVICE_ADDRESS_TYPE";
	private static final String NETLINX_DEVICE_ADDRESS = "NETLINX_DEVICE_ADDRESS";
	private static final String DEVICE_NAME = "DEVICE_NAME";
	private static final String DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER";
	private static final String DEVICE_MODEL = "DEVICE_MODEL";

	public RegisterDeviceMessage()
	{
		super.setMessageCommand(MessageCommand.REGISTER_DEVICE.convert());
		_fields.put(DEVICE_NUMBER, new RMSInteger());
		_fields.put(PORT_NUMBER, new RMSInteger());
		_fields.put(SYSTEM_NUMBER, new RMSInteger());
		// The type ID is an integer holder and the type is a separate text holder under
		// NETLINX_DEVICE_TYPE; setting one does not change the other.
		_fields.put(NETLINX_DEVICE_TYPE_ID, new RMSInteger());
		_fields.put(NETLINX_DEVICE_TYPE, new RMSCharArray());
		_fields.put(NETLINX_DEVICE_SERIAL_NUMBER, new RMSCharArray());
		_fields.put(NETLINX_DEVICE_VERSION, new RMSCharArray());
		// The address type is an integer kept apart from the address itself, which is stored as
		// text under NETLINX_DEVICE_ADDRESS.
		_fields.put(NETLINX_DEVICE_ADDRESS_TYPE, new RMSInteger());
		_fields.put(NETLINX_DEVICE_ADDRESS, new RMSCharArray());
		_fields.put(DEVICE_NAME, new RMSCharArray());
		_fields.put(DEVICE_MANUFACTURER, new RMSCharArray());
		_fields.put(DEVICE_MODEL, new RMSCharArray());
	}

	public int getDeviceNumber()
	{
		return ((RMSInteger) _fields.get(DEVICE_NUMBER)).getValue();
	}

	/**
	 * Setters change the value inside the holder made by the constructor and never replace it, so
	 * the cast in the matching getter keeps working.
	 */
	public void setDeviceNumber(int value)
	{
		((RMSInteger) _fields.get(DEVICE_NUMBER)).setValue(value);
	}

	/**
	 * Spelled getPortnumber and setPortnumber in this class, so code written against getPortNumber
	 * on the sibling message classes does not compile against this one.
	 */
	public int getPortnumber()
	{
		return ((RMSInteger) _fields.get(PORT_NUMBER)).getValue();
	}

	public void setPortnumber(int value)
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

	public int getNetLinxDeviceTypeID()
	{
		return ((RMSInteger) _fields.get(NETLINX_DEVICE_TYPE_ID)).getValue();
	}

	public void setNetLinxDeviceTypeID(int value)
	{
		((RMSInteger) _fields.get(NETLINX_DEVICE_TYPE_ID)).setValue(value);
	}

	public String getNetLinxDeviceType()
	{
		return ((RMSCharArray) _fields.get(NETLINX_DEVICE_TYPE)).getValue();
	}

	public void setNetLinxDeviceType(String value)
	{
		((RMSCharArray) _fields.get(NETLINX_DEVICE_TYPE)).setValue(value);
	}

	public String getNetLinxDeviceSerialNumber()
	{
		return ((RMSCharArray) _fields.get(NETLINX_DEVICE_SERIAL_NUMBER)).getValue();
	}

	public void setNetLinxDeviceSerialNumber(String value)
	{
		((RMSCharArray) _fields.get(NETLINX_DEVICE_SERIAL_NUMBER)).setValue(value);
	}

	public String getNetLinxDeviceVersion()
	{
		return ((RMSCharArray) _fields.get(NETLINX_DEVICE_VERSION)).getValue();
	}

	public void setNetLinxDeviceVersion(String value)
	{
		((RMSCharArray) _fields.get(NETLINX_DEVICE_VERSION)).setValue(value);
	}

	public int getNetLinxDeviceAddressType()
	{
		return ((RMSInteger) _fields.get(NETLINX_DEVICE_ADDRESS_TYPE)).getValue();
	}

	public void setNetLinxDeviceAddressType(int value)
	{
		((RMSInteger) _fields.get(NETLINX_DEVICE_ADDRESS_TYPE)).setValue(value);
	}

	public String getNetLinxDeviceAddress()
	{
		return ((RMSCharArray) _fields.get(NETLINX_DEVICE_ADDRESS)).getValue();
	}

	public void setNetLinxDeviceAddress(String value)
	{
		((RMSCharArray) _fields.get(NETLINX_DEVICE_ADDRESS)).setValue(value);
	}

	/**
	 * DEVICE_NAME, DEVICE_MANUFACTURER and DEVICE_MODEL are free text fields held apart from the
	 * NETLINX_DEVICE_ keys.
	 */
	public String getDeviceName()
	{
		return ((RMSCharArray) _fields.get(DEVICE_NAME)).getValue();
	}

	public void setDeviceName(String value)
	{
		((RMSCharArray) _fields.get(DEVICE_NAME)).setValue(value);
	}

	public String getDeviceManufacturer()
	{
		return ((RMSCharArray) _fields.get(DEVICE_MANUFACTURER)).getValue();
	}

	public void setDeviceManufacturer(String value)
	{
		((RMSCharArray) _fields.get(DEVICE_MANUFACTURER)).setValue(value);
	}

	public String getDeviceModel()
	{
		return ((RMSCharArray) _fields.get(DEVICE_MODEL)).getValue();
	}

	public void setDeviceModel(String value)
	{
		((RMSCharArray) _fields.get(DEVICE_MODEL)).setValue(value);
	}
}
