/*
 * Holds the identification message as a name-keyed map of typed field holders. It carries a unique
 * identifier at every protocol version, plus a system number and master version and serial strings
 * from version 1.1. The constructor registers all four fields, and setProtocolVersion trims the
 * map to the identifier below 1.1 or rebuilds all four in order. The 1.1-only accessors call
 * checkProtocolVersion before touching their holder.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;

import java.util.LinkedHashMap;

public class NetLinxIdentificationMessage extends BaseSystemManagerMessage {
	
	static final long serialVersionUID = -4745603807057061761L;
	
	private static final String NETLINX_UNIQUE_IDENTIFIER = "NETLINX_UNIQUE_IDENTIFIER";
	private static final String SYSTEM_NUMBER = "SYSTEM_NUMBER";
	private static final String MASTER_VERSION = "MASTER_VERSION";
	private static final String MASTER_SERIAL_NUMBER = "MASTER_SERIAL_NUMBER";
	
	public NetLinxIdentificationMessage() {
		// Tags the instance with the identification command before fields are registered.
		super.setMessageCommand(MessageCommand.NETLINX_IDENTIFICATION.convert());
		
		// Starts with all four fields, the 1.1 layout, until a lower version is set.
		_fields.put(NETLINX_UNIQUE_IDENTIFIER, new RMSCharArray());
		_fields.put(SYSTEM_NUMBER, new RMSInteger());
		_fields.put(MASTER_VERSION, new RMSCharArray());
		_fields.put(MASTER_SERIAL_NUMBER, new RMSCharArray());
	}
	
	@Override
	public void setProtocolVersion(short protocolVersion) {
		super.setProtocolVersion(protocolVersion);
		// Below 1.1 only the identifier remains. The three removed holders and their values are
		// discarded, so raising the version later recreates them empty.
		if (super.getProtocolVersion() < RMSProtocolVersion.VERSION_1DOT1.convert().shortValue()) {
			_fields.remove(SYSTEM_NUMBER);
			_fields.remove(MASTER_VERSION);
			_fields.remove(MASTER_SERIAL_NUMBER);
		} else {
			// Rebuilds the map so the identifier stays first and the others follow in constructor
			// order. Existing holders keep their values, and missing ones come back as new empty
			// holders.
			LinkedHashMap<String, RMSDataType> newFields = new LinkedHashMap<String, RMSDataType>();
			newFields.put(NETLINX_UNIQUE_IDENTIFIER, _fields.get(NETLINX_UNIQUE_IDENTIFIER));
			newFields.put(SYSTEM_NUMBER, _fields.get(SYSTEM_NUMBER) == null ? new RMSInteger() : _fields.get(SYSTEM_NUMBER));
			newFields.put(MASTER_VERSION, _fields.get(MASTER_VERSION) == null ? new RMSCharArray() : _fields.get(MASTER_VERSION));
			newFields.put(MASTER_SERIAL_NUMBER, _fields.get(MASTER_SERIAL_NUMBER) == null ? new RMSCharArray() : _fields.get(MASTER_SERIAL_NUMBER));
			_fields = newFields;
		}
	}
	
	/* NETLINX_UNIQUE_IDENTIFIER */
	public String getUniqueID() {
		// The identifier is never removed, so it needs no version check.
		return ((RMSCharArray) _fields.get(NETLINX_UNIQUE_IDENTIFIER)).getValue();
	}
	public void setUniqueID(String value) {
		((RMSCharArray) _fields.get(NETLINX_UNIQUE_IDENTIFIER)).setValue(value);
	}
	
	/* SYSTEM NUMBER */
	public int getSystemNumber() throws ProtocolMismatchException {
		// The guard precedes the lookup because this key is absent below 1.1, where the lookup
		// would return null.
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		// The system number is the only integer field in this message, hence the RMSInteger cast.
		return ((RMSInteger) _fields.get(SYSTEM_NUMBER)).getValue();
	}
	public void setSystemNumber(int value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSInteger) _fields.get(SYSTEM_NUMBER)).setValue(value);
	}
	
	/* MASTER_VERSION */
	public String getMasterVersion() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(MASTER_VERSION)).getValue();
	}
	public void setMasterVersion(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(MASTER_VERSION)).setValue(value);
	}
	
	/* MASTER_SERIAL_NUMBER */
	public String getMasterSerialNumber() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(MASTER_SERIAL_NUMBER)).getValue();
	}
	public void setMasterSerialNumber(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(MASTER_SERIAL_NUMBER)).setValue(value);
	}
	
}
