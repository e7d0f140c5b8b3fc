/*
 * Copies legacy RFID reader rows into new RfidReader records, each attached to a client gateway of
 * the location mapped from the row's room id. migrate reads rows one at a time from
 * RfidReaderTable and resolves the location through the shared ObjectMap, so LOCATION_ID_MAP_KEY
 * entries must already be in the map before it runs. A row whose room has no mapped location, or
 * whose location has no gateway, produces no record and no log line.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.RfidReaderEntry;
import com.evvato.rms.tools.database.migrator.tables.RfidReaderTable;

import java.sql.Connection;
import java.util.Date;

public class RfidReaderMigrator extends BaseMigrator {

	private RfidReaderDao rfidReaderDao;
	private LocationDao locationDao;

	public RfidReaderMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, RfidReaderDao rfidReaderDao, LocationDao locationDao) {
		super(connection, objectMap, statusMonitor);
		this.rfidReaderDao = rfidReaderDao;
		this.locationDao = locationDao;
	}

	@Override
	public void migrate() {

		statusMonitor.updateProgressStart((new Date()).toString() + " - Migrating RFID Readers... ");

		RfidReaderTable rfidReaderTable = new RfidReaderTable(connection);

		RfidReaderEntry entry = rfidReaderTable.getNextEntry();
		while (entry != null) {

			Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", entry.getIdRoomID());
			Location location = locationId != null ? locationDao.getById(locationId) : null;

			RfidReader reader = new RfidReader();

			ClientGateway cg = null;
			if (location != null && location.getClientGateways().size() > 0) {
				// toArray()[0] takes whichever gateway comes first in the iteration order of the
				// collection that getClientGateways returns.
				cg = (ClientGateway) location.getClientGateways().toArray()[0];
			}

			if (cg != null) {

				reader.setClientGateway(cg);
				// Only the gateway and address are copied; no other reader field is set from the
				// row.
				reader.setRfidReaderAddress(entry.getReaderAddress());
				rfidReaderDao.makePersistent(reader);
			}
			entry = rfidReaderTable.getNextEntry();

			// The cache is cleaned after every row, including rows that were skipped.
			cleanupCache(rfidReaderDao);
		}

		statusMonitor.updateProgressStop("Done!");

	}
}
