/*
 * Rebuilds the legacy group hierarchy as LocationGroup objects, using two passes over the groups
 * table. The first pass creates or reuses an in-memory group for each legacy id through
 * getLocationGroup, names it, and attaches it under the default group if it is a root or under its
 * parent otherwise. A parent may be created before its own row is read. The second pass reopens
 * the table, persists each group in row order and records the legacy-to-new id mapping under
 * LOCATION_GROUP_ID_MAP_KEY.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblGroupsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblGroupsTable;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TblGroupsMigrator extends BaseMigrator {

	private LocationGroupDao locationGroupDao;
	/**
	 * Maps legacy group ids to in-memory groups; it is filled by the first pass, read by the
	 * second, and emptied at the end.
	 */
	private Map<Integer, LocationGroup> locationGroups;

	public TblGroupsMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor,
			LocationGroupDao locationGroupDao) {

		super(connection, objectMap, statusMonitor);

		locationGroups = new HashMap<Integer, LocationGroup>();
		this.locationGroupDao = locationGroupDao;
	}

	@Override
	public void migrate() {

		statusMonitor.updateProgressStart((new Date()).toString() + " - Migrating Groups... ");

		TblGroupsTable groupsTable = new TblGroupsTable(connection);

		TblGroupsEntry entry = groupsTable.getNextEntry();

		// build the location group tree
		LocationGroup allLocationGroups = locationGroupDao.getById(LocationGroup.DEFAULT_GROUP_ID);
		while (entry != null) {

			LocationGroup locationGroup = getLocationGroup(entry.getIdGroupID());
			locationGroup.setName(entry.getTxtName());

			// A null parent id marks a top-level group, which goes under the default group.
			if (entry.getIdParentGroupID() == null) { // is root?

				allLocationGroups.addLocationGroup(locationGroup);

			} else {

				// A parent not yet seen is created here as a placeholder and receives its real
				// name when its own row arrives. A parent id that never appears as a row keeps the
				// name "temp-name" and is not visited by the second pass.
				LocationGroup parentLocationGroup = getLocationGroup(entry.getIdParentGroupID());
				parentLocationGroup.addLocationGroup(locationGroup);
			}

			entry = groupsTable.getNextEntry();
		}

		// second pass persists the groups built above
		groupsTable = new TblGroupsTable(connection);
		entry = groupsTable.getNextEntry();
		while (entry != null) {

			// Every id reached here was put into the map by the first pass, provided both passes
			// read the same rows.
			LocationGroup locationGroup = locationGroups.get(entry.getIdGroupID());

			locationGroup = locationGroupDao.makePersistent(locationGroup);

			objectMap.put("LOCATION_GROUP_ID_MAP_KEY", entry.getIdGroupID(), locationGroup.getId());

			entry = groupsTable.getNextEntry();
		}
		locationGroups.clear(); //reset map of all groups; all hibernate objects now exists in DB.
		
		// The cache is cleaned once after all groups are saved, not after each row.
		cleanupCache(locationGroupDao);

		statusMonitor.updateProgressStop("Done!");

	}

	/**
	 * Returns the same instance for repeated ids, so a group created as a parent and the group
	 * later named from its own row are one object.
	 */
	private LocationGroup getLocationGroup(Integer IdLocationGroupID) {
		LocationGroup locationGroup = locationGroups.get(IdLocationGroupID);
		if (locationGroup == null) {
			locationGroup = new LocationGroup();
			locationGroup.setName("temp-name");
			locationGroups.put(IdLocationGroupID, locationGroup);
		}
		
		return locationGroup;
	}
}
