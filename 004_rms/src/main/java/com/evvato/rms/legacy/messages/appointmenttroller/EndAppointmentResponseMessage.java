package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class EndAppointmentResponseMessage
extends BaseAppointmentTrollerMessage
{
	/**
	 * @see java.io.Serializable
	 */
	static final long serialVersionUID = -183800619202259303L;
	
	protected static final String APPOINTMENT_ID = "APPOINTMENT_ID";
	protected static final String SUCCESS = "SUCCESS";
	protected static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
	
	
	public EndAppointmentResponseMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.END_APPOINTMENT_RESPONSE.convert());
		_fields.put(APPOINTMENT_ID, new RMSLong());
		_fields.put(SUCCESS, new RMSChar());
		_fields.put(ERROR_DESCRIPTION, new RMSCharArray());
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
	
	/**
	 * Gets the {@code SUCCESS} field of the message.
	 * 
	 * @return The {@code SUCCESS} field.
	 */
	public byte getSuccessFlag()
	{
		return ((RMSChar)_fields.get(SUCCESS)).getValue();
	}

	/**
	 * Sets the {@code SUCCESS} field of the message.
	 * 
	 * @param value The {@code SUCCESS} field.
	 */
	public void setSuccessFlag(byte value)
	{
		((RMSChar)_fields.get(SUCCESS)).setValue(value);
	}
	
	/**
	 * Gets the {@code ERROR_DESCRIPTION} field of the message.
	 * 
	 * @return The {@code ERROR_DESCRIPTION} field.
	 */
	public String getErrorDescription()
	{
		return ((RMSCharArray)_fields.get(ERROR_DESCRIPTION)).getValue();
	}

	/**
	 * Sets the {@code ERROR_DESCRIPTION} field of the message.
	 * 
	 * @param value The {@code ERROR_DESCRIPTION} field.
	 */
	public void setErrorDescription(String value)
	{
		((RMSCharArray)_fields.get(ERROR_DESCRIPTION)).setValue(value);
	}
	

}
