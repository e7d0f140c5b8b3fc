/*
 * Migrates legacy data into the application's schema through its DAO layer, in one transaction.
 * migrate stores the source JDBC connection and progress monitor, creates a fresh ObjectMap, and
 * starts a Spring context wrapped in an ObjectContext. Inside a TransactionTemplate it calls
 * doMigration, which builds the migrator list and runs each one's migrate in turn. Every migrator
 * receives the same connection, ObjectMap and monitor plus the DAOs it needs. Anything one
 * migrator records in the ObjectMap is therefore visible to the migrators that run after it. The
 * context is destroyed once the transaction ends, whether it succeeded or threw.
 */
package com.evvato.rms.tools.database.migrator.engine;

import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.migrators.DeviceLocationHistoryMigrator;
import com.evvato.rms.tools.database.migrator.migrators.HotlistTrippedParametersMigrator;
import com.evvato.rms.tools.database.migrator.migrators.Migrator;
import com.evvato.rms.tools.database.migrator.migrators.RfidReaderMigrator;
import com.evvato.rms.tools.database.migrator.migrators.RfidTagMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblDeviceParameterValuesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblDeviceParametersMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblGroupsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblInternalLogEntriesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblMonitoredDevicesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblNetLinxDeviceTypesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblNetLinxSystemsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblNotificationsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblPredefinedResponsesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblPrestigeLevelsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblRoomsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblSnmpTrapRecipientsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblSnppProvidersMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblTemplatesMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblUserGroupMapMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblUserGroupPermissionMapMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblUserGroupsMigrator;
import com.evvato.rms.tools.database.migrator.migrators.TblUsersMigrator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class MigratorEngine {

  /**
   * Classpath resources for the Spring context; together they must define every bean name
   * ObjectContext looks up, including transactionManager.
   */
  public final String[] springFiles = new String[] {"/applicationContext-service.xml",
      "/applicationContext-hibernate-no-listeners.xml"};

  /**
   * Set inside migrate; used only within that call.
   */
  private TransactionTemplate tt;
  /**
   * Source connection handed unchanged to every migrator; this class never closes it.
   */
  private Connection connection;
  private ObjectMap objectMap;
  /**
   * Null until migrate runs, so getMigrators must not be called before it.
   */
  private ObjectContext context;
  private ProgressMonitor progressMonitor;

  /**
   * Each call builds and destroys its own Spring context and ObjectMap, so separate runs share no
   * ids or beans.
   */
  public void migrate(Connection connection, ProgressMonitor progressMonitor) {
    this.connection = connection;
    this.progressMonitor = progressMonitor;
    // A new map per run keeps ids recorded by a previous run from being looked up by this one.
    objectMap = new ObjectMap();

    // Created before the try block, so a failure while loading the Spring files skips the finally
    // and leaves nothing to destroy.
    context = new ObjectContext(new ClassPathXmlApplicationContext(springFiles));
    try {
      tt = new TransactionTemplate(context.getPlatformTransactionManager());
      // TransactionTemplate commits when the callback returns and rolls back when it throws a
      // RuntimeException or Error; that exception then leaves migrate after the finally runs.
      tt.execute(new TransactionCallback<Object>() {
        public Object doInTransaction(TransactionStatus status) {
          // All migrators run inside this single transaction, so a failure in a late migrator also
          // rolls back the work of earlier ones.
          doMigration();
          return null;
        }
      });
    } finally {
      // Reached whether the transaction committed or rolled back.
      context.context.destroy();
    }
  }

  /**
   * Builds the migrators in run order, reading the fields set by migrate. Every DAO comes from a
   * fresh bean lookup on the context. Moving an entry changes when its migrate runs relative to
   * the others that share the ObjectMap.
   */
  private List<Migrator> getMigrators() {
    List<Migrator> migrators = new ArrayList<Migrator>();
    migrators.add(new TblUsersMigrator(connection, objectMap, progressMonitor, context.getUserDao(),
        context.getContactTypeDao()));
    migrators.add(new TblUserGroupsMigrator(connection, objectMap, progressMonitor, context
        .getRoleDao()));
    migrators.add(new TblUserGroupMapMigrator(connection, objectMap, progressMonitor, context
        .getUserDao(), context.getRoleDao()));
    migrators.add(new TblGroupsMigrator(connection, objectMap, progressMonitor, context
        .getLocationGroupDao()));
    migrators.add(new TblPrestigeLevelsMigrator(connection, objectMap, progressMonitor, context
        .getPrestigeDao()));
    migrators.add(new TblPredefinedResponsesMigrator(connection, objectMap, progressMonitor, context
        .getPredefinedResponseDao()));
    migrators.add(new TblTemplatesMigrator(connection, objectMap, progressMonitor, context
        .getNotificationTemplateDao(), context.getNotificationTemplateMessageFormatDao()));
    migrators.add(new TblSnmpTrapRecipientsMigrator(connection, objectMap, progressMonitor, context
        .getSnmpTrapRecipientDao()));
    migrators.add(new TblSnppProvidersMigrator(connection, objectMap, progressMonitor, context
        .getSnppProviderDao()));
    migrators
        .add(new TblNetLinxDeviceTypesMigrator(connection, objectMap, progressMonitor, context
            .getNetlinxDeviceTypeDao(), context.getAssetTypeDao()));
    migrators.add(new TblNetLinxSystemsMigrator(connection, objectMap, progressMonitor, context
        .getClientGatewayDao()));
    // Takes four DAOs: location, location group, prestige and client gateway. The migrators given
    // the location group, prestige and client gateway DAOs are all placed above it.
    migrators.add(new TblRoomsMigrator(connection, objectMap, progressMonitor, context
        .getLocationDao(), context.getLocationGroupDao(), context.getPrestigeDao(), context
        .getClientGatewayDao()));
    migrators.add(new TblUserGroupPermissionMapMigrator(connection, objectMap, progressMonitor,
        context.getRoleDao(), context.getPermissionDao(), context.getLocationDao(), context
            .getLocationGroupDao()));
    migrators.add(new TblNotificationsMigrator(connection, objectMap, progressMonitor, context
        .getNotificationRuleDao(), context.getStatusTypeDao(), context.getLocationGroupDao(),
        context.getLocationDao(), context.getUserDao(), context.getRoleDao()));
    // Takes the widest set of DAOs in the list. It is placed after the NetLinx device type and
    // room migrators, which receive the device type and location DAOs.
    migrators.add(new TblMonitoredDevicesMigrator(connection, objectMap, progressMonitor, context
        .getAssetDao(), context.getNetlinxDeviceTypeDao(), context.getLocationDao(), context
        .getAssetTypeDao(), context.getModelDao(), context.getManufacturerDao(), context
        .getClientGatewayDao()));
    migrators.add(new RfidReaderMigrator(connection, objectMap, progressMonitor, context
        .getRfidReaderDao(), context.getLocationDao()));
    migrators.add(new RfidTagMigrator(connection, objectMap, progressMonitor, context
        .getRfidTagDao(), context.getAssetDao(), context.getLocationDao()));
    migrators.add(new DeviceLocationHistoryMigrator(connection, objectMap, progressMonitor, context
        .getAssetLocationHistoryDao(), context.getAssetDao(), context.getLocationDao()));
    migrators.add(new TblDeviceParametersMigrator(connection, objectMap, progressMonitor, context
        .getAssetParameterDao(), context.getAssetDao(), context.getStatusTypeDao(), context
        .getNotificationTemplateDao(), context.getAssetParameterBargraphDao()));
    migrators.add(new TblDeviceParameterValuesMigrator(connection, objectMap, progressMonitor,
        context.getAssetParameterHistoryDao(), context.getAssetParameterDao(), context
            .getLocationDao(), context.getServiceProviderItemDao(), context
            .getServiceProviderRequestDao(), context.getApplicationSettingDao(), context
            .getAssetParameterHistorySummaryDao()));
    migrators.add(new TblInternalLogEntriesMigrator(connection, objectMap, progressMonitor, context
        .getInternalLogDao(), context.getAssetDao(), context.getAssetParameterDao(), context
        .getLocationDao(), context.getStatusTypeDao(), context.getUserDao()));
    migrators.add(new HotlistTrippedParametersMigrator(connection, objectMap, progressMonitor,
        context.getAssetParameterDao(), context.getAssetDao(), context.getStatusTypeDao(),
        context.getServiceProviderItemDao(), context.getServiceProviderRequestDao(), context
            .getHotlistDao()));
    return migrators;
  }

  /**
   * Runs the migrators in list order. The first exception stops the loop, so the migrators after
   * the failing one never run.
   */
  private void doMigration() {
    List<Migrator> migrators = getMigrators();
    for (Migrator migrator : migrators)
      migrator.migrate();
  }
}
