/*
 * Creates a NetlinxDeviceType for each legacy device-type row that has no type under the same id
 * yet, so rows already present are skipped and a rerun adds nothing for them. Each new type gets
 * the asset type with id 0.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblNetLinxDeviceTypesEntry;
import com.evvato.rms.tools.database.migrator.tables.TblNetLinxDeviceTypesTable;

import java.sql.Connection;
import java.util.Date;

public class TblNetLinxDeviceTypesMigrator extends BaseMigrator {

  private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
  private AssetTypeDao assetTypeDao;
  
  public TblNetLinxDeviceTypesMigrator(Connection internalConnection, ObjectMap objectMap, ProgressMonitor statusMonitor, NetlinxDeviceTypeDao netlinxDeviceTypeDao, AssetTypeDao assetTypeDao) {
    super(internalConnection, objectMap, statusMonitor);
    this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
    this.assetTypeDao = assetTypeDao;
  }

  @Override
  public void migrate() {
    
    statusMonitor.updateProgressStart(new Date().toString() + " - Migrating NetLinx Device Types... ");
    
    TblNetLinxDeviceTypesTable netlinxDeviceTypesTable = new TblNetLinxDeviceTypesTable(connection);
    TblNetLinxDeviceTypesEntry tblNetlinxDeviceTypesEntry = netlinxDeviceTypesTable.getNextEntry();
    
    while(tblNetlinxDeviceTypesEntry != null) {
      
      // The legacy id serves both as the lookup key and as the constructor argument below, so the
      // device migrator's getById with the same legacy id finds these types.
      NetlinxDeviceType netlinxDeviceType = netlinxDeviceTypeDao.getById(new Long(tblNetlinxDeviceTypesEntry.getIdNetLinxDeviceTypeID()));
      
      if (netlinxDeviceType == null) {
        netlinxDeviceType = new NetlinxDeviceType(tblNetlinxDeviceTypesEntry.getIdNetLinxDeviceTypeID(), tblNetlinxDeviceTypesEntry.getTxtName());
        // Every newly created type starts with asset type 0, whatever its name.
        netlinxDeviceType.setAssetType(assetTypeDao.findById(0L, false));
        netlinxDeviceType = netlinxDeviceTypeDao.makePersistent(netlinxDeviceType);
      }
      
      tblNetlinxDeviceTypesEntry = netlinxDeviceTypesTable.getNextEntry();
    }
    // Unlike the other loops, the cache is cleaned once after all rows rather than once per row.
    cleanupCache(assetTypeDao);
    
    statusMonitor.updateProgressStop("Done!");
  }
}
