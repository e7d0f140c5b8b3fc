/*
 * Copies each legacy predefined response message into a new PredefinedResponse and records its new
 * id under PREDEFINED_RESPONSE_ID_MAP_KEY, keyed by the legacy response id, so later lookups
 * through that key can find it. Only the message text is carried over.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.misc.PredefinedResponseDao;
import com.evvato.rms.model.misc.PredefinedResponse;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblPredefinedResponsesEntry;
import com.evvato.rms.tools.database.migrator.tables.TblPredefinedResponsesTable;

import java.sql.Connection;
import java.util.Date;

public class TblPredefinedResponsesMigrator extends BaseMigrator {

  private PredefinedResponseDao predefinedResponseDao;
  
  public TblPredefinedResponsesMigrator(Connection internalConnection, ObjectMap objectMap, ProgressMonitor statusMonitor, PredefinedResponseDao predefinedResponseDao) {
    super(internalConnection, objectMap, statusMonitor);
    this.predefinedResponseDao = predefinedResponseDao;
  }
  
  @Override
  public void migrate() {
    statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Predefined Responses... ");
    
    TblPredefinedResponsesTable predefinedResponsesTable = new TblPredefinedResponsesTable(connection);
    TblPredefinedResponsesEntry predefinedResponseEntry = predefinedResponsesTable.getNextEntry();
    
    while(predefinedResponseEntry != null) {
      
      PredefinedResponse predefinedResponse = new PredefinedResponse();
      predefinedResponse.setMessage(predefinedResponseEntry.getMessage());
      predefinedResponse = predefinedResponseDao.makePersistent(predefinedResponse);
      // Uses the id from the object returned by makePersistent, so the mapping points at the
      // stored response.
      objectMap.put("PREDEFINED_RESPONSE_ID_MAP_KEY", predefinedResponseEntry.getResponseID(), predefinedResponse.getId());
      
      predefinedResponseEntry = predefinedResponsesTable.getNextEntry();
    }
    // The cache is cleaned once after all rows rather than per row.
    cleanupCache(predefinedResponseDao);
    
    statusMonitor.updateProgressStop("Done!");
  }
}
