package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.enumeration.RMSSubsystemRouting;
import com.evvato.rms.legacy.messages.BaseRMSMessage;

/**
 *  A {@link BaseRMSMessage} that automatically configures its {@code _routing} variable to use the {@link RMSSubsystemRouting#APPOINTMENT_TROLLER}.
 * 
 */
public abstract class BaseAppointmentTrollerMessage
	extends BaseRMSMessage
{
	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 1582184384714522592L;

	/**
	 * Constructs a {@code BaseAppointmentTrollerMessage}.
	 */
	public BaseAppointmentTrollerMessage()
	{
		super();
		super.setRouting(RMSSubsystemRouting.APPOINTMENT_TROLLER.convert());
	}
	
}
