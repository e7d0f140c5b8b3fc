/*
 * Describes the system as a whole under the system-information command: an integer system number
 * plus version and serial-number strings. The constructor registers an RMSInteger slot and two
 * RMSCharArray slots under their string keys. The accessors fetch each slot by key and cast it to
 * the type registered here, so key and type must stay matched.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class SystemInformationMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = 4129881277184091510L;

	private static final String SYSTEM_NUMBER      = "SYSTEM_NUMBER";
	private static final String MASTER_VERSION     = "MASTER_VERSION";
	private static final String MASTER_SERIAL_NUMBER = "MASTER_SERIAL_NUMBER";
	
	public SystemInformationMessage() {
		super();
		super.setMessageCommand(MessageCommand.SYSTEM_INFORMATION.convert());
		// The system number is numeric while the version and serial number are text, so each
		// accessor's cast must match the type chosen on these lines.
		_fields.put(SYSTEM_NUMBER, 			new RMSInteger());
		_fields.put(MASTER_VERSION, 		new RMSCharArray());
		_fields.put(MASTER_SERIAL_NUMBER,	new RMSCharArray());
	}
	
	public int getSystemNumber() {
		return ((RMSInteger)_fields.get(SYSTEM_NUMBER)).getValue();
	}
	public void setSystemNumber(int value) {
		((RMSInteger)_fields.get(SYSTEM_NUMBER)).setValue(value);
	}
	
	public String getMasterVersion() {
		return ((RMSCharArray)_fields.get(MASTER_VERSION)).getValue();
	}
	public void setMasterVersion(String value) {
		((RMSCharArray)_fields.get(MASTER_VERSION)).setValue(value);
	}
	
	public String getMasterSerialNumber() {
		return ((RMSCharArray)_fields.get(MASTER_SERIAL_NUMBER)).getValue();
	}
	public void setMasterSerialNumber(String value) {
		((RMSCharArray)_fields.get(MASTER_SERIAL_NUMBER)).setValue(value);
	}	
}
