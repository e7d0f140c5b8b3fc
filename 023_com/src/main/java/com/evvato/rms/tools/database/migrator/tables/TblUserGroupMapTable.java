/*
 * Maps rows of tblUserGroupMap into TblUserGroupMapEntry objects through the GenericTable
 * createEntry hook, and hands userID to the base class as the key column name.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblUserGroupMapEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblUserGroupMapTable extends GenericTable<TblUserGroupMapEntry, String>
{
	private static final String TABLE_NAME = "tblUserGroupMap";
	private static final String TABLE_PRIMARY_KEY_NAME = "userID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblUserGroupMapTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblUserGroupMapEntry createEntry(ResultSet rs)
	{
		TblUserGroupMapEntry entry = null;

		try
		{
			entry = new TblUserGroupMapEntry();
			// Both ids are read as ints from the current row, so a NULL in either column becomes 0
			// in the entry.
			entry.setUserID(rs.getInt("userID"));
			entry.setUserGroupID(rs.getInt("userGroupID"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			entry = null;
		}

		return entry;
	}
}
