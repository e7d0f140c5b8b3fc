/*
 * Copies location history into AssetLocationHistory records in two passes over the connection. The
 * first pass maps each source row's device and room ids through objectMap to already-migrated
 * asset and location ids; the second gives each asset returned by
 * AssetsNotInDeviceLocationHistoryTable one open-ended record. Rows with an unmapped id are logged
 * and skipped, so assets and locations must be migrated before this runs. After every row, saved
 * or skipped, cleanupCache counts it.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.DeviceLocationHistoryEntry;
import com.evvato.rms.tools.database.migrator.entries.joins.AssetsNotInDeviceLocationHistoryEntry;
import com.evvato.rms.tools.database.migrator.tables.DeviceLocationHistoryTable;
import com.evvato.rms.tools.database.migrator.tables.joins.AssetsNotInDeviceLocationHistoryTable;

import java.sql.Connection;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceLocationHistoryMigrator extends BaseMigrator {

	private AssetLocationHistoryDao assetLocationHistoryDao;
	private AssetDao assetDao;
	private LocationDao locationDao;
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public DeviceLocationHistoryMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor,
									AssetLocationHistoryDao assetLocationHistoryDao, AssetDao assetDao, LocationDao locationDao) {
		super(connection, objectMap, statusMonitor);
		
		this.assetLocationHistoryDao = assetLocationHistoryDao;
		this.locationDao = locationDao;
		this.assetDao = assetDao;
	}
	
	@Override
	public void migrate() {
		
		// getNextEntry yields null after the last row, which ends the loop; the first read happens
		// before the loop, so an empty table saves nothing.
		DeviceLocationHistoryTable locationHistoryTable = new DeviceLocationHistoryTable(connection);
		DeviceLocationHistoryEntry locationHistoryEntry = locationHistoryTable.getNextEntry();

		while (locationHistoryEntry != null) {

			// A null from either lookup means that source id has no migrated counterpart.
			Long assetId = objectMap.get("ASSET_ID_MAP_KEY", locationHistoryEntry.getIdDeviceID());
			Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", locationHistoryEntry.getIdRoomID());

			if (assetId != null && locationId != null) {
				
				AssetLocationHistory assetLocationHistory = new AssetLocationHistory();
				
				assetLocationHistory.setAsset(assetDao.findById(assetId, true));
				assetLocationHistory.setLocation(locationDao.findById(locationId, true));
				// Times and the auto-relocation flag are copied unchanged from the source row.
				assetLocationHistory.setTimeIn(locationHistoryEntry.getTimeIn());
				assetLocationHistory.setTimeOut(locationHistoryEntry.getTimeOut());
				assetLocationHistory.setAutoRelocated(locationHistoryEntry.getRfidAutomatedRelocation());

				assetLocationHistoryDao.makePersistent(assetLocationHistory);
			} else {

				log.info("No Location or Asset found for DeviceLocationHistoryEntry, skipping migration: " + locationHistoryEntry);
			}

			locationHistoryEntry = locationHistoryTable.getNextEntry();
			
			// Runs after the next read, for saved and skipped rows alike; its counter is static in
			// BaseMigrator, so it is shared with every other migrator, and a flush and clear can
			// fall anywhere in this loop, on each call that pushes the count past 50.
			cleanupCache( assetLocationHistoryDao );
		}
		
		AssetsNotInDeviceLocationHistoryTable assetsNotInTable = new AssetsNotInDeviceLocationHistoryTable(connection);
		AssetsNotInDeviceLocationHistoryEntry entry = assetsNotInTable.getNextEntry();
		
		while( entry != null ) {

			Long assetId = objectMap.get("ASSET_ID_MAP_KEY", entry.getIdDeviceID());
			Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", entry.getIdRoomID());

			if (assetId != null && locationId != null) {
				
				AssetLocationHistory assetLocationHistory = new AssetLocationHistory();
				
				assetLocationHistory.setAsset(assetDao.findById(assetId, true));
				assetLocationHistory.setLocation(locationDao.findById(locationId, true));
				// Time in is the moment of migration, time out stays null and auto-relocation is
				// false, leaving the record open-ended.
				assetLocationHistory.setTimeIn(Calendar.getInstance().getTime());
				assetLocationHistory.setTimeOut(null);
				assetLocationHistory.setAutoRelocated(false);

				assetLocationHistoryDao.makePersistent(assetLocationHistory);
			} else {

				log.info("No Location or Asset found for AssetsNotInDeviceLocationHistoryEntry, skipping migration: " + entry);
			}

			entry = assetsNotInTable.getNextEntry();
			
			cleanupCache( assetLocationHistoryDao );
		}
	}
}
