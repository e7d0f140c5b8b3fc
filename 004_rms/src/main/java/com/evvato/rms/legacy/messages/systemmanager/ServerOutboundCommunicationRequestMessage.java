/*
 * Sends the outbound-communication query command with no added fields, so its content is only what
 * the base message holds.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ServerOutboundCommunicationRequestMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = -6766651614822676723L;

	public ServerOutboundCommunicationRequestMessage() {
		super();
		super.setMessageCommand(MessageCommand.SERVER_OUTBOUND_COMMUNICATION_QUERY.convert());
	}
}
