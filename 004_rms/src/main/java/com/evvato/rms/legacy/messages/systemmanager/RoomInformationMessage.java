/*
 * Holds the descriptive details of one room as a message whose command is set to the
 * room-information code. The constructor registers five typed slots in the inherited _fields map,
 * keyed by the private string constants. Each getter and setter looks up its slot by the same key
 * and casts it to the type registered here: RMSCharArray for the four text values and RMSInteger
 * for the time zone. Accessors depend on the constructor having put every key first.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class RoomInformationMessage extends BaseSystemManagerMessage {

	static final long serialVersionUID = -6686909403677906500L;

	/**
	 * Each key is used both to register a slot in the constructor and to look it up in the
	 * accessors, so changing one without the other leaves the lookup unable to find the registered
	 * slot.
	 */
	private static final String ROOM_UUID 	= "ROOM_UUID";
	private static final String ROOM_NAME = "ROOM_NAME";
	private static final String ROOM_OWNER = "ROOM_OWNER";
	private static final String ROOM_LOCATION = "ROOM_LOCATION";
	private static final String TIME_ZONE_ID	= "TIME_ZONE_ID";

	public RoomInformationMessage() {
		super();
		// The command is set after super() so that this value, not whatever the base constructor
		// leaves, identifies the message as room information.
		super.setMessageCommand(MessageCommand.ROOM_INFORMATION.convert());
		_fields.put(ROOM_UUID, 		new RMSCharArray());
		_fields.put(ROOM_NAME,		new RMSCharArray());
		_fields.put(ROOM_OWNER,		new RMSCharArray());
		_fields.put(ROOM_LOCATION,	new RMSCharArray());
		_fields.put(TIME_ZONE_ID, 	new RMSInteger());
	}
	
	public String getRoomUUID() {
		return ((RMSCharArray)_fields.get(ROOM_UUID)).getValue();
	}
	public void setRoomUUID(String value) {
		((RMSCharArray)_fields.get(ROOM_UUID)).setValue(value);
	}

	public String getRoomName() {
		return ((RMSCharArray)_fields.get(ROOM_NAME)).getValue();
	}
	public void setRoomName(String value) {
		((RMSCharArray)_fields.get(ROOM_NAME)).setValue(value);
	}
	
	public String getRoomOwner() {
		return ((RMSCharArray)_fields.get(ROOM_OWNER)).getValue();
	}
	public void setRoomOwner(String value) {
		((RMSCharArray)_fields.get(ROOM_OWNER)).setValue(value);
	}
	
	public String getRoomLocation() {
		return ((RMSCharArray)_fields.get(ROOM_LOCATION)).getValue();
	}
	public void setRoomLocation(String value) {
		((RMSCharArray)_fields.get(ROOM_LOCATION)).setValue(value);
	}

	/**
	 * The time zone travels as an RMSInteger rather than text, so it comes back as a plain int.
	 */
	public int getTimezoneID() {
		return ((RMSInteger)_fields.get(TIME_ZONE_ID)).getValue();
	}
	public void setTimezoneID(int value) {
		((RMSInteger)_fields.get(TIME_ZONE_ID)).setValue(value);
	}
}
