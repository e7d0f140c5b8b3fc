/*
 * Turns each row of the source user-group permission table into a permission on the
 * already-migrated role, and for reporting and asset permissions also scopes that role to all
 * locations, single locations or location groups. The role id comes from the "ROLE_ID_MAP_KEY"
 * entries written by TblUserGroupsMigrator, so that migrator must run first. Once every row is
 * read, a second pass tidies each role's location scope: redundant groups or locations are
 * dropped, and roles flagged for all locations get the group with id 0.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.role.Permission;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblUserGroupPermissionMapEntry;
import com.evvato.rms.tools.database.migrator.tables.TblUserGroupPermissionMapTable;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblUserGroupPermissionMapMigrator extends BaseMigrator
{
	private RoleDao roleDao;
	private PermissionDao permissionDao;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	public TblUserGroupPermissionMapMigrator(Connection connection, ObjectMap objectMap, 
			ProgressMonitor statusMonitor, RoleDao roleDao, PermissionDao permissionDao,
			LocationDao locationDao, LocationGroupDao locationGroupDao)
	{
		super(connection, objectMap, statusMonitor);
		this.roleDao = roleDao;
		this.permissionDao = permissionDao;
		this.locationDao = locationDao;
		this.locationGroupDao = locationGroupDao;
	}

	/**
	 * Counts the locations in the set whose group id compares equal (==) to groupId.
	 */
	private int getLocationsInRoleCount(Long groupId, Set<Location> locations)
	{
		int locationCount = 0;
		
		for(Location location : locations)
		{
			if(location.getLocationGroup().getId() == groupId)
				++locationCount; 
		}
		
		return locationCount;
	}
	
	/**
	 * Settles overlap between one group on a role and the role's individual locations. Returns the
	 * group when it should be dropped, otherwise null. Example: a group of 5 locations with 2 of
	 * them on the role returns the group, so the role keeps the 2 locations. A group of 3 with all
	 * 3 on the role removes those 3 from the passed set and keeps the group. When the role has
	 * more matching locations than the group holds, no branch applies and null is returned.
	 */
	private LocationGroup resolveLocationGroupsAndLocationsConflicts(LocationGroup group, Set<Location> locations)
	{
		LocationGroup remove = null;
		
		int locationsInGroup = group.getLocations().size();
		
		int locationsInRole = getLocationsInRoleCount(group.getId(), locations);
		
		if(locationsInRole == 0)
		{
			remove = null;
		}
		else if(locationsInGroup > locationsInRole)
		{
			remove = group;
		}
		else if(locationsInGroup == locationsInRole)
		{
			// Matches are gathered first and removed afterwards, because removing from the set
			// while iterating it would throw ConcurrentModificationException.
			List<Location> locationsToRemove = new ArrayList<Location>(0);
			
			//remove all locations in group from role
			for(Location location : locations)
			{
				if(location.getLocationGroup().getId() == group.getId())
					locationsToRemove.add(location);
			}
			
			for(Location location : locationsToRemove)
			{
				locations.remove(location);
			}
			
			locationsToRemove.clear();
			locationsToRemove = null;
			
			remove = null;
		}
		
		return remove;
	}
	

	
	@Override
	public void migrate()
	{
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating User Group Permissions... ");
		
		// Looked up once before the loop and added in the final pass to every role that covers all
		// locations.
		LocationGroup allGroups = locationGroupDao.findById(new Long(0), false);
		
		TblUserGroupPermissionMapTable userGroupPermissionMapTable = new TblUserGroupPermissionMapTable(connection);
		
		TblUserGroupPermissionMapEntry entry = userGroupPermissionMapTable.getNextEntry();
		
		while(entry != null)
		{
			Long roleId = objectMap.get("ROLE_ID_MAP_KEY", entry.getUserGroupID());

			Role role = roleDao.getById(roleId);
			
			Permission permission = getPermission(entry.getUserGroupPermissionID());
			
			// getPermission returns null for codes outside 1 to 7, so those rows are skipped.
			if(permission != null)
			{
				role.addPermission(permission);
				
				boolean needRoleLocationsMapping = false;
				
				// These four permissions apply without a location scope. Only reporting and asset
				// permissions go on to makePersistent in this loop.
				if(permission.getKey().equalsIgnoreCase("MANAGE_USERS") 
				|| permission.getKey().equalsIgnoreCase("MANAGE_CONFIGURATION") 
				|| permission.getKey().equalsIgnoreCase("MANAGE_CLIENTS_AND_LOCATIONS") 
				|| permission.getKey().equalsIgnoreCase("MANAGE_CONTROL_MACROS"))
				{
					needRoleLocationsMapping = false;
				}
				else if(permission.getKey().equalsIgnoreCase("MANAGE_REPORTING"))
				{
					needRoleLocationsMapping = true;
					
					// Reporting access also grants viewing assets.
					Permission assetViewPermission = permissionDao.findByPermissionKey("VIEW_ASSETS");
					
					role.addPermission(assetViewPermission);
				}
				else if(permission.getKey().equalsIgnoreCase("MANAGE_ASSETS"))
				{
					needRoleLocationsMapping = true;
				}

				if(needRoleLocationsMapping)
				{
					switch(entry.getObjectType())
					{
						case 0: //Global
							// A global row sets all-locations only while the role has no groups or
							// locations yet. A later location or group row clears the flag again.
							if(!role.isAllLocations() && role.getLocationGroups().size() == 0 && role.getLocations().size() == 0)
								role.setAllLocations(true);
							break;
						case 1: //Location
							Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", entry.getObjectID());
							Location location = null;
							
							if(locationId != null)
							{
								location = locationDao.getById(locationId);
							}
							
							if(location != null)
							{
								if(role.isAllLocations())
									role.setAllLocations(false);
								
								role.addLocation(location);
							}
							break;
						case 2: //Location Group
							Long locationGroupId = objectMap.get("LOCATION_GROUP_ID_MAP_KEY", entry.getObjectID());
							
							// A missing mapping, or the value 900000, is treated as the default
							// group, which is never added to the role.
							if(locationGroupId == null || locationGroupId == 900000 )
								locationGroupId = LocationGroup.DEFAULT_GROUP_ID;
							
							if(locationGroupId != LocationGroup.DEFAULT_GROUP_ID)
							{
								if(role.isAllLocations())
									role.setAllLocations(false);
								
								LocationGroup locationGroup = locationGroupDao.findById(locationGroupId, false);
								
								if(locationGroup != null)
								{
									role.addLocationGroup(locationGroup);
								}
							}
							
							break;
					}
					
					roleDao.makePersistent(role);
				}
			}
			
			entry = userGroupPermissionMapTable.getNextEntry();
		}

		log.info("done processing role permissions, now resolving conflicts");
		
		// Reused for each role, so it is cleared before that role's groups are collected.
		List<LocationGroup> removeGroups = new ArrayList<LocationGroup>(0);
		
		List<Role> roles = roleDao.findAll();

		for(Role role : roles)
		{
			if(!role.isAllLocations())
			{
				removeGroups.clear();
				
				for(LocationGroup group : role.getLocationGroups())
				{
					LocationGroup remove = resolveLocationGroupsAndLocationsConflicts(group, role.getLocations());
				
					if(remove != null)
						removeGroups.add(remove);
				}
				
				for(LocationGroup remove : removeGroups)
				{
					// Removes the group and then each ancestor that has a parent of its own. The
					// topmost group in the chain stays on the role.
					while(remove.getParentGroup() != null)
					{
						role.getLocationGroups().remove(remove);
						
						remove = remove.getParentGroup();
					}
				}
			}
			else if(role.isAllLocations())
			{
				role.addLocationGroup(allGroups);
			}
		}
		
		this.cleanupCache(roleDao);
		
		statusMonitor.updateProgressStop("Done!");
	}
	
	/**
	 * Maps the source permission code to a permission key. Codes 6 and 7 both give MANAGE_ASSETS,
	 * and any other code gives null.
	 */
	private Permission getPermission(Integer permissionType)
	{
		Permission permission = null;
		
		switch(permissionType)
		{
			case 1:
				permission = permissionDao.findByPermissionKey("MANAGE_USERS");
				break;
			case 2:
				permission = permissionDao.findByPermissionKey("MANAGE_CONFIGURATION");
				break;
			case 3:
				permission = permissionDao.findByPermissionKey("MANAGE_CLIENTS_AND_LOCATIONS");
				break;
			case 4:
				permission = permissionDao.findByPermissionKey("MANAGE_REPORTING");
				break;
			case 5:
				permission = permissionDao.findByPermissionKey("MANAGE_CONTROL_MACROS");
				break;
			case 6:
				permission = permissionDao.findByPermissionKey("MANAGE_ASSETS");
				break;
			case 7:
				permission = permissionDao.findByPermissionKey("MANAGE_ASSETS");
				break;
		}
		
		return permission;
	}
}
