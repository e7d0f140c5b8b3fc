/*
 * Reads the recorded values of one device parameter in time order. Each row is mapped into an
 * entry with its parameter id, room id, change figures, value text and timestamp. The parameter id
 * given to the constructor narrows the query, and createEntry converts each row.
 */
package com.evvato.rms.tools.database.migrator.tables.joins;

import com.evvato.rms.tools.database.migrator.entries.joins.TblDeviceParameterValuesJoinEntry;
import com.evvato.rms.tools.database.migrator.tables.BaseTable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblDeviceParameterValuesJoinTable extends BaseTable<TblDeviceParameterValuesJoinEntry> {
    private static final String SQL_STATEMENT =
            "SELECT dpv.idParameterID, dpv.idRoomID, dpv.nChange, dpv.txtChange, dpv.txtValue, dpv.utcDateTime FROM tblDeviceParameterValues dpv ";

    private static final String SQL_ORDERBY = "order by dpv.utcDateTime ";

    private Logger log = LoggerFactory.getLogger(this.getClass());

    public TblDeviceParameterValuesJoinTable(Connection connection, String parameterId) {
        // The id is appended as literal text, so a parameterId of "42" gives "... FROM
        // tblDeviceParameterValues dpv  where dpv.idParameterId=42". The trailing space in
        // SQL_STATEMENT keeps the words apart.
        super(connection, SQL_STATEMENT + " where dpv.idParameterId=" + parameterId, SQL_ORDERBY);
    }

    @Override
    protected TblDeviceParameterValuesJoinEntry createEntry(ResultSet resultSet) {
        try {
            TblDeviceParameterValuesJoinEntry entry = new TblDeviceParameterValuesJoinEntry();
            entry.setIdParameterID(resultSet.getInt("idParameterID"));
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            entry.setnChange(resultSet.getInt("nChange"));
            entry.setTxtChange(resultSet.getString("txtChange"));
            entry.setTxtValue(resultSet.getString("txtValue"));
            entry.setUtcDateTime(timestampToDate(resultSet.getTimestamp("utcDateTime")));
            return entry;
        } catch (SQLException e) {
            log.error("SQLException: {}", e.getMessage(), e);
        }
        return null;
    }
}
