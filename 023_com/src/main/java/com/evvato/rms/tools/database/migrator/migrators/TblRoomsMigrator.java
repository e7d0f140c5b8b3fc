/*
 * Builds a new Location for each legacy room row, puts it in a location group, and gives it a
 * prestige and, where possible, a client gateway. It then saves the location and records the room
 * id to location id pair under LOCATION_ID_MAP_KEY. The group, prestige and gateway are found by
 * translating legacy ids through the shared ObjectMap. The migrators that fill those keys, such as
 * the prestige levels migrator, must run first or the links fall back or are dropped.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.location.PrestigeDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.location.Prestige;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblRoomsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblRoomsTable;

import java.sql.Connection;
import java.util.Date;

public class TblRoomsMigrator extends BaseMigrator {
	private LocationGroupDao locationGroupDao;
	private LocationDao locationDao;
	private PrestigeDao prestigeDao;
	private ClientGatewayDao clientGatewayDao;
	
	public TblRoomsMigrator(Connection newDbConnection, ObjectMap objectMap, ProgressMonitor statusMonitor, LocationDao locationDao, LocationGroupDao locationGroupDao, PrestigeDao prestigeDao, ClientGatewayDao clientGatewayDao) {
		super(newDbConnection, objectMap, statusMonitor);
		this.locationDao = locationDao;
		this.locationGroupDao = locationGroupDao;
		this.prestigeDao = prestigeDao;
		this.clientGatewayDao = clientGatewayDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Rooms... ");
		TblRoomsTable roomsTable = new TblRoomsTable(this.connection);
		TblRoomsEntry roomEntry = roomsTable.getNextEntry();
		while (roomEntry != null) {
			Location location = new Location();
			Long locationGroupId = this.objectMap.get("LOCATION_GROUP_ID_MAP_KEY", roomEntry.getIdGroupID());
			// A room whose group was never mapped is placed in LocationGroup.DEFAULT_GROUP_ID
			// instead.
			if (locationGroupId == null) {
				locationGroupId = LocationGroup.DEFAULT_GROUP_ID;
			}
			
			LocationGroup locationGroup = locationGroupDao.getById(locationGroupId);
			location.setName(roomEntry.getTxtName());
			location.setPhoneNumber(roomEntry.getPhoneNumber());
			location.setMapUrl(roomEntry.getTxtMapURL());
			location.setOccupancy(roomEntry.getnNumberOfSeats());
			location.setOwner(roomEntry.getOwner());
			location.setDescription(roomEntry.getLocation());
						
			Long prestigeId = this.objectMap.get("PRESTIGE_ID_MAP_KEY", roomEntry.getIdRoomPrestigeID());
			// An unmapped prestige falls back to prestige id 1, so every location gets a prestige.
			if (prestigeId == null) {
				prestigeId = Long.valueOf(1l);
			}
			Prestige prestige = prestigeDao.getById(prestigeId);
			location.setPrestige(prestige);
			
			// A gateway is linked only when the NetLinx id is non-null, non-empty and found in the
			// map. Otherwise the location is saved with no gateway.
			if (roomEntry.getIdNetLinxID() != null && ! roomEntry.getIdNetLinxID().equals("")) {
				Long clientGatewayId = objectMap.get("CLIENT_GATEWAY_ID_MAP_KEY", roomEntry.getIdNetLinxID());
				if (clientGatewayId != null) {
					ClientGateway clientGateway = clientGatewayDao.getById(clientGatewayId);
					location.addClientGateway(clientGateway);
				}
			}
			
			location.setLicenseInformation(1);
			
			// The location joins its group before it is saved, so the group link is already set
			// when makePersistent runs.
			locationGroup.addLocation(location);
			
			location = locationDao.makePersistent(location);
			// The id comes from the object that makePersistent returns, which carries the assigned
			// id.
			this.objectMap.put("LOCATION_ID_MAP_KEY", roomEntry.getIdRoomID(), location.getId());
			
			roomEntry = roomsTable.getNextEntry();
			cleanupCache(locationDao);
		}
		this.statusMonitor.updateProgressStop("Done!");
	}
}
