/*
 * Turns rows of the tblNotifications table into TblNotificationsEntry objects, excluding rows with
 * certain status types. The constructor passes the connection, table name, key constant and a
 * where clause to GenericTable. createEntry copies one result-set row into a new entry, and the
 * class also declares its own getEntry(String).
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblNotificationsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblNotificationsTable extends GenericTable<TblNotificationsEntry, String> {

    private static final String TABLE_NAME = "tblNotifications";
    private static final String TABLE_PRIMARY_KEY_NAME = "";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblNotificationsTable(final Connection connection) {
        // The clause drops every row whose idStatusTypeID is 100, 101, 102 or 103, so only the
        // remaining status types are read.
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME, "where idStatusTypeID not in (100,101,102,103)");
    }

    /**
     * Copies the notification flags and ids from the current row. Any SQLException is logged and
     * null is returned instead of an entry.
     */
    @Override
    protected TblNotificationsEntry createEntry(ResultSet resultSet) {
        try {
            TblNotificationsEntry tblNotificationsEntry = new TblNotificationsEntry();

            // The channel flags come from getBoolean, so a NULL flag reads as false.
            tblNotificationsEntry.setbEmail(resultSet.getBoolean("bEmail"));
            tblNotificationsEntry.setbEmail2(resultSet.getBoolean("bEmail2"));
            tblNotificationsEntry.setbEmail3(resultSet.getBoolean("bEmail3"));
            tblNotificationsEntry.setbEmail4(resultSet.getBoolean("bEmail4"));
            tblNotificationsEntry.setbMSNMessenger(resultSet.getBoolean("bMSNMessenger"));
            tblNotificationsEntry.setbSNPPPager(resultSet.getBoolean("bSNPPPager"));
            // The device, group, room, status, user and user-group ids use getInt, so NULL arrives
            // as 0.
            tblNotificationsEntry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            tblNotificationsEntry.setIdGroupID(resultSet.getInt("idGroupID"));
            tblNotificationsEntry.setIdRoomID(resultSet.getInt("idRoomID"));
            tblNotificationsEntry.setIdStatusTypeID(resultSet.getInt("idStatusTypeID"));
            tblNotificationsEntry.setIdUserID(resultSet.getInt("idUserID"));
            tblNotificationsEntry.setIdUserGroupID(resultSet.getInt("idUserGroupID"));
            tblNotificationsEntry.setbEnabled(resultSet.getBoolean("bEnabled"));

            return tblNotificationsEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }

    public TblNotificationsEntry getEntry(String id) {
        return null;
    }
}
