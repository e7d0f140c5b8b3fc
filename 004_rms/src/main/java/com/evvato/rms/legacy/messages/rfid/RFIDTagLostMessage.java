/*
 * Tag-lost message that reuses all reader, tag and timestamp fields from BaseRFIDTagMessage and
 * only sets the tag-lost command.
 */
package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * The Class RFIDTagLostMessage.
 */
public class RFIDTagLostMessage extends BaseRFIDTagMessage
{
	static final long	serialVersionUID	= -7053194515265309819L;

	public RFIDTagLostMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.RFID_TAG_LOST.convert());
	}
}
