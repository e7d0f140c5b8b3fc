/*
 * RFID message with no fields of its own; its constructor only sets the tag initialization command
 * on top of the inherited RFID routing.
 */
package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDInitializeMessage.
 */
public class RFIDInitializeMessage extends BaseRFIDMessage
{
	static final long	serialVersionUID	= 914888844447585281L;

	public RFIDInitializeMessage()
	{
		super.setMessageCommand(MessageCommand.RFID_TAG_INITIALIZATION.convert());
	}
}
