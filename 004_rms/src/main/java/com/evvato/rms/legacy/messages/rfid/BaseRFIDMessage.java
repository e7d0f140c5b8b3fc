/*
 * Abstract base for RFID messages; its constructor gives every instance RFID subsystem routing, so
 * subclasses only add their command and fields.
 */
package com.evvato.rms.legacy.messages.rfid;

import com.evvato.rms.legacy.enumeration.RMSSubsystemRouting;
import com.evvato.rms.legacy.messages.BaseRMSMessage;

/**
 * The Class BaseRFIDMessage.
 */
public abstract class BaseRFIDMessage extends BaseRMSMessage
{
	private static final long	serialVersionUID	= 5957006081282307477L;

	public BaseRFIDMessage()
	{
		super.setRouting(RMSSubsystemRouting.RFID.convert());
	}
}
