/*
 * Gives users their roles: each legacy user-to-group row adds one role to one user. Both legacy
 * ids are translated through the ObjectMap entries under USER_ID_MAP_KEY and ROLE_ID_MAP_KEY, so
 * the migrations that fill those keys must run before this one. A user listed in several rows is
 * saved once per row, gaining one role each time.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblUserGroupMapEntry;
import com.evvato.rms.tools.database.migrator.tables.TblUserGroupMapTable;

import java.sql.Connection;
import java.util.Date;

public class TblUserGroupMapMigrator extends BaseMigrator {
	private UserDao userDao;
	private RoleDao roleDao;

	public TblUserGroupMapMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, UserDao userDao, RoleDao roleDao) {
		super(connection, objectMap, statusMonitor);
		this.userDao = userDao;
		this.roleDao = roleDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating User Group Map... ");
		TblUserGroupMapTable userGroupMapTable = new TblUserGroupMapTable(connection);
		TblUserGroupMapEntry userGroupMapEntry = userGroupMapTable.getNextEntry();
		while (userGroupMapEntry != null) {
			
			Long newUserId = objectMap.get("USER_ID_MAP_KEY", userGroupMapEntry.getUserID());
			User user = userDao.getById(newUserId);
			
			Long newRoleId = objectMap.get("ROLE_ID_MAP_KEY", userGroupMapEntry.getUserGroupID());
			Role role = roleDao.getById(newRoleId);
			
			// The user is loaded again for each row and saved right after the role is added.
			user.addRole(role);
			userDao.makePersistent(user);
			
			userGroupMapEntry = userGroupMapTable.getNextEntry();
			this.cleanupCache(userDao);
		}
		statusMonitor.updateProgressStop("Done!");
	}

}
