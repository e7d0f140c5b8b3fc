/*
 * Reserve-room request. It adds a free-text message body to what BaseReserveRoomMessage provides
 * and sets the RESERVE_ROOM command code.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.enumeration.MessageCommand;

import java.util.Formatter;

public class ReserveRoomMessage extends BaseReserveRoomMessage {
	static final long serialVersionUID = -8516323058358338209L;
	
	protected static final String MESSAGE_BODY = "MESSAGE_BODY";
	
	public ReserveRoomMessage() {
		super();
		super.setMessageCommand(MessageCommand.RESERVE_ROOM.convert());
		
		_fields.put(MESSAGE_BODY, new RMSCharArray());
	}

	public String getMessageBody() { return ((RMSCharArray) _fields.get(MESSAGE_BODY)).getValue(); }
	public void setMessageBody(String value) { ((RMSCharArray) _fields.get(MESSAGE_BODY)).setValue(value); }
	
	/**
	 * Output starts with the base class's text on its own line, followed by the body under the
	 * right-aligned 20-character label "Message".
	 */
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("%s\n", super.toString());
			f.format("%20s = %s\n", "Message", getMessageBody());
			
			return f.toString();
		}
	}
}
