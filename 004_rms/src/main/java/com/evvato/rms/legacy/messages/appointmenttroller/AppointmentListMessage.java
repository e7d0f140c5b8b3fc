package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSAppointmentEntry;
import com.evvato.rms.legacy.datatypes.RMSAppointmentEntryList;
import com.evvato.rms.legacy.enumeration.MessageCommand;

import java.util.Formatter;

/**
 * <P>An {@link BaseAppointmentTrollerMessage} that coordinates the requested appointment list.</P>
 * <P>The contents of this message begin with the {@code NUM_SUMMARIES(int)} value, which holds the
 * count of the Monthly {@code APPT_SUMMARY} values that follow.</P>
 * <P>Following the {@code APPT_SUMMARY} items, an {@code NUM_APPOINTMENTS(int)} item holds the count
 * of {@link RMSAppointmentEntry} objects represented, followed by the {@link RMSAppointmentEntry} objects
 * themselves.</P>
 */
public class AppointmentListMessage
	extends GetAppointmentListMessage
{
	/**
	 * @see {@link java.io.Serializable}
	 */
	static final long serialVersionUID = 9193724955682954288L;
	
	/**
	 * The name of the large {@link RMSAppointmentEntryList} field of this message.
	 */
	private static final String APPOINTMENT_LIST = "APPOINTMENT_LIST";
	
	/**
	 * Constructs an {@code AppointmentListMessage}.
	 */
	public AppointmentListMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.APPOINTMENT_LIST.convert());
		_fields.put(APPOINTMENT_LIST, new RMSAppointmentEntryList());
	}
	
	/**
	 * Gets the {@code NUM_SUMMARIES} field of the message.
	 * 
	 * @return The {@code NUM_SUMMARIES} field.
	 */
	public int getNumSummaries()
	{
		return ((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).getNumSummaries();
	}

	/**
	 * Sets the {@code NUM_SUMMARIES} field of the message.
	 * 
	 * @param value The {@code NUM_SUMMARIES} field.
	 */
	public void setNumSummaries(int value)
	{
		((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).setNumSummaries(value);
	}
	
	/**
	 * Gets the {@code NUM_APPOINTMENTS} field of the message.
	 * 
	 * @return The {@code NUM_APPOINTMENTS} field.
	 */
	public int getNumAppointments()
	{
		return ((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).getNumAppointments();
	}

	/**
	 * Sets the {@code NUM_APPOINTMENTS} field of the message.
	 * 
	 * @param value The {@code NUM_APPOINTMENTS} field.
	 */
	public void setNumAppointments(int value)
	{
		((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).setNumAppointments(value);
	}

	/**
	 * Gets the {@code APPT_SUMMARY} field of the message.
	 * 
	 * @return The {@code APPT_SUMMARY} field.
	 */
	public byte[] getMonthlySummaries()
	{
		return ((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).getMonthlySummaries();
	}

	/**
	 * Sets the {@code APPT_SUMMARY} field of the message.
	 * 
	 * @param value The {@code APPT_SUMMARY} field.
	 */
	public void setMonthlySummaries(byte[] value)
	{
		((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).setMonthlySummaries(value);
	}
	
	/**
	 * Gets the specific {@link RMSAppointmentEntry} fields of the message.
	 * 
	 * @return The appointment list.
	 */
	public RMSAppointmentEntry[] getAppointments()
	{
		return  ((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).getAppointments();
	}

	/**
	 * Sets the specific {@link RMSAppointmentEntry} fields of the message.
	 * 
	 * @param value The appointment list.
	 */
	public void setAppointments(RMSAppointmentEntry[] value)
	{
		((RMSAppointmentEntryList)_fields.get(APPOINTMENT_LIST)).setAppointments(value);
	}

	/**
	 * Gets a string representation of the message. The representation includes all of the booked appointments.
	 */
	public String toString()
	{
		try (Formatter f = new Formatter(new StringBuilder(500)))
		{
			f.format("%s\n", super.toString());
			String x = "";
			
			
			for (byte i : this.getMonthlySummaries())
				x += i;
			
			f.format("%20s = %d\n", "ApptCount", this.getNumAppointments());
			f.format("%20s = %d\n", "Appointments", this.getAppointments().length);
			f.format("%20s = %s\n", "Summaries", x);
			for (RMSAppointmentEntry i : this.getAppointments())
				f.format("%20s = %s\n", "APPT:", i.toString());
			
			return f.toString();
		}
	}
	
}
