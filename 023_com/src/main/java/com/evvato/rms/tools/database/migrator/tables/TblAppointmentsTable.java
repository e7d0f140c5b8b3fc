/*
 * Maps each tblAppointments row to a TblAppointmentsEntry. The GenericTable constructor turns the
 * table name into SELECT * FROM tblAppointments. BaseTable.getNextEntry runs that query on its
 * first call, advances the cursor and hands each positioned ResultSet to createEntry, which copies
 * every listed column into the entry. getEntries reuses the same createEntry, and getEntry uses it
 * with the key bound against idAppointmentID.
 */
package com.evvato.rms.tools.database.migrator.tables;

import com.evvato.rms.tools.database.migrator.entries.TblAppointmentsEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to all rows in the table named [tblAppointments].
 */
public class TblAppointmentsTable extends GenericTable<TblAppointmentsEntry, String> {

    //  Private Constants

    private static final String TABLE_NAME = "tblAppointments";
    /**
     * getEntry builds its WHERE clause from this name, and the name passes the word-character
     * check there, so single-appointment lookups work for this table.
     */
    private static final String TABLE_PRIMARY_KEY_NAME = "idAppointmentID";

    //  Private Members

    /**
     * Object instance for performing SLF4J logging.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    //  Constructors

    public TblAppointmentsTable(Connection connection) {

        // Only the table name and key column are passed on; no where clause is added, so the
        // cursor covers every appointment row.
        super(connection, TABLE_NAME, TABLE_PRIMARY_KEY_NAME);
    }

    //  Methods

    @Override
    protected TblAppointmentsEntry createEntry(ResultSet resultSet) {
        // Each column is read by its label, so every string below must match the column name
        // exactly as spelled in the table, including spellings such as bExtendedAppoinment,
        // Auxillary and nRecurringOccurances.
        TblAppointmentsEntry entry = null;

        try {
            entry = new TblAppointmentsEntry();

            // getBoolean returns false for SQL NULL, so an unset flag and an explicit false
            // produce the same entry.
            entry.setbAllDay(resultSet.getBoolean("bAllDay"));
            entry.setbExecutePresetManually(resultSet.getBoolean("bExecutePresetManually"));
            entry.setbExtendedAppoinment(resultSet.getBoolean("bExtendedAppoinment"));
            entry.setbManuallyEntered(resultSet.getBoolean("bManuallyEntered"));
            entry.setbOutdoorActivity(resultSet.getBoolean("bOutdoorActivity"));
            entry.setbRecurring(resultSet.getBoolean("bRecurring"));
            // Every dt and utc column goes through timestampToDate. For example, a NULL
            // dtRecurringEndTime gives a null from getTimestamp, and timestampToDate returns null,
            // so the entry field stays null.
            entry.setDtEndTime(timestampToDate(resultSet.getTimestamp("dtEndTime")));
            entry.setDtRecurringEndTime(timestampToDate(resultSet.getTimestamp("dtRecurringEndTime")));
            entry.setDtStartTime(timestampToDate(resultSet.getTimestamp("dtStartTime")));
            // getInt turns a NULL id into 0. For example, a NULL idParentAppointmentID reads as 0
            // and cannot be told apart from a stored 0.
            entry.setIdAppointmentID(resultSet.getInt("idAppointmentID"));
            entry.setIdParentAppointmentID(resultSet.getInt("idParentAppointmentID"));
            entry.setIdRecDayInclusive(resultSet.getInt("idRecDayInclusive"));
            entry.setIdRecDayIndex(resultSet.getInt("idRecDayIndex"));
            entry.setIdRecDaySelection(resultSet.getInt("idRecDaySelection"));
            entry.setIdRecurringEnd(resultSet.getInt("idRecurringEnd"));
            entry.setIdRecurringMode(resultSet.getInt("idRecurringMode"));
            entry.setIdRecurringType(resultSet.getInt("idRecurringType"));
            entry.setIdRoomID(resultSet.getInt("idRoomID"));
            entry.setIdSCHAppointmentID(resultSet.getInt("idSCHAppointmentID"));
            // String columns keep SQL NULL as null, unlike the int and boolean columns around
            // them.
            entry.setMemAttending(resultSet.getString("memAttending"));
            entry.setMemConnectLinxPreset(resultSet.getString("memConnectLinxPreset"));
            entry.setMemDetails(resultSet.getString("memDetails"));
            entry.setMemSCHAuxillary1(resultSet.getString("memSCHAuxillary1"));
            entry.setMemSCHAuxillary2(resultSet.getString("memSCHAuxillary2"));
            entry.setMemSCHAuxillary3(resultSet.getString("memSCHAuxillary3"));
            // The n columns are read as ints, so NULL counts and frequencies come through as 0.
            entry.setnDuration(resultSet.getInt("nDuration"));
            entry.setnRecDayFrequency(resultSet.getInt("nRecDayFrequency"));
            entry.setnRecDaysIncluded(resultSet.getInt("nRecDaysIncluded"));
            entry.setnRecDayValue(resultSet.getInt("nRecDayValue"));
            entry.setnRecMonthFrequency(resultSet.getInt("nRecMonthFrequency"));
            entry.setnRecMonthValue(resultSet.getInt("nRecMonthValue"));
            entry.setnRecurringOccurances(resultSet.getInt("nRecurringOccurances"));
            entry.setnRecWeekFrequency(resultSet.getInt("nRecWeekFrequency"));
            entry.setnSCHAuxillary1(resultSet.getInt("nSCHAuxillary1"));
            entry.setnSCHAuxillary2(resultSet.getInt("nSCHAuxillary2"));
            entry.setnSCHAuxillary3(resultSet.getInt("nSCHAuxillary3"));
            entry.setnSCHAuxillary4(resultSet.getInt("nSCHAuxillary4"));
            entry.setnSCHAuxillary5(resultSet.getInt("nSCHAuxillary5"));
            entry.setTxtG3WelcomeImage(resultSet.getString("txtG3WelcomeImage"));
            entry.setTxtLocation(resultSet.getString("txtLocation"));
            entry.setTxtOrganizerAddress(resultSet.getString("txtOrganizerAddress"));
            entry.setTxtOrganizerName(resultSet.getString("txtOrganizerName"));
            entry.setTxtPassword(resultSet.getString("txtPassword"));
            entry.setTxtRecurringPattern(resultSet.getString("txtRecurringPattern"));
            entry.setTxtSCHAuxillary1(resultSet.getString("txtSCHAuxillary1"));
            entry.setTxtSCHAuxillary2(resultSet.getString("txtSCHAuxillary2"));
            entry.setTxtSCHAuxillary3(resultSet.getString("txtSCHAuxillary3"));
            entry.setTxtSCHAuxillary4(resultSet.getString("txtSCHAuxillary4"));
            entry.setTxtSCHAuxillary5(resultSet.getString("txtSCHAuxillary5"));
            entry.setTxtSubject(resultSet.getString("txtSubject"));
            entry.setTxtWelcomeImage(resultSet.getString("txtWelcomeImage"));
            entry.setTxtWelcomeMessage1(resultSet.getString("txtWelcomeMessage1"));
            entry.setTxtWelcomeMessage2(resultSet.getString("txtWelcomeMessage2"));
            entry.setTxtWelcomeMessage3(resultSet.getString("txtWelcomeMessage3"));
            entry.setTxtWelcomeMessage4(resultSet.getString("txtWelcomeMessage4"));
            entry.setTxtWelcomeMessage5(resultSet.getString("txtWelcomeMessage5"));
            // The utc timestamps follow the same rule as the dt ones: each keeps its millisecond
            // value, and NULL stays null.
            entry.setUtcCreated(timestampToDate(resultSet.getTimestamp("utcCreated")));
            entry.setUtcEndTime(timestampToDate(resultSet.getTimestamp("utcEndTime")));
            entry.setUtcLastTroll(timestampToDate(resultSet.getTimestamp("utcLastTroll")));
            entry.setUtcModified(timestampToDate(resultSet.getTimestamp("utcModified")));
            entry.setUtcStartTime(timestampToDate(resultSet.getTimestamp("utcStartTime")));
            // These trailing columns are read like the others. A table that lacks any of them
            // throws SQLException, and the whole row is then lost.
            entry.setIdApptType(resultSet.getInt("idApptType"));
            entry.setTxtOrganizerUsername(resultSet.getString("txtOrganizerUsername"));
            entry.setIdUserID(resultSet.getInt("idUserID"));
            entry.setbDisabled(resultSet.getBoolean("bDisabled"));
            entry.setIdMacroID(resultSet.getInt("idMacroID"));
            entry.setbNotifyNetLinx(resultSet.getBoolean("bNotifyNetLinx"));
        }
        catch (SQLException e) {
            // A failure on any single column discards the whole entry. getNextEntry then returns
            // null as if no rows were left, while getEntries adds a null element.
            log.error("SQLException: {}", e.getMessage(), e);
            entry = null;
        }

        return entry;
    }
}
