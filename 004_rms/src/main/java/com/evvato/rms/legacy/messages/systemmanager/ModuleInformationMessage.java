/*
 * Models a system-manager message as a name-keyed map of typed field holders. It holds a module's
 * name and version at every protocol version and, from version 1.1 on, welcome-image support, room
 * identity, owner and location, a time-zone number and a root string. The constructor registers
 * every field, and setProtocolVersion either trims the map to the two pre-1.1 fields or restores
 * the full set in constructor order. Each accessor pair looks up its holder by key, casts it to
 * its concrete type and reads or writes the value. The 1.1-only pairs call checkProtocolVersion
 * first, so the protocol version should be set before those fields are used.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;

import java.util.LinkedHashMap;

public class ModuleInformationMessage extends BaseSystemManagerMessage {
	
	/**
	 * Fixed serialization identifier for this class, kept constant so serialized instances stay
	 * compatible across builds.
	 */
	static final long serialVersionUID = -1454985473329354074L;
	
	/**
	 * Key names into the inherited _fields map; the constructor, setProtocolVersion and every
	 * accessor must use these same constants, or a lookup finds nothing.
	 */
	private static final String MEETINGMANAGER_MODULE_NAME = "MEETINGMANAGER_MODULE_NAME";
	private static final String MEETINGMANAGER_MODULE_VERSION = "MEETINGMANAGER_MODULE_VERSION";
	private static final String SUPPORTS_WELCOME_IMAGES = "SUPPORTS_WELCOME_IMAGES";
	private static final String ROOM_UUID = "ROOM_UUID";
	private static final String ROOM_NAME = "ROOM_NAME";
	private static final String ROOM_OWNER = "ROOM_OWNER";
	private static final String ROOM_LOCATION = "ROOM_LOCATION";
	private static final String TIME_ZONE_ID = "TIME_ZONE_ID";
	private static final String CONNECTLINX_ROOT = "CONNECTLINX_ROOT";
	
	public ModuleInformationMessage() {
		// Tags the instance with the module-information command before any fields are registered.
		super.setMessageCommand(MessageCommand.MODULE_INFORMATION.convert());
		
		// A new message carries all nine fields, the 1.1 layout, until setProtocolVersion is
		// called with a lower version.
		_fields.put(MEETINGMANAGER_MODULE_NAME, new RMSCharArray());
		_fields.put(MEETINGMANAGER_MODULE_VERSION, new RMSCharArray());
		_fields.put(SUPPORTS_WELCOME_IMAGES, new RMSChar());
		_fields.put(ROOM_UUID, new RMSCharArray());
		_fields.put(ROOM_NAME, new RMSCharArray());
		_fields.put(ROOM_OWNER, new RMSCharArray());
		_fields.put(ROOM_LOCATION, new RMSCharArray());
		_fields.put(TIME_ZONE_ID, new RMSInteger());
		_fields.put(CONNECTLINX_ROOT, new RMSCharArray());
	}
	
	@Override
	public void setProtocolVersion(short protocolVersion) {
		super.setProtocolVersion(protocolVersion);
		// Compares the version the base class now holds, not the raw argument. Below 1.1 the seven
		// newer keys are dropped, leaving only module name and version, and any values set on the
		// dropped holders are lost.
		if (super.getProtocolVersion() < RMSProtocolVersion.VERSION_1DOT1.convert().shortValue()) {
			_fields.remove(SUPPORTS_WELCOME_IMAGES);
			_fields.remove(ROOM_UUID);
			_fields.remove(ROOM_NAME);
			_fields.remove(ROOM_OWNER);
			_fields.remove(ROOM_LOCATION);
			_fields.remove(TIME_ZONE_ID);
			_fields.remove(CONNECTLINX_ROOT);
		} else {
			// At 1.1 or above a fresh map is built, so all nine keys return in the constructor's
			// order even after an earlier downgrade removed some. Holders still present are reused
			// with their values, and only missing ones are recreated empty. Example:
			// setRoomName("A"), then a downgrade below 1.1, then a raise back to 1.1 leaves a new
			// RMSCharArray under ROOM_NAME, so "A" is gone.
			LinkedHashMap<String, RMSDataType> newFields = new LinkedHashMap<String, RMSDataType>();
			// These two keys are never removed, so they are copied without a null check.
			newFields.put(MEETINGMANAGER_MODULE_NAME, _fields.get(MEETINGMANAGER_MODULE_NAME));
			newFields.put(MEETINGMANAGER_MODULE_VERSION, _fields.get(MEETINGMANAGER_MODULE_VERSION));
			newFields.put(SUPPORTS_WELCOME_IMAGES, _fields.get(SUPPORTS_WELCOME_IMAGES) == null ? new RMSChar() : _fields.get(SUPPORTS_WELCOME_IMAGES));
			newFields.put(ROOM_UUID, _fields.get(ROOM_UUID) == null ? new RMSCharArray() : _fields.get(ROOM_UUID));
			newFields.put(ROOM_NAME, _fields.get(ROOM_NAME) == null ? new RMSCharArray() : _fields.get(ROOM_NAME));
			newFields.put(ROOM_OWNER, _fields.get(ROOM_OWNER) == null ? new RMSCharArray() : _fields.get(ROOM_OWNER));
			newFields.put(ROOM_LOCATION, _fields.get(ROOM_LOCATION) == null ? new RMSCharArray() : _fields.get(ROOM_LOCATION));
			newFields.put(TIME_ZONE_ID, _fields.get(TIME_ZONE_ID) == null ? new RMSInteger() : _fields.get(TIME_ZONE_ID));
			newFields.put(CONNECTLINX_ROOT, _fields.get(CONNECTLINX_ROOT) == null ? new RMSCharArray() : _fields.get(CONNECTLINX_ROOT));
			_fields = newFields;
		}
	}

	/* MEETINGMANAGER_MODULE_NAME */
	public String getMeetingManagerModuleName() {
		// Present at every protocol version, so there is no version check; the cast holds because
		// the constructor stores an RMSCharArray under this key.
		return ((RMSCharArray) _fields.get(MEETINGMANAGER_MODULE_NAME)).getValue();
	}
	public void setMeetingManagerModuleName(String value) {
		((RMSCharArray) _fields.get(MEETINGMANAGER_MODULE_NAME)).setValue(value);
	}
	
	/* MEETINGMANAGER_MODULE_VERSION */
	public String getMeetingManagerModuleVersion() {
		return ((RMSCharArray) _fields.get(MEETINGMANAGER_MODULE_VERSION)).getValue();
	}
	public void setMeetingManagerModuleVersion(String value) {
		((RMSCharArray) _fields.get(MEETINGMANAGER_MODULE_VERSION)).setValue(value);
	}
	
	/* SUPPORTS_WELCOME_IMAGES */
	public byte getSupportsWelcomeImages() throws ProtocolMismatchException {
		// The check runs before the lookup because below 1.1 setProtocolVersion has removed this
		// key and the lookup would return null.
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar) _fields.get(SUPPORTS_WELCOME_IMAGES)).getValue();
	}
	public void setSupportsWelcomeImages(byte value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar) _fields.get(SUPPORTS_WELCOME_IMAGES)).setValue(value);
	}
	
	/* ROOM_UUID */
	public String getRoomUUID() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(ROOM_UUID)).getValue();
	}
	public void setRoomUUID(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(ROOM_UUID)).setValue(value);
	}
	
	/* ROOM_NAME */
	public String getRoomName() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(ROOM_NAME)).getValue();
	}
	public void setRoomName(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(ROOM_NAME)).setValue(value);
	}
	
	/* ROOM_OWNER */
	public String getRoomOwner() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(ROOM_OWNER)).getValue();
	}
	public void setRoomOwner(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(ROOM_OWNER)).setValue(value);
	}
	
	/* ROOM_LOCATION */
	public String getRoomLocation() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(ROOM_LOCATION)).getValue();
	}
	public void setRoomLocation(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(ROOM_LOCATION)).setValue(value);
	}
	
	/* TIME_ZONE_ID */
	public int getTimezoneID() throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		// The time zone is the only field stored as an RMSInteger, so this cast differs from the
		// string fields.
		return ((RMSInteger) _fields.get(TIME_ZONE_ID)).getValue();
	}
	public void setTimezoneID(int value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSInteger) _fields.get(TIME_ZONE_ID)).setValue(value);
	}
	
	/* CONNECTLINX_ROOT */
	public String getConnectLinxRoot() throws ProtocolMismatchException {
		// Follows the same guard-then-lookup order as the other 1.1-only accessors.
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSCharArray) _fields.get(CONNECTLINX_ROOT)).getValue();
	}
	public void setConnectLinxRoot(String value) throws ProtocolMismatchException {
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSCharArray) _fields.get(CONNECTLINX_ROOT)).setValue(value);
	}	
	
}
