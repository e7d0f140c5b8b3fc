/*
 * Abstract parent for the system manager messages: its constructor stamps each instance with the
 * system manager routing, and subclasses then set a command and add their fields.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.enumeration.RMSSubsystemRouting;
import com.evvato.rms.legacy.messages.BaseRMSMessage;

public abstract class BaseSystemManagerMessage extends BaseRMSMessage
{
	private static final long serialVersionUID = 4626888956122572541L;

	public BaseSystemManagerMessage() 
	{
		super();
		super.setRouting(RMSSubsystemRouting.SYSTEM_MANAGER.convert());
	}
}
