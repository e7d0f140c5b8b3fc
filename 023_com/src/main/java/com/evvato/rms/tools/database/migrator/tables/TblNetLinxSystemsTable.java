/*
 * Turns rows of the tblNetLinxSystems table into TblNetLinxSystemsEntry objects, limited to
 * systems referenced from tblrooms. The constructor passes the connection, table name, key column
 * idNetLinxID and a where clause to the four-argument GenericTable constructor. The createEntry
 * override then copies one result-set row into a new entry through its setters. The clause and the
 * column reads both depend on the table's column names matching the labels used here.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblNetLinxSystemsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblNetLinxSystemsTable extends GenericTable<TblNetLinxSystemsEntry, String> {

    private static final String TABLE_NAME = "tblNetLinxSystems";
    private static final String TABLE_PRIMARY_KEY_NAME = "idNetLinxID";

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * The subquery keeps only systems whose idnetlinxid appears in tblrooms. A system row with no
     * room is left out, while several rooms sharing one system still yield that system once, since
     * the filter tests membership and does not join.
     */
    private static final String SQL_WHERE = " where idnetlinxid in (select idnetlinxid from tblrooms)";

    public TblNetLinxSystemsTable(final Connection connection) {
        // This is the only constructor call in these tables that passes a where constant held in a
        // field, the four-argument form of GenericTable.
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME, SQL_WHERE);
    }

    /**
     * Reads each listed column of the current row into a fresh entry. If any read throws
     * SQLException, the error is logged with its stack trace and null is returned.
     */
    @Override
    protected TblNetLinxSystemsEntry createEntry(ResultSet resultSet) {
        try {
            TblNetLinxSystemsEntry tblNetLinxSystemsEntry = new TblNetLinxSystemsEntry();

            // The boolean flags use getBoolean, so NULL is stored as false.
            tblNetLinxSystemsEntry.setbAssociative(resultSet.getBoolean("bAssociative"));
            tblNetLinxSystemsEntry.setbCommunicationActive(resultSet.getBoolean("bCommunicationActive"));
            tblNetLinxSystemsEntry.setbDHCP(resultSet.getBoolean("bDHCP"));
            tblNetLinxSystemsEntry.setbHTTPSecurityEnabled(resultSet.getBoolean("bHTTPSecurityEnabled"));
            tblNetLinxSystemsEntry.setbICSPSecurityEnabled(resultSet.getBoolean("bICSPSecurityEnabled"));
            tblNetLinxSystemsEntry.setbSupportsWelcomeImages(resultSet.getBoolean("bSupportsWelcomeImages"));
            tblNetLinxSystemsEntry.setbTelnetSecurityEnabled(resultSet.getBoolean("bTelnetSecurityEnabled"));
            // The key is read as a string, unlike the int ids read elsewhere, which fits the
            // String key type given to GenericTable.
            tblNetLinxSystemsEntry.setIdNetLinxID(resultSet.getString("idNetLinxID"));
            tblNetLinxSystemsEntry.setIdTimezoneID(resultSet.getInt("idTimezoneID"));
            // The memConnectLinxFile and memG3ImageList columns are read whole as strings through
            // getString.
            tblNetLinxSystemsEntry.setMemConnectLinxFile(resultSet.getString("memConnectLinxFile"));
            tblNetLinxSystemsEntry.setMemG3ImageList(resultSet.getString("memG3ImageList"));
            // The checksum, port and system-number columns use getInt, so a NULL port, for
            // example, becomes 0.
            tblNetLinxSystemsEntry.setnConnectLinxChecksum(resultSet.getInt("nConnectLinxChecksum"));
            tblNetLinxSystemsEntry.setnHTTPPort(resultSet.getInt("nHTTPPort"));
            tblNetLinxSystemsEntry.setnICSPPort(resultSet.getInt("nICSPPort"));
            tblNetLinxSystemsEntry.setnSocketIPPort(resultSet.getInt("nSocketIPPort"));
            tblNetLinxSystemsEntry.setnSystemNumber(resultSet.getInt("nSystemNumber"));
            tblNetLinxSystemsEntry.setnTelnetPort(resultSet.getInt("nTelnetPort"));
            tblNetLinxSystemsEntry.setTxtCommModuleDescription(resultSet.getString("txtCommModuleDescription"));
            tblNetLinxSystemsEntry.setTxtCommModuleVersion(resultSet.getString("txtCommModuleVersion"));
            tblNetLinxSystemsEntry.setTxtConnectLinxRoot(resultSet.getString("txtConnectLinxRoot"));
            tblNetLinxSystemsEntry.setTxtControlURLPath(resultSet.getString("txtControlURLPath"));
            tblNetLinxSystemsEntry.setTxtDNSList(resultSet.getString("txtDNSList"));
            tblNetLinxSystemsEntry.setTxtFTPAddress(resultSet.getString("txtFTPAddress"));
            tblNetLinxSystemsEntry.setTxtGateway(resultSet.getString("txtGateway"));
            tblNetLinxSystemsEntry.setTxtHostName(resultSet.getString("txtHostName"));
            tblNetLinxSystemsEntry.setTxtHTTPAddress(resultSet.getString("txtHTTPAddress"));
            tblNetLinxSystemsEntry.setTxtIPAddress(resultSet.getString("txtIPAddress"));
            tblNetLinxSystemsEntry.setTxtMACAddress(resultSet.getString("txtMACAddress"));
            tblNetLinxSystemsEntry.setTxtMasterType(resultSet.getString("txtMasterType"));
            tblNetLinxSystemsEntry.setTxtMasterVersion(resultSet.getString("txtMasterVersion"));
            tblNetLinxSystemsEntry.setTxtOwner(resultSet.getString("txtOwner"));
            tblNetLinxSystemsEntry.setTxtRoomLocation(resultSet.getString("txtRoomLocation"));
            tblNetLinxSystemsEntry.setTxtRoomName(resultSet.getString("txtRoomName"));
            tblNetLinxSystemsEntry.setTxtRoomUUID(resultSet.getString("txtRoomUUID"));
            tblNetLinxSystemsEntry.setTxtSerialNumber(resultSet.getString("txtSerialNumber"));
            tblNetLinxSystemsEntry.setTxtSocketIPAddress(resultSet.getString("txtSocketIPAddress"));
            tblNetLinxSystemsEntry.setTxtSubnetMask(resultSet.getString("txtSubnetMask"));
            tblNetLinxSystemsEntry.setTxtTelnetAddress(resultSet.getString("txtTelnetAddress"));
            // The last-connection timestamp is converted by the inherited timestampToDate helper.
            tblNetLinxSystemsEntry.setUtcLastConnection(timestampToDate(resultSet.getTimestamp("utcLastConnection")));

            return tblNetLinxSystemsEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
