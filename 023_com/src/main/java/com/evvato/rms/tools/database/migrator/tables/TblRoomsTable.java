/*
 * Reads rows of the tblRooms table into TblRoomsEntry objects. It passes the table name and the
 * idRoomID key column to GenericTable and overrides its createEntry hook. The constructor hands
 * the Connection straight to the base class. createEntry copies every column of the row the
 * ResultSet currently points at, and converts the one timestamp column through the inherited
 * timestampToDate.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblRoomsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblRoomsTable extends GenericTable<TblRoomsEntry, String>
{
	private static final String TABLE_NAME = "tblRooms";
	private static final String TABLE_PRIMARY_KEY_NAME = "idRoomID";
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblRoomsTable(Connection conn)
	{
		super(conn, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
	}

	@Override
	protected TblRoomsEntry createEntry(ResultSet rs)
	{
		TblRoomsEntry entry = null;

		try
		{
			entry = new TblRoomsEntry();

			// Each getter reads only the current row, and the method never advances the cursor, so
			// the caller must already have moved it onto a row. For SQL NULL, getBoolean gives
			// false and getInt gives 0, so a NULL idGroupID cannot be told apart from a stored 0.
			entry.setbRoomIsSchedulable(rs.getBoolean("bRoomIsSchedulable"));
			entry.setbRoomIsUserSchedulable(rs.getBoolean("bRoomIsUserSchedulable"));
			entry.setbTrollFailure(rs.getBoolean("bTrollFailure"));
			entry.setbUseDaylightSaving(rs.getBoolean("bUseDaylightSaving"));
			entry.setIdGroupID(rs.getInt("idGroupID"));
			entry.setIdModApptTemplateID(rs.getInt("idModApptTemplateID"));
			entry.setIdNetLinxID(rs.getString("idNetLinxID"));
			entry.setIdNewApptTemplateID(rs.getInt("idNewApptTemplateID"));
			entry.setIdRoomID(rs.getInt("idRoomID"));
			entry.setIdRoomPrestigeID(rs.getInt("idRoomPrestigeID"));
			entry.setIdTimezoneID(rs.getInt("idTimezoneID"));
			entry.setnNumberOfSeats(rs.getInt("nNumberOfSeats"));
			entry.setTxtEquipmentList(rs.getString("txtEquipmentList"));
			entry.setTxtMapURL(rs.getString("txtMapURL"));
			entry.setTxtSchedulingPlugin(rs.getString("txtSchedulingPlugin"));
			entry.setTxtTrollFailure(rs.getString("txtTrollFailure"));
			entry.setUtcScheduleLastUpdated(this.timestampToDate(rs.getTimestamp("utcScheduleLastUpdated")));
			entry.setTxtName(rs.getString("txtName"));
			entry.setPhoneNumber(rs.getString("PhoneNumber"));
			entry.setAssetLicenseID(rs.getInt("AssetLicenseID"));
			entry.setScheduleLicenseID(rs.getInt("ScheduleLicenseID"));
			entry.setOwner(rs.getString("Owner"));
			entry.setLocation(rs.getString("Location"));
			entry.setbTrolled(rs.getBoolean("bTrolled"));
		}
		catch (SQLException e)
		{
			this.log.error("SQLException: {}", e.getMessage(), e);
			// Logs the error and drops the partly filled entry, so a missing or unreadable column
			// makes the whole row come back as null.
			entry = null;
		}

		return entry;
	}
}
