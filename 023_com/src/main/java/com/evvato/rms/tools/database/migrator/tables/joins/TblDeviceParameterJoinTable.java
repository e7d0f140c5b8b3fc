/*
 * Reads every device parameter together with its owning device's name, DPS text and room, ordered
 * by device id. Each row is mapped into a join entry whose parameter object receives the parameter
 * columns. The constructor passes the select text and the order clause to the base table as
 * separate pieces, and createEntry is called for each result row.
 */
package com.evvato.rms.tools.database.migrator.tables.joins;

import com.evvato.rms.tools.database.migrator.entries.joins.TblDeviceParameterJoinEntry;
import com.evvato.rms.tools.database.migrator.tables.BaseTable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblDeviceParameterJoinTable extends BaseTable<TblDeviceParameterJoinEntry> {
    /**
     * The device name is aliased to deviceName because dp.* also brings a txtName column, so the
     * plain "txtName" lookup below reads the parameter's name. The WHERE on dp.txtName drops
     * devices with no matching parameter, whose joined columns would all be null.
     */
    private static final String SQL_STATEMENT =
            "SELECT md.txtName as deviceName, md.txtDPS, md.idRoomID, dp.* from tblMonitoredDevices md " +
                    "left join tblDeviceParameters dp on dp.idDeviceID=md.idDeviceID " +
                    "WHERE dp.txtName is not null ";

    private static final String SQL_ORDERBY = "order by dp.idDeviceId ";

    private Logger log = LoggerFactory.getLogger(this.getClass());

    public TblDeviceParameterJoinTable(Connection connection) {
        super(connection, SQL_STATEMENT, SQL_ORDERBY);
    }

    @Override
    protected TblDeviceParameterJoinEntry createEntry(ResultSet resultSet) {
        try {
            TblDeviceParameterJoinEntry entry = new TblDeviceParameterJoinEntry();
            entry.parameter.setbCanReset(resultSet.getBoolean("bCanReset"));
            entry.parameter.setbNotifyThresholdReturn(resultSet.getBoolean("bNotifyThresholdReturn"));
            entry.parameter.setbStockParameter(resultSet.getBoolean("bStockParameter"));
            entry.parameter.setbThresholdTriggered(resultSet.getBoolean("bThresholdTriggered"));
            entry.parameter.setbTrackChanges(resultSet.getBoolean("bTrackChanges"));
            entry.parameter.setDtLastReset(timestampToDate(resultSet.getTimestamp("dtLastReset")));
            entry.parameter.setIdDeviceID(resultSet.getInt("idDeviceID"));
            entry.parameter.setIdParameterID(resultSet.getInt("idParameterID"));
            entry.parameter.setIdParameterTypeID(resultSet.getInt("idParameterTypeID"));
            entry.parameter.setIdStatusTypeID(resultSet.getInt("idStatusTypeID"));
            entry.parameter.setIdTemplateIDIn(resultSet.getInt("idTemplateIDIn"));
            entry.parameter.setIdTemplateIDOut(resultSet.getInt("idTemplateIDOut"));
            entry.parameter.setIdThresholdCompareID(resultSet.getInt("idThresholdCompareID"));
            entry.parameter.setnMax(resultSet.getInt("nMax"));
            entry.parameter.setnMin(resultSet.getInt("nMin"));
            entry.parameter.setTxtEnum(resultSet.getString("txtEnum"));
            entry.parameter.setTxtName(resultSet.getString("txtName"));
            entry.parameter.setTxtResetValue(resultSet.getString("txtResetValue"));
            entry.parameter.setTxtThreshold(resultSet.getString("txtThreshold"));
            entry.parameter.setTxtUnits(resultSet.getString("txtUnits"));
            entry.parameter.setTxtValue(resultSet.getString("txtValue"));
            entry.parameter.setUtcLastUpdate(timestampToDate(resultSet.getTimestamp("utcLastUpdate")));
            entry.parameter.setAlertMacroAll(resultSet.getBoolean("AlertMacroAll"));
            entry.parameter.setAlertMacroID(resultSet.getInt("AlertMacroID"));
            entry.parameter.setAdviseMacroAll(resultSet.getBoolean("AdviseMacroAll"));
            entry.parameter.setAdviseMacroID(resultSet.getInt("AdviseMacroID"));
            // These three values come from the device side of the join, while every setter above
            // reads a parameter column.
            entry.setDeviceName(resultSet.getString("deviceName"));
            entry.setTxtDPS(resultSet.getString("txtDPS"));
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            return entry;
        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }
        return null;
    }
}
