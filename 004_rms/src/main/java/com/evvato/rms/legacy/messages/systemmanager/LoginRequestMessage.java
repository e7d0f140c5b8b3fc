/*
 * Message with no fields of its own: only the login request command and the inherited system
 * manager routing.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.enumeration.MessageCommand;

public class LoginRequestMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = 1941304880234559642L;

	public LoginRequestMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.LOGIN_REQUEST.convert());
	}
}
