/*
 * Maps rows of tblSNMPTrapRecipients, keyed by RecipientID, into TblSnmpTrapRecipientsEntry
 * objects through the GenericTable createEntry hook.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblSnmpTrapRecipientsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblSnmpTrapRecipientsTable extends GenericTable<TblSnmpTrapRecipientsEntry, String>
{
	private static final String TABLE_NAME = "tblSNMPTrapRecipients";
	private static final String TABLE_PRIMARY_KEY_NAME = "RecipientID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblSnmpTrapRecipientsTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblSnmpTrapRecipientsEntry createEntry(ResultSet rs)
	{
		TblSnmpTrapRecipientsEntry entry = null;

		try
		{
			entry = new TblSnmpTrapRecipientsEntry();
			// Both values come from the ResultSet's current row. A NULL RecipientID reads as 0,
			// and a NULL Recipient stays null.
			entry.setRecipientID(rs.getInt("RecipientID"));
			entry.setRecipient(rs.getString("Recipient"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			// Any SQLException discards the partly filled entry, so the method returns null rather
			// than an object with only some fields set.
			entry = null;
		}

		return entry;
	}
	
}
