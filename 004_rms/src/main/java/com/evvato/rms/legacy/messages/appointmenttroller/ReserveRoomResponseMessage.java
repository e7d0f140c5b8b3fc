/*
 * Reply to a reserve-room request. It adds a one-byte success flag and an error description, under
 * SUCCESS and ERROR_DESCRIPTION, to what BaseReserveRoomMessage provides, with command code
 * RESERVE_ROOM_RESPONSE.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ReserveRoomResponseMessage extends BaseReserveRoomMessage {
	static final long serialVersionUID = 392402053808937026L;

	// Reserve Room Response
	protected static final String SUCCESS = "SUCCESS";
	protected static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
	
	public ReserveRoomResponseMessage() {
		super();
		super.setMessageCommand(MessageCommand.RESERVE_ROOM_RESPONSE.convert());
		
		_fields.put(SUCCESS, new RMSChar());
		_fields.put(ERROR_DESCRIPTION, new RMSCharArray());
	}
	
	/**
	 * Same flag and description accessors as the extend-appointment reply, but with no appointment
	 * ID.
	 */
	public byte getSuccessFlag() { return ((RMSChar) _fields.get(SUCCESS)).getValue(); }
	public void setSuccessFlag(byte value) { ((RMSChar) _fields.get(SUCCESS)).setValue(value); }
	
	public String getErrorDescription() { return ((RMSCharArray) _fields.get(ERROR_DESCRIPTION)).getValue(); }
	public void setErrorDescription(String value) { ((RMSCharArray) _fields.get(ERROR_DESCRIPTION)).setValue(value); }

}
