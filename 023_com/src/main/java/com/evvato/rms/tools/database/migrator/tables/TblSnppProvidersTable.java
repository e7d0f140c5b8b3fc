/*
 * Maps rows of tblSNPPProviders, keyed by idSNPPProviderID, into TblSnppProvidersEntry objects
 * through the GenericTable createEntry hook, copying the five columns of the current row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblSnppProvidersEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblSnppProvidersTable extends GenericTable<TblSnppProvidersEntry, String>
{
	private static final String TABLE_NAME = "tblSNPPProviders";
	private static final String TABLE_PRIMARY_KEY_NAME = "idSNPPProviderID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblSnppProvidersTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblSnppProvidersEntry createEntry(ResultSet rs)
	{
		TblSnppProvidersEntry entry = null;

		try
		{
			entry = new TblSnppProvidersEntry();
			entry.setIdSNPPProviderID(rs.getInt("idSNPPProviderID"));
			// getInt turns SQL NULL into 0, so a provider with no stored nMaxMessageLength or
			// nPort comes back with 0 in that field.
			entry.setnMaxMessageLength(rs.getInt("nMaxMessageLength"));
			entry.setnPort(rs.getInt("nPort"));
			entry.setTxtName(rs.getString("txtName"));
			entry.setTxtServer(rs.getString("txtServer"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			// On a SQLException the error is logged with its stack trace, and null is returned
			// instead of a partial entry.
			entry = null;
		}

		return entry;
	}
}
