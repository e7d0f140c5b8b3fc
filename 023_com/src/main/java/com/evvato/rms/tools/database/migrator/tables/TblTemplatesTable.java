/*
 * Maps rows of tblTemplates, keyed by idTemplateID, into TblTemplatesEntry objects through the
 * GenericTable createEntry hook. From the ResultSet's current row it reads the flags as booleans,
 * the ids as ints, and the name, subject and four body columns as strings.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblTemplatesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblTemplatesTable extends GenericTable<TblTemplatesEntry, String>
{
	private static final String TABLE_NAME = "tblTemplates";
	private static final String TABLE_PRIMARY_KEY_NAME = "idTemplateID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblTemplatesTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblTemplatesEntry createEntry(ResultSet rs)
	{
		TblTemplatesEntry entry = null;

		try
		{
			entry = new TblTemplatesEntry();
			// A NULL in bDefault or bProtected reads as false, while a NULL body or subject column
			// stays null in the entry.
			entry.setbDefault(rs.getBoolean("bDefault"));
			entry.setbProtected(rs.getBoolean("bProtected"));
			entry.setIdTemplateID(rs.getInt("idTemplateID"));
			entry.setIdTemplateTypeID(rs.getInt("idTemplateTypeID"));
			entry.setMemBodyHTML(rs.getString("memBodyHTML"));
			entry.setMemBodyLog(rs.getString("memBodyLog"));
			entry.setMemBodyLong(rs.getString("memBodyLong"));
			entry.setMemBodyShort(rs.getString("memBodyShort"));
			entry.setTxtName(rs.getString("txtName"));
			entry.setTxtSubject(rs.getString("txtSubject"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			// Reset so that a failure yields null rather than an entry with only the earlier
			// columns set.
			entry = null;
		}

		return entry;
	}
}
