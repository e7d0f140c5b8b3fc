/*
 * Describes one user for the QUERY_USER command: a numeric user ID in an RMSLong holder, plus
 * login, first and last name, each in its own RMSCharArray holder under its key. Every accessor
 * fetches its holder from _fields, casts it and delegates. This class declares no instance fields,
 * so all values live in those holders.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class QueryUserMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = -929384190010123208L;
	
	// Query User
	protected static final String USER_ID = "USER_ID";
	protected static final String LOGIN_NAME = "LOGIN_NAME";
	protected static final String FIRST_NAME = "FIRST_NAME";
	protected static final String LAST_NAME = "LAST_NAME";
	
	public QueryUserMessage() {
		super();
		super.setMessageCommand(MessageCommand.QUERY_USER.convert());
		
		// The three name fields share the RMSCharArray type, so mixing up their keys would not
		// throw; it would silently swap values.
		_fields.put(USER_ID, new RMSLong());
		_fields.put(LOGIN_NAME, new RMSCharArray());
		_fields.put(FIRST_NAME, new RMSCharArray());
		_fields.put(LAST_NAME, new RMSCharArray());
		
	}
	
	public int getUserID() { return ((RMSLong) _fields.get(USER_ID)).getValue(); }
	public void setUserID(int value) { ((RMSLong) _fields.get(USER_ID)).setValue(value); }
	
	public String getLoginName() { return ((RMSCharArray) _fields.get(LOGIN_NAME)).getValue(); }
	public void setLoginName(String value) { ((RMSCharArray) _fields.get(LOGIN_NAME)).setValue(value); }
	
	public String getFirstName() { return ((RMSCharArray) _fields.get(FIRST_NAME)).getValue(); }
	public void setFirstName(String value) { ((RMSCharArray) _fields.get(FIRST_NAME)).setValue(value); }
	
	public String getLastName() { return ((RMSCharArray) _fields.get(LAST_NAME)).getValue(); }
	/**
	 * Callers set the last name through settLastName, which writes the LAST_NAME holder that
	 * getLastName reads.
	 */
	public void settLastName(String value) { ((RMSCharArray) _fields.get(LAST_NAME)).setValue(value); }
}
