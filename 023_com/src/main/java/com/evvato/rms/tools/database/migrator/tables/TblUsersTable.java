/*
 * Maps rows of tblUsers, keyed by idUserID, into TblUsersEntry objects through the GenericTable
 * createEntry hook. createEntry copies the current row's flags, ids, contact strings and
 * notification settings. It converts the two notification time columns through the inherited
 * timestampToDate.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblUsersEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblUsersTable extends GenericTable<TblUsersEntry, String>
{
	private static final String TABLE_NAME = "tblUsers";
	private static final String TABLE_PRIMARY_KEY_NAME = "idUserID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblUsersTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblUsersEntry createEntry(ResultSet rs)
	{
		TblUsersEntry entry = null;

		try
		{
			entry = new TblUsersEntry();

			// Every getter reads the row the cursor is on, and nothing here calls next, so
			// positioning the cursor is the caller's job.
			entry.setbDefaultAdmin(rs.getBoolean("bDefaultAdmin"));
			entry.setbDisabled(rs.getBoolean("bDisabled"));
			// The four message body type ids and idSNPPProviderID are ints, so a NULL in any of
			// them arrives as 0.
			entry.setIdMessageBodyTypeID(rs.getInt("idMessageBodyTypeID"));
			entry.setIdMessageBodyTypeID2(rs.getInt("idMessageBodyTypeID2"));
			entry.setIdMessageBodyTypeID3(rs.getInt("idMessageBodyTypeID3"));
			entry.setIdMessageBodyTypeID4(rs.getInt("idMessageBodyTypeID4"));
			entry.setIdSNPPProviderID(rs.getInt("idSNPPProviderID"));
			entry.setIdUserID(rs.getInt("idUserID"));
			// memPassword is copied as the stored string, with no conversion.
			entry.setMemPassword(rs.getString("memPassword"));
			entry.setTxtEmail(rs.getString("txtEmail"));
			entry.setTxtEmail2(rs.getString("txtEmail2"));
			entry.setTxtEmail3(rs.getString("txtEmail3"));
			entry.setTxtEmail4(rs.getString("txtEmail4"));
			entry.setTxtFax(rs.getString("txtFax"));
			entry.setTxtFirstName(rs.getString("txtFirstName"));
			entry.setTxtLastName(rs.getString("txtLastName"));
			entry.setTxtMobile(rs.getString("txtMobile"));
			entry.setTxtMSNMessengerUser(rs.getString("txtMSNMessengerUser"));
			entry.setTxtPhone(rs.getString("txtPhone"));
			entry.setTxtSNPPPager(rs.getString("txtSNPPPager"));
			entry.setTxtUserName(rs.getString("txtUserName"));
			entry.setNotificationType(rs.getInt("notificationType"));
			entry.setNotificationDaysIncluded(rs.getInt("notificationDaysIncluded"));
			entry.setNotificationStartTime(this.timestampToDate(rs.getTimestamp("notificationStartTime")));
			entry.setNotificationEndTime(this.timestampToDate(rs.getTimestamp("notificationEndTime")));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			// Logged with the full exception and reset to null, so one bad column, such as a name
			// the result set lacks, loses the whole row.
			entry = null;
		}

		return entry;
	}
}
