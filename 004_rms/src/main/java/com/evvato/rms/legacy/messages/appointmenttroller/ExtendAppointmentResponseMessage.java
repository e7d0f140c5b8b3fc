/*
 * Carries the reply to an extend-appointment request: the appointment it concerns, a one-byte
 * success flag and a text error description. Each is stored as a typed holder in _fields under its
 * key and reached through casting accessors. The command code comes from
 * MessageCommand.EXTEND_APPT_RESPONSE.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ExtendAppointmentResponseMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = 2917835092918737112L;
	
	// Extend Appointment Response
	protected static final String APPOINTMENT_ID = "APPOINTMENT_ID";
	protected static final String SUCCESS = "SUCCESS";
	protected static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
	
	public ExtendAppointmentResponseMessage() {
		super();
		super.setMessageCommand(MessageCommand.EXTEND_APPT_RESPONSE.convert());		
		
		_fields.put(APPOINTMENT_ID, 	 new RMSLong());
		_fields.put(SUCCESS,					new RMSChar());
		_fields.put(ERROR_DESCRIPTION,		new RMSCharArray());
	}

	public int getAppointmentID() { return ((RMSLong) _fields.get(APPOINTMENT_ID)).getValue(); }
	public void setAppointmentID(int value) { ((RMSLong) _fields.get(APPOINTMENT_ID)).setValue(value); }
	
	/**
	 * The flag is handed out as the raw byte held by the RMSChar holder; this class gives its
	 * values no meaning.
	 */
	public byte getSuccessFlag() { return ((RMSChar) _fields.get(SUCCESS)).getValue(); }
	public void setSuccessFlag(byte value) { ((RMSChar) _fields.get(SUCCESS)).setValue(value); }
	
	public String getErrorDescription() { return ((RMSCharArray) _fields.get(ERROR_DESCRIPTION)).getValue(); }
	public void setErrorDescription(String value) { ((RMSCharArray) _fields.get(ERROR_DESCRIPTION)).setValue(value); }
	
}
