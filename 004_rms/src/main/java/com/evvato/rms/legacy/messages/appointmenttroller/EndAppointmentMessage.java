package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class EndAppointmentMessage
extends BaseAppointmentTrollerMessage
{
	/**
	 * @see java.io.Serializable
	 */
	static final long serialVersionUID = -8476648623283127362L;
	
	protected static final String APPOINTMENT_ID = "APPOINTMENT_ID";
	
	
	public EndAppointmentMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.END_APPOINTMENT_NOW.convert());
		_fields.put(APPOINTMENT_ID, new RMSLong());
	}
	
	/**
	 * Gets the {@code APPOINTMENT_ID} field of the message.
	 * 
	 * @return The {@code APPOINTMENT_ID} field.
	 */
	public int getAppointmentID()
	{
		return ((RMSLong)_fields.get(APPOINTMENT_ID)).getValue();
	}

	/**
	 * Sets the {@code APPOINTMENT_ID} field of the message.
	 * 
	 * @param value The {@code APPOINTMENT_ID} field.
	 */
	public void setAppointmentID(int value)
	{
		((RMSLong)_fields.get(APPOINTMENT_ID)).setValue(value);
	}
}
