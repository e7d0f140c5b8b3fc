package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSDateEntry;
import com.evvato.rms.legacy.datatypes.RMSDateEntryList;
import com.evvato.rms.legacy.enumeration.MessageCommand;

/**
 * <P>This message contains a list of days, each item of which is represented by an {@link RMSDateEntry}.
 * This structure allows clients to see which dates have been affected by appointment changes.</P>
 * <P>This message consists of a numDateEntries count and the series of {@link RMSDateEntry}
 * items.</P>
 */
public class AppointmentsChangedMessage
	extends BaseAppointmentTrollerMessage
{
	/**
	 * @see java.io.Serializable
	 */
	static final long serialVersionUID = -9159664430107293455L;

	/**
	 * The name of the {@link RMSDateEntryList} structure that contains the appointment changes.
	 */
	private static final String DATE_ENTRY_LIST = "DATE_ENTRY_LIST";
	
	/**
	 * Constructs an {@code AppointmentsChangedMessage}.
	 */
	public AppointmentsChangedMessage()
	{
		super();
		
		super.setMessageCommand(MessageCommand.APPOINTMENT_CHANGED.convert());
		
		_fields.put(DATE_ENTRY_LIST, new RMSDateEntryList());
	}

	/**
	 * Gets the {@code NUM_DATE_ENTRIES} field of the message.
	 * 
	 * @return The num date entries.
	 */
	public int getNumDateEntries()
	{
		return ((RMSDateEntryList)_fields.get(DATE_ENTRY_LIST)).getNumDateEntries();
	}
	/**
	 * Sets the {@code NUM_DATE_ENTRIES} field of the message.
	 * 
	 * @param value The new value.
	 */
	public void setNumDateEntries(int value)
	{
		((RMSDateEntryList)_fields.get(DATE_ENTRY_LIST)).setNumDateEntries(value);
	}
	/**
	 * Gets the date entries of the message.
	 * 
	 * @return The date entries.
	 */
	public RMSDateEntry[] getDateEntries()
	{
		return ((RMSDateEntryList)_fields.get(DATE_ENTRY_LIST)).getDateEntries();
	}
	/**
	 * Sets the date entries of the message.
	 * 
	 * @param value The new value.
	 */
	public void setDateEntries(RMSDateEntry[] value)
	{
		((RMSDateEntryList)_fields.get(DATE_ENTRY_LIST)).setDateEntries(value);
	}
}
