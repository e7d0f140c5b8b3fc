/*
 * Maps rows of tblUserGroupPermissionMap into TblUserGroupPermissionMapEntry objects through the
 * GenericTable createEntry hook. It also overrides getEntry so that no single row is ever fetched
 * by id. createEntry still maps any row it is given, while lookups by key always come back empty.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblUserGroupPermissionMapEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblUserGroupPermissionMapTable extends GenericTable<TblUserGroupPermissionMapEntry, String>
{
	private static final String TABLE_NAME = "tblUserGroupPermissionMap";
	private static final String TABLE_PRIMARY_KEY_NAME = "";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblUserGroupPermissionMapTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblUserGroupPermissionMapEntry createEntry(ResultSet rs)
	{
		TblUserGroupPermissionMapEntry entry = null;

		try
		{
			entry = new TblUserGroupPermissionMapEntry();
			// All four columns are ints taken from the current row, so a NULL in any of them reads
			// as 0.
			entry.setUserGroupPermissionID(rs.getInt("userGroupPermissionID"));	
			entry.setUserGroupID(rs.getInt("userGroupID"));	
			entry.setObjectType(rs.getInt("objectType"));
			entry.setObjectID(rs.getInt("objectID"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			entry = null;
		}

		return entry;
	}
	
	/**
	 * Returns null for every id, including a null id, and never touches the connection or the base
	 * class.
	 */
	@Override
	public TblUserGroupPermissionMapEntry getEntry(String id)
	{
		// Lookup by id is not supported for this table
		return null;
	}
}
