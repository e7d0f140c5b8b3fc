/*
 * Turns each legacy notification row into a new NotificationRule with a fixed name, its enabled
 * flag, status types, a location scope and optional recipients. Legacy location group, room, user
 * group and user ids are translated through ObjectMap entries under LOCATION_GROUP_ID_MAP_KEY,
 * LOCATION_ID_MAP_KEY, ROLE_ID_MAP_KEY and USER_ID_MAP_KEY, so those entries must be in the map
 * before this runs. Status type ids are used directly without mapping. Each rule is persisted, and
 * the cache is cleaned once per row.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationRuleDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblNotificationsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblNotificationsTable;

import java.sql.Connection;
import java.util.Date;

public class TblNotificationsMigrator extends BaseMigrator {

  private NotificationRuleDao notificationRuleDao;
  private StatusTypeDao statusTypeDao;
  private LocationGroupDao locationGroupDao;
  private LocationDao locationDao;
  private UserDao userDao;
  private RoleDao roleDao;

  public TblNotificationsMigrator(Connection internalConnection, ObjectMap objectMap, ProgressMonitor statusMonitor,
    NotificationRuleDao notificationRuleDao, StatusTypeDao statusTypeDao, LocationGroupDao locationGroupDao,
    LocationDao locationDao, UserDao userDao, RoleDao roleDao) {
    super(internalConnection, objectMap, statusMonitor);
    this.notificationRuleDao = notificationRuleDao;
    this.statusTypeDao = statusTypeDao;
    this.locationGroupDao = locationGroupDao;
    this.locationDao = locationDao;
    this.userDao = userDao;
    this.roleDao = roleDao;
  }

  @Override
  public void migrate() {

    statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Notifications... ");

    TblNotificationsTable notificationsTable = new TblNotificationsTable(connection);
    TblNotificationsEntry tblNotificationsEntry = notificationsTable.getNextEntry();

    while (tblNotificationsEntry != null) {

      NotificationRule notificationRule = new NotificationRule();

      notificationRule.setEnabled(tblNotificationsEntry.getbEnabled());

      notificationRule.setName("RMS 3.1 Notification Rule");

      // A status type id of 0 means all status types; any other value adds the one status type
      // with that same id.
      if (tblNotificationsEntry.getIdStatusTypeID() == 0) {
        notificationRule.setAllStatusTypes(true);
      }
      else {
        notificationRule.addStatusType(statusTypeDao.findById(new Long(tblNotificationsEntry.getIdStatusTypeID()), false));
      }

      // The scope uses one id only: a non-zero group id wins over the room id, so group 4 with
      // room 9 gives only the group, and when both are 0 the rule falls back to the default
      // location group.
      if (tblNotificationsEntry.getIdGroupID() != 0) {
        Long locationGroupId = objectMap.get("LOCATION_GROUP_ID_MAP_KEY", tblNotificationsEntry.getIdGroupID());
        notificationRule.addLocationGroup(locationGroupDao.findById(locationGroupId, false));
      }
      else if (tblNotificationsEntry.getIdRoomID() != 0) {
        Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", tblNotificationsEntry.getIdRoomID());
        notificationRule.addLocation(locationDao.findById(locationId, false));
      }
      else {
        notificationRule.addLocationGroup(locationGroupDao.findById(LocationGroup.DEFAULT_GROUP_ID, false));
      }

      // A non-zero user group id adds the mapped role and ignores the user id; when both are 0,
      // the rule is saved with no role and no user.
      if (tblNotificationsEntry.getIdUserGroupID() != 0) {
        Long roleId = objectMap.get("ROLE_ID_MAP_KEY", tblNotificationsEntry.getIdUserGroupID());
        notificationRule.addRole(roleDao.findById(roleId, false));
      }
      else if (tblNotificationsEntry.getIdUserID() != 0) {
        Long userId = objectMap.get("USER_ID_MAP_KEY", tblNotificationsEntry.getIdUserID());
        notificationRule.addUser(userDao.findById(userId, false));
      }

      notificationRuleDao.makePersistent(notificationRule);

      tblNotificationsEntry = notificationsTable.getNextEntry();

      cleanupCache(notificationRuleDao);
    }

    statusMonitor.updateProgressStop("Done!");
  }

}
