/*
 * Requests a window of the user list. The constructor sets the GET_USER_LIST command code and
 * registers two integer holders, a start index and a count, which the accessors read and write by
 * key.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class GetUserListMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = 6618403963470085282L;
	
	// Get User List
	protected static final String START_INDEX = "START_INDEX";
	protected static final String COUNT = "COUNT";
	
	public GetUserListMessage() {
		super();
		super.setMessageCommand(MessageCommand.GET_USER_LIST.convert());
	
		// These two entries are added after the base constructor has run, so they join whatever
		// _fields already holds.
		_fields.put(START_INDEX, new RMSInteger());
		_fields.put(COUNT, new RMSInteger());
	}

	public int getStartIndex() { return ((RMSInteger) _fields.get(START_INDEX)).getValue(); }
	public void setStartIndex(int value) { ((RMSInteger) _fields.get(START_INDEX)).setValue(value); }
	
	public int getCount() { return ((RMSInteger) _fields.get(COUNT)).getValue(); }
	public void setCount(int value) { ((RMSInteger) _fields.get(COUNT)).setValue(value); }
}
