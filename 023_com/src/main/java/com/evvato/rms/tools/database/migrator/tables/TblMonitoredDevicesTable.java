/*
 * Turns rows of the tblMonitoredDevices table, keyed by idDeviceID, into TblMonitoredDevicesEntry
 * objects. The constructor passes the connection, table name and key to GenericTable. The
 * createEntry override reads one result-set row into a new entry through its setters, and uses the
 * logger only when that read fails.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblMonitoredDevicesEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblMonitoredDevicesTable extends GenericTable<TblMonitoredDevicesEntry, String> {

    private static final String TABLE_NAME = "tblMonitoredDevices";
    private static final String TABLE_PRIMARY_KEY_NAME = "idDeviceID";

    private Logger log = LoggerFactory.getLogger(getClass());

    public TblMonitoredDevicesTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * Reads the columns of the result set's current row. If any read throws SQLException, for
     * example because a label is absent from the result, the error is logged and null is returned
     * instead of the entry.
     */
    @Override
    protected TblMonitoredDevicesEntry createEntry(ResultSet resultSet) {
        try {
            TblMonitoredDevicesEntry tblMonitoredDevicesEntry = new TblMonitoredDevicesEntry();

            // The four bGenerate flags come from getBoolean, so a NULL flag is stored as false.
            tblMonitoredDevicesEntry.setbGenerateInternalLog(resultSet.getBoolean("bGenerateInternalLog"));
            tblMonitoredDevicesEntry.setbGenerateSNMP(resultSet.getBoolean("bGenerateSNMP"));
            tblMonitoredDevicesEntry.setbGenerateSyslog(resultSet.getBoolean("bGenerateSyslog"));
            tblMonitoredDevicesEntry.setbGenerateWindowsLog(resultSet.getBoolean("bGenerateWindowsLog"));
            // The device, room, type and template ids use getInt, which maps SQL NULL to 0.
            tblMonitoredDevicesEntry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            tblMonitoredDevicesEntry.setIdNetLinxDeviceAddressTypeID(resultSet.getInt("idNetLinxDeviceAddressTypeID"));
            tblMonitoredDevicesEntry.setIdNetLinxDeviceTypeID(resultSet.getInt("idNetLinxDeviceTypeID"));
            tblMonitoredDevicesEntry.setIdRoomID(resultSet.getInt("idRoomID"));
            tblMonitoredDevicesEntry.setIdTemplateIDIn(resultSet.getInt("idTemplateIDIn"));
            tblMonitoredDevicesEntry.setIdTemplateIDOut(resultSet.getInt("idTemplateIDOut"));
            tblMonitoredDevicesEntry.setTxtDescription(resultSet.getString("txtDescription"));
            tblMonitoredDevicesEntry.setTxtDPS(resultSet.getString("txtDPS"));
            tblMonitoredDevicesEntry.setTxtManualURL(resultSet.getString("txtManualURL"));
            tblMonitoredDevicesEntry.setTxtManufacturer(resultSet.getString("txtManufacturer"));
            tblMonitoredDevicesEntry.setTxtModel(resultSet.getString("txtModel"));
            tblMonitoredDevicesEntry.setTxtName(resultSet.getString("txtName"));
            tblMonitoredDevicesEntry.setTxtNetLinkDeviceAddress(resultSet.getString("txtNetLinkDeviceAddress"));
            tblMonitoredDevicesEntry.setTxtNetLinxDeviceVersion(resultSet.getString("txtNetLinxDeviceSerialNumber"));
            tblMonitoredDevicesEntry.setTxtNetLinxDeviceVersion(resultSet.getString("txtNetLinxDeviceVersion"));
            tblMonitoredDevicesEntry.setTxtSerialNumber(resultSet.getString("txtSerialNumber"));
            // The last-update timestamp passes through the inherited timestampToDate helper.
            tblMonitoredDevicesEntry.setUtcLastUpdate(timestampToDate(resultSet.getTimestamp("utcLastUpdate")));
            // bUnmanagedDevice is read last, and like the other flags a NULL becomes false.
            tblMonitoredDevicesEntry.setbUnmanagedDevice(resultSet.getBoolean("bUnmanagedDevice"));

            return tblMonitoredDevicesEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
