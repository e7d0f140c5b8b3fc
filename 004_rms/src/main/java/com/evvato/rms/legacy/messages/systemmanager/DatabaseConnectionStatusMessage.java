/*
 * Message reporting whether the database is connected, as a single byte stored in an RMSChar under
 * the DATABASE_CONNECTED key and sent with the database status information command.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class DatabaseConnectionStatusMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -4784939578992731303L;

	private static final String DATABASE_CONNECTED = "DATABASE_CONNECTED";
	
	public DatabaseConnectionStatusMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.DATABASE_STATUS_INFORMATION.convert());
		// The byte is registered at construction, so both accessors can cast without a null check.
		_fields.put(DATABASE_CONNECTED, new RMSChar());
	}

	public byte getDatabaseConnected()
	{
		return ((RMSChar)_fields.get(DATABASE_CONNECTED)).getValue();
	}

	public void setDatabaseConnected(byte value)
	{
		((RMSChar)_fields.get(DATABASE_CONNECTED)).setValue(value);
	}
}
