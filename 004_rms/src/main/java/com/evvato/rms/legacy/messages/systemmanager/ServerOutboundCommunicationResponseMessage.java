/*
 * Reports per-channel outcomes for the outbound-communication response command, one single-byte
 * RMSChar slot each for SMTP, syslog, SNPP and SNMP. The constructor registers all four under
 * their string keys. Each getter and setter looks its slot up by that key and passes a raw byte
 * through unchanged, with no conversion here.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ServerOutboundCommunicationResponseMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = 1032407788893254249L;

	private static final String SMTP_SUCCESS 	= "SMTP_SUCCESS";
	private static final String SYSLOG_SUCCESS 	= "SYSLOG_SUCCESS";
	private static final String SNPP_SUCCESS = "SNPP_SUCCESS";
	private static final String SNMP_SUCCESS = "SNMP_SUCCESS";

	public ServerOutboundCommunicationResponseMessage() {
		super();
		super.setMessageCommand(MessageCommand.SERVER_OUTBOUND_COMMUNICATION_RESPONSE.convert());
		// All four slots are created empty here; a value is stored only when the matching setter
		// is called.
		_fields.put(SMTP_SUCCESS, 	new RMSChar());
		_fields.put(SYSLOG_SUCCESS, new RMSChar());
		_fields.put(SNPP_SUCCESS, 	new RMSChar());
		_fields.put(SNMP_SUCCESS, 	new RMSChar());
	}
	
	/**
	 * The value comes back as a raw byte, so callers must interpret what counts as success
	 * themselves.
	 */
	public byte getSMTPSuccess() {
		return ((RMSChar)_fields.get(SMTP_SUCCESS)).getValue();
	}
	public void setSMTPSuccess(byte value) {
		((RMSChar)_fields.get(SMTP_SUCCESS)).setValue(value);
	}

	public byte getSYSLOGSuccess() {
		return ((RMSChar)_fields.get(SYSLOG_SUCCESS)).getValue();
	}
	public void setSYSLOGSuccess(byte value) {
		((RMSChar)_fields.get(SYSLOG_SUCCESS)).setValue(value);
	}

	public byte getSNPPSuccess() {
		return ((RMSChar)_fields.get(SNPP_SUCCESS)).getValue();
	}
	public void setSNPPSuccess(byte value) {
		((RMSChar)_fields.get(SNPP_SUCCESS)).setValue(value);
	}

	public byte getSNMPSuccess() {
		return ((RMSChar)_fields.get(SNMP_SUCCESS)).getValue();
	}
	public void setSNMPSuccess(byte value) {
		((RMSChar)_fields.get(SNMP_SUCCESS)).setValue(value);
	}
}
