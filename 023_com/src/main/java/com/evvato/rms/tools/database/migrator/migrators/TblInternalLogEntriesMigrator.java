/*
 * Reads the legacy log rows one at a time and turns each into a new InternalLog, which is
 * persisted before the next row is read. The room and device ids of each row are translated
 * through the shared ObjectMap into new location and asset ids. Rooms and devices therefore have
 * to be migrated first for those links to be set; a row without a mapping is saved without the
 * link. The admin user is fetched once up front and used as the author of each annotation.
 * Progress goes through the ProgressMonitor inherited from BaseMigrator.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.logging.InternalLogAnnotation;
import com.evvato.rms.model.user.User;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblInternalLogEntriesEntry;
import com.evvato.rms.tools.database.migrator.tables.TblInternalLogEntriesTable;

import java.sql.Connection;
import java.util.Date;

/**
 * Creates one InternalLog per legacy log row, linked to the migrated location and asset; a row's
 * annotation is kept as an annotation by the admin user.
 */
public class TblInternalLogEntriesMigrator extends BaseMigrator {

	private InternalLogDao internalLogDao;
	private AssetDao assetDao;
	private LocationDao locationDao;
	private StatusTypeDao statusTypeDao;
	private UserDao userDao;

	public TblInternalLogEntriesMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor,
			InternalLogDao internalLogDao, AssetDao assetDao, AssetParameterDao assetParameterDao, LocationDao locationDao,
			StatusTypeDao statusTypeDao, UserDao userDao) {
		super(connection, objectMap, statusMonitor);
		this.internalLogDao = internalLogDao;
		this.assetDao = assetDao;
		this.locationDao = locationDao;
		this.statusTypeDao = statusTypeDao;
		this.userDao = userDao;
	}

	@Override
	public void migrate() {
		// The start message is prefixed with the current date and time, as rendered by
		// Date.toString.
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Internal Log Entries... ");

		// Looked up once before the loop, and the same object is then set as the user of every
		// annotation created below.
		User admin = userDao.findByUserName(User.ADMIN_USERNAME);
		TblInternalLogEntriesTable table = new TblInternalLogEntriesTable(connection);
		// getNextEntry returns null once the rows run out, which ends the loop. Each following row
		// is fetched at the bottom of the loop body.
		TblInternalLogEntriesEntry entry = table.getNextEntry();
		while (entry != null) {
			InternalLog internalLog = new InternalLog();
			internalLog.setTimestamp(entry.getUtcDateTime());
			// Translates the old room id into the new location id. A null result means the room
			// has no mapping, and the log is then saved with no location.
			Long locationId = objectMap.get(ObjectMap.LOCATION_ID_MAP_KEY, entry.getIdRoomID());
			if (locationId != null) {
				internalLog.setLocation(locationDao.getById(locationId));
			}
			// Same lookup pattern for the device: a missing mapping leaves the asset unset instead
			// of failing.
			Long assetId = objectMap.get(ObjectMap.ASSET_ID_MAP_KEY, entry.getIdDeviceID());
			if (assetId != null) {
				internalLog.setAsset(assetDao.getById(assetId));
			}
			// Long.valueOf unboxes the Integer status type id and widens it to long. A row with a
			// null status type therefore throws NullPointerException here, and the whole migration
			// stops.
			internalLog.setStatusType(statusTypeDao.findById(Long.valueOf(entry.getIdStatusTypeID()), false));
			internalLog.setMessage(entry.getMemText());
			internalLog.setParameterValue(entry.getTxtValue());
			// An annotation is added only when the text is non-null and non-empty. It reuses the
			// row's timestamp, so the log and its annotation carry the same time.
			if (entry.getMemAnnotation() != null && !entry.getMemAnnotation().isEmpty()) {
				InternalLogAnnotation annotation = new InternalLogAnnotation();
				annotation.setTimestamp(entry.getUtcDateTime());
				annotation.setAnnotation(entry.getMemAnnotation());
				annotation.setUser(admin);
				internalLog.addInternalLogAnnotation(annotation);
			}
			internalLogDao.makePersistent(internalLog);

			entry = table.getNextEntry();
			// Runs once per row, after that row has been persisted and the next row fetched.
			this.cleanupCache(internalLogDao);
		}
		this.statusMonitor.updateProgressStop("Done!");
	}
}
