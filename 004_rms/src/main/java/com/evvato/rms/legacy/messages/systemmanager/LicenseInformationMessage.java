/*
 * Message reporting three license flags (server, room asset and room scheduling), sent with the
 * license information command. Each flag is one byte in an RMSChar that the constructor registers
 * under its own key. Accessors cast the stored object and read or write its value in place, so a
 * setter changes the field the message already holds.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class LicenseInformationMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -5064607336916725485L;

	private static final String SERVER_LICENSED = "SERVER_LICENSED";
	private static final String ROOM_ASSET_LICENSED = "ROOM_ASSET_LICENSED";
	private static final String ROOM_SCHEDULING_LICENSED = "ROOM_SCHEDULING_LICENSED";

	public LicenseInformationMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.LICENSE_INFORMATION.convert());
		// The fields are registered in the order server, room asset, room scheduling.
		_fields.put(SERVER_LICENSED, new RMSChar());
		_fields.put(ROOM_ASSET_LICENSED, new RMSChar());
		_fields.put(ROOM_SCHEDULING_LICENSED, new RMSChar());
	}

	public byte getServerLicensed()
	{
		return ((RMSChar)_fields.get(SERVER_LICENSED)).getValue();
	}

	public void setServerLicensed(byte value)
	{
		((RMSChar)_fields.get(SERVER_LICENSED)).setValue(value);
	}

	public byte getRoomAssetLicensed()
	{
		return ((RMSChar)_fields.get(ROOM_ASSET_LICENSED)).getValue();
	}

	public void setRoomAssetLicensed(byte value)
	{
		((RMSChar)_fields.get(ROOM_ASSET_LICENSED)).setValue(value);
	}

	public byte getRoomSchedulingLicensed()
	{
		return ((RMSChar)_fields.get(ROOM_SCHEDULING_LICENSED)).getValue();
	}

	public void setRoomSchedulingLicensed(byte value)
	{
		((RMSChar)_fields.get(ROOM_SCHEDULING_LICENSED)).setValue(value);
	}
}
