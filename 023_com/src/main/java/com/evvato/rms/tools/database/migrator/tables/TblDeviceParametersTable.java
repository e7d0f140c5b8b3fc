/*
 * Turns rows of the tblDeviceParameters table into TblDeviceParametersEntry objects for the
 * migrator. The constructor passes the connection, the table name and the key column idParameterID
 * up to GenericTable. The createEntry override copies one result-set row into a new entry, column
 * by column, and needs nothing else from the class except its logger.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblDeviceParametersEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblDeviceParametersTable extends GenericTable<TblDeviceParametersEntry, String> {

    private static final String TABLE_NAME = "tblDeviceParameters";
    private static final String TABLE_PRIMARY_KEY_NAME = "idParameterID";

    /**
     * The logger is created per instance from the runtime class, so its messages carry the
     * concrete table class name.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    public TblDeviceParametersTable(final Connection connection) {
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    /**
     * Reads every named column from the result set's current row. SQL NULL in an int or boolean
     * column comes back from getInt or getBoolean as 0 or false, so NULL can't be told apart from
     * a real zero or false, while string columns keep null. An SQLException, such as one from a
     * column label that isn't in the result, is logged with its stack trace and the method then
     * returns null instead of throwing, so callers must expect a null entry.
     */
    @Override
    protected TblDeviceParametersEntry createEntry(ResultSet resultSet) {
        try {
            TblDeviceParametersEntry tblDeviceParametersEntry = new TblDeviceParametersEntry();

            tblDeviceParametersEntry.setbCanReset(resultSet.getBoolean("bCanReset"));
            tblDeviceParametersEntry.setbNotifyThresholdReturn(resultSet.getBoolean("bNotifyThresholdReturn"));
            tblDeviceParametersEntry.setbStockParameter(resultSet.getBoolean("bStockParameter"));
            tblDeviceParametersEntry.setbThresholdTriggered(resultSet.getBoolean("bThresholdTriggered"));
            tblDeviceParametersEntry.setbTrackChanges(resultSet.getBoolean("bTrackChanges"));
            // The raw Timestamp is converted through the inherited timestampToDate helper before
            // the entry stores it, and the same conversion is used for utcLastUpdate below.
            tblDeviceParametersEntry.setDtLastReset(timestampToDate(resultSet.getTimestamp("dtLastReset")));
            tblDeviceParametersEntry.setIdDeviceID(resultSet.getInt("idDeviceID"));
            tblDeviceParametersEntry.setIdParameterID(resultSet.getInt("idParameterID"));
            tblDeviceParametersEntry.setIdParameterTypeID(resultSet.getInt("idParameterTypeID"));
            tblDeviceParametersEntry.setIdStatusTypeID(resultSet.getInt("idStatusTypeID"));
            tblDeviceParametersEntry.setIdTemplateIDIn(resultSet.getInt("idTemplateIDIn"));
            tblDeviceParametersEntry.setIdTemplateIDOut(resultSet.getInt("idTemplateIDOut"));
            tblDeviceParametersEntry.setIdThresholdCompareID(resultSet.getInt("idThresholdCompareID"));
            // The nMax and nMin bounds are read as plain ints, so a NULL bound becomes 0.
            tblDeviceParametersEntry.setnMax(resultSet.getInt("nMax"));
            tblDeviceParametersEntry.setnMin(resultSet.getInt("nMin"));
            tblDeviceParametersEntry.setTxtEnum(resultSet.getString("txtEnum"));
            tblDeviceParametersEntry.setTxtName(resultSet.getString("txtName"));
            tblDeviceParametersEntry.setTxtResetValue(resultSet.getString("txtResetValue"));
            tblDeviceParametersEntry.setTxtThreshold(resultSet.getString("txtThreshold"));
            tblDeviceParametersEntry.setTxtUnits(resultSet.getString("txtUnits"));
            tblDeviceParametersEntry.setTxtValue(resultSet.getString("txtValue"));
            tblDeviceParametersEntry.setUtcLastUpdate(timestampToDate(resultSet.getTimestamp("utcLastUpdate")));
            // The macro columns carry no type prefix, unlike the rest, and each label must match
            // the source column exactly or the whole row fails and yields null.
            tblDeviceParametersEntry.setAlertMacroAll(resultSet.getBoolean("AlertMacroAll"));
            tblDeviceParametersEntry.setAlertMacroID(resultSet.getInt("AlertMacroID"));
      		tblDeviceParametersEntry.setAdviseMacroAll(resultSet.getBoolean("AdviseMacroAll"));
    		tblDeviceParametersEntry.setAdviseMacroID(resultSet.getInt("AdviseMacroID"));

            return tblDeviceParametersEntry;
        }
        catch (SQLException ex) {
            log.error("SQLException: " + ex.getMessage(), ex);
        }
        return null;
    }
}
