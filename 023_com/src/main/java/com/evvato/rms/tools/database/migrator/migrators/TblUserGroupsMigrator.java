/*
 * Copies each source user group into a Role and records the source group id against the new role
 * id under "ROLE_ID_MAP_KEY", which the permission migrator later reads. A group named exactly
 * "Admin" is not copied; its id is mapped to the existing Admin role instead.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblUserGroupsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblUserGroupsTable;

import java.sql.Connection;
import java.util.Date;

public class TblUserGroupsMigrator extends BaseMigrator
{
    private RoleDao roleDao;
    
    public TblUserGroupsMigrator(Connection connection, ObjectMap objectMap, 
            ProgressMonitor statusMonitor, RoleDao roleDao)
    {
        super(connection, objectMap, statusMonitor);
        this.roleDao = roleDao;
    }
    
    @Override
    public void migrate()
    {
        statusMonitor.updateProgressStart(new Date().toString() + " - Migrating User Groups... ");
        
        TblUserGroupsTable userGroupsTable = new TblUserGroupsTable(connection);
        
        TblUserGroupsEntry entry = userGroupsTable.getNextEntry();
        
        while(entry != null)
        {   
            Role role = null;
            
            // The comparison is case-sensitive, so "admin" would still create a new role.
            if("Admin".equals(entry.getUserGroupName()))
            {
                role = roleDao.findByRoleName("Admin");
            }
            else
            {
                role = createRole(entry);
                
                role = roleDao.makePersistent(role);
            }

            objectMap.put("ROLE_ID_MAP_KEY", entry.getUserGroupID(), role.getId());
            
            entry = userGroupsTable.getNextEntry();
            
            // The cache is cleared after each row, once the role id has been stored in the map.
            this.cleanupCache(roleDao);
        }
        
        statusMonitor.updateProgressStop("Done!");
    }
    
    /**
     * Builds a non-admin, non-guest role with no location scope. Location scope is set later by
     * the permission migrator.
     */
    private Role createRole(TblUserGroupsEntry userGroupsEntry)
    {
        if(userGroupsEntry == null)
        {
            return null;
        }

        Role role = new Role();
        
        role.setAdmin(false);
        role.setGuest(false);
        role.setAllLocations(false);
        role.setDescription(userGroupsEntry.getDescription());
        role.setName(userGroupsEntry.getUserGroupName());
        
        return role;
    }
}
