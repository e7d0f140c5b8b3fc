/*
 * Maps rows of tblUserGroups, keyed by userGroupID, into TblUserGroupsEntry objects through the
 * GenericTable createEntry hook, reading each group's id, name, parent id and description from the
 * current row.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblUserGroupsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblUserGroupsTable extends GenericTable<TblUserGroupsEntry, String>
{
	private static final String TABLE_NAME = "tblUserGroups";
	private static final String TABLE_PRIMARY_KEY_NAME = "userGroupID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblUserGroupsTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblUserGroupsEntry createEntry(ResultSet rs)
	{
		TblUserGroupsEntry entry = null;

		try
		{
			entry = new TblUserGroupsEntry();
			entry.setUserGroupID(rs.getInt("userGroupID"));	
			entry.setUserGroupName(rs.getString("userGroupName"));	
			// parentUserGroupID is read with getInt, so a group whose parent column is NULL gets 0
			// here, the same as a group whose parent id is stored as 0.
			entry.setParentUserGroupID(rs.getInt("parentUserGroupID"));
			entry.setDescription(rs.getString("description"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			entry = null;
		}

		return entry;
	}
}
