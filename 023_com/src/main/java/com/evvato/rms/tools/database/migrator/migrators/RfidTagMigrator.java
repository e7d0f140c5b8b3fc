/*
 * Copies legacy RFID tag rows into RfidTag records and links each tag to the asset and location
 * found through the shared ObjectMap. ASSET_ID_MAP_KEY and LOCATION_ID_MAP_KEY entries must be in
 * the map before migrate runs. Every row is persisted; when a mapping is missing, that link on the
 * tag is simply left unset.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.RfidTagEntry;
import com.evvato.rms.tools.database.migrator.tables.RfidTagTable;

import java.sql.Connection;
import java.util.Date;

public class RfidTagMigrator extends BaseMigrator {

	private RfidTagDao rfidTagDao;
	private AssetDao assetDao;
	private LocationDao locationDao;

	public RfidTagMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, RfidTagDao rfidTagDao, AssetDao assetDao, LocationDao locationDao) {
		super(connection, objectMap, statusMonitor);
		this.rfidTagDao = rfidTagDao;
		this.assetDao = assetDao;
		this.locationDao = locationDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart((new Date()).toString() + " - Migrating RFID Tags... ");

		RfidTagTable rfidTagTable = new RfidTagTable(connection);
		RfidTagEntry entry = rfidTagTable.getNextEntry();

		while (entry != null) {

			// The location is looked up by the row's location column, unlike the reader migration,
			// which uses a room id.
			Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", entry.getLocation());
			Long assetId = objectMap.get("ASSET_ID_MAP_KEY", entry.getIdDeviceID());

			RfidTag tag = new RfidTag();

			if (assetId != null) {
				Asset asset = assetDao.findById(assetId, false);
				tag.setAsset(asset);
			}

			tag.setTagId(entry.getTagID());
			tag.setAutoRelocate(entry.getRelocatable());
			tag.setEnabled(entry.getEnabled());
			tag.setTagName(entry.getTagName());
			tag.setTagInfo(entry.getTagInfo());

			if (locationId != null) {
				Location l = locationDao.findById(locationId, false);
				tag.setLocation(l);
			}

			// The tag is saved even when neither the asset nor the location was resolved.
			rfidTagDao.makePersistent(tag);
			entry = rfidTagTable.getNextEntry();

			// The DAO cache is cleaned once per row, after the save.
			cleanupCache(rfidTagDao);

		}

		statusMonitor.updateProgressStop("Done!");
	}
}
