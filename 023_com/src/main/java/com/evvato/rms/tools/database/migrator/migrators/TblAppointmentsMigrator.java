/*
 * Reads every row of the legacy appointments table between a start message and a stop message on
 * the progress monitor. Each row is fetched and then discarded, so the run creates no records and
 * adds no ObjectMap entries.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblAppointmentsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblAppointmentsTable;

import java.sql.Connection;
import java.util.Date;

public class TblAppointmentsMigrator extends BaseMigrator {

	public TblAppointmentsMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor) {
		super(connection, objectMap, statusMonitor);
	}

	@Override
	public void migrate() {

		statusMonitor.updateProgressStart((new Date()).toString() + " - Migrating Appointments... ");

		TblAppointmentsTable appointmentsTable = new TblAppointmentsTable(connection);

		TblAppointmentsEntry entry = appointmentsTable.getNextEntry();
		// The loop ends when getNextEntry returns null; an empty table goes straight to "Done!".
		while (entry != null) {

			entry = appointmentsTable.getNextEntry();
		}

		statusMonitor.updateProgressStop("Done!");
	}
}
