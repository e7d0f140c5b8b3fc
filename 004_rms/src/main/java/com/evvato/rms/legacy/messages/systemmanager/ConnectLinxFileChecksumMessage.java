/*
 * Message carrying one integer checksum for the ConnectLinx file checksum command, held as an
 * RMSInteger in the inherited field map under a private key.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ConnectLinxFileChecksumMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -2075657723498781606L;

	private static final String CHECKSUM = "CHECKSUM";
	
	public ConnectLinxFileChecksumMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.CONNECTLINX_FILE_CHECKSUM.convert());
		// The field is registered here, so getChecksum and setChecksum can cast the stored object
		// without a null check.
		_fields.put(CHECKSUM, new RMSInteger());
	}

	public int getChecksum()
	{
		return ((RMSInteger)_fields.get(CHECKSUM)).getValue();
	}

	public void setChecksum(int value)
	{
		((RMSInteger)_fields.get(CHECKSUM)).setValue(value);
	}
	
}
