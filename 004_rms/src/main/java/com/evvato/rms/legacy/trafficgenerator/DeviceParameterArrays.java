package com.evvato.rms.legacy.trafficgenerator;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSLong;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * The parameters that the emulated masters register for their devices. Each record holds the
 * RMS-encoded fields of a RegisterParameterMessage, in the order that
 * SessionContext._populateDeviceParameters reads them.
 */
class DeviceParameterArrays
{
	// Parameter data types: NUMBER, STRING, ENUMERATION
	private static final int NUMBER = 0;
	private static final int STRING = 1;
	private static final int ENUMERATION = 2;

	// Threshold comparisons: NONE, GREATER_THAN, EQUAL_TO
	private static final int NONE = 0;
	private static final int GREATER_THAN = 3;
	private static final int EQUAL_TO = 5;

	// Status types that a tripped threshold reports: Not Assigned, Maintenance, Control System Error
	private static final int STATUS_NONE = 1;
	private static final int STATUS_MAINTENANCE = 5;
	private static final int STATUS_ERROR = 4;

	static final byte[][] DummyMasterParameters = {
		parameter("Device Online", ENUMERATION, "Offline", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Offline|Online", 0, 0, "Online", ""),
		parameter("Power", ENUMERATION, "", NONE, STATUS_NONE, 0, "no reset", "Off|On", 0, 0, "On", ""),
	};

	static final byte[][] DummyDisplayParameters = {
		parameter("Device Online", ENUMERATION, "Offline", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Offline|Online", 0, 0, "Online", ""),
		parameter("Power", ENUMERATION, "", NONE, STATUS_NONE, 0, "no reset", "Off|On", 0, 0, "On", ""),
		parameter("Display Usage", NUMBER, "2000", GREATER_THAN, STATUS_MAINTENANCE, 1, "0", "", 0, 3000, "120", "Hours"),
		parameter("Input", STRING, "", NONE, STATUS_NONE, 0, "no reset", "", 0, 0, "Input 1", ""),
	};

	static final byte[][] DummyVCRParameters = {
		parameter("Device Online", ENUMERATION, "Offline", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Offline|Online", 0, 0, "Online", ""),
		parameter("Power", ENUMERATION, "", NONE, STATUS_NONE, 0, "no reset", "Off|On", 0, 0, "Off", ""),
		parameter("Transport State", ENUMERATION, "", NONE, STATUS_NONE, 0, "no reset", "Stop|Play|Pause|Rewind|Fast Forward|Record", 0, 0, "Stop", ""),
	};

	static final byte[][] DummySwitcherParameters = {
		parameter("Device Online", ENUMERATION, "Offline", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Offline|Online", 0, 0, "Online", ""),
		parameter("Selected Input", NUMBER, "", NONE, STATUS_NONE, 0, "no reset", "", 1, 8, "1", ""),
	};

	static final byte[][] DummyRackPowerParameters = {
		parameter("Device Online", ENUMERATION, "Offline", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Offline|Online", 0, 0, "Online", ""),
		parameter("Power", ENUMERATION, "Off", EQUAL_TO, STATUS_ERROR, 0, "no reset", "Off|On", 0, 0, "On", ""),
	};

	/**
	 * Encodes one record. Device, port and system are written as 0, because the generator takes
	 * them from the device; the parameters are stock ones that track changes and migrate nothing.
	 */
	private static byte[] parameter(String name, int dataType, String threshold, int comparison, int status,
		int canReset, String resetValue, String enumerations, int minimum, int maximum, String value, String units)
	{
		IoBuffer record = IoBuffer.allocate(128);
		record.setAutoExpand(true);

		new RMSInteger(0).write(record);
		new RMSInteger(0).write(record);
		new RMSInteger(0).write(record);
		new RMSCharArray(name).write(record);
		new RMSChar((byte) dataType).write(record);
		new RMSCharArray(threshold).write(record);
		new RMSInteger(comparison).write(record);
		new RMSInteger(status).write(record);
		new RMSChar((byte) canReset).write(record);
		new RMSCharArray(resetValue).write(record);
		new RMSCharArray(enumerations).write(record);
		new RMSLong(minimum).write(record);
		new RMSLong(maximum).write(record);
		new RMSInteger(0).write(record); // operation: set the value
		new RMSCharArray(value).write(record);
		new RMSCharArray(units).write(record);
		new RMSChar((byte) 1).write(record); // stock parameter
		new RMSChar((byte) 1).write(record); // track changes
		new RMSChar((byte) 0).write(record); // migrate parameter
		new RMSInteger(0).write(record); // old device, port, system and name
		new RMSInteger(0).write(record);
		new RMSInteger(0).write(record);
		new RMSCharArray("").write(record);

		record.flip();
		byte[] bytes = new byte[record.remaining()];
		record.get(bytes);
		return bytes;
	}
}
