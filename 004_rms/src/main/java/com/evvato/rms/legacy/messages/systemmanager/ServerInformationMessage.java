/*
 * Message carrying the server's host-and-port and web-root strings under the server-info command.
 * The constructor registers both as RMSCharArray slots, and the accessors read and write them by
 * key.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ServerInformationMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = 7258681633193172494L;

	/**
	 * Both values are held as text, so a port number stays part of the host-and-port string rather
	 * than being a separate integer.
	 */
	private static final String HOST_PORT      				= "HOST_PORT";
	private static final String WEB_ROOT = "WEB_ROOT";
	
	public ServerInformationMessage() {
		super();
		super.setMessageCommand(MessageCommand.SERVER_INFO.convert());
		_fields.put(HOST_PORT, 			new RMSCharArray());
		_fields.put(WEB_ROOT,			new RMSCharArray());
	}
	
	public String getHostPort() {
		return ((RMSCharArray)_fields.get(HOST_PORT)).getValue();
	}
	public void setHostPort(String value) {
		((RMSCharArray)_fields.get(HOST_PORT)).setValue(value);
	}

	public String getWebRoot() {
		return ((RMSCharArray)_fields.get(WEB_ROOT)).getValue();
	}
	public void setWebRoot(String value) {
		((RMSCharArray)_fields.get(WEB_ROOT)).setValue(value);
	}	
}
