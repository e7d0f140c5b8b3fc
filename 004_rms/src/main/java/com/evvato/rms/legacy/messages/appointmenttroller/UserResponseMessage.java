/*
 * Returns a list of users under the USER_RESPONSE command. The whole list is one RMSUserEntryList
 * holder in _fields, and all four accessors delegate to it.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSUserEntry;
import com.evvato.rms.legacy.datatypes.RMSUserEntryList;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class UserResponseMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = 2990909352272831979L;

	// User Response Message
	private static final String USER_ENTRY_LIST = "USER_ENTRY_LIST";
	
	public UserResponseMessage() {
		super();
		super.setMessageCommand(MessageCommand.USER_RESPONSE.convert());
		
		_fields.put(USER_ENTRY_LIST, new RMSUserEntryList());
	}

	/**
	 * The entry count and the entry array have separate setters on the same holder.
	 */
	public int getNumUserEntries() { return ((RMSUserEntryList) _fields.get(USER_ENTRY_LIST)).getNumUserEntries(); }
	public void setNumUserEntries(int value) { ((RMSUserEntryList) _fields.get(USER_ENTRY_LIST)).setNumUserEntries(value); }
	
	public RMSUserEntry[] getUserEntries() { return ((RMSUserEntryList) _fields.get(USER_ENTRY_LIST)).getUserEntries(); }
	public void setUserEntries(RMSUserEntry[] value) { ((RMSUserEntryList) _fields.get(USER_ENTRY_LIST)).setUserEntries(value); }
}
