/*
 * Copies the name, description and enabled flag from each legacy prestige level row onto the
 * Prestige already stored under the same numeric id, then saves it. It records the legacy-to-new
 * id pair under PRESTIGE_ID_MAP_KEY in the shared ObjectMap, where the rooms migrator reads it.
 * Rows are read one at a time until getNextEntry returns null.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.location.PrestigeDao;
import com.evvato.rms.model.location.Prestige;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblPrestigeLevelsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblPrestigeLevelsTable;

import java.sql.Connection;
import java.util.Date;

public class TblPrestigeLevelsMigrator extends BaseMigrator {
	private PrestigeDao prestigeDao;
	
	public TblPrestigeLevelsMigrator (Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, PrestigeDao prestigeDao) {
		super(connection, objectMap, statusMonitor);
		this.prestigeDao = prestigeDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Prestige Levels... ");
		TblPrestigeLevelsTable prestigeLevelsTable = new TblPrestigeLevelsTable(connection);
	    TblPrestigeLevelsEntry prestigeLevelsEntry = prestigeLevelsTable.getNextEntry();
	    while (prestigeLevelsEntry != null) {
	    	
	    	// Prestiges are updated here, not created. The legacy id is narrowed to int and
	    	// widened to Long, so legacy id 3 loads prestige 3.
	    	Prestige prestige = prestigeDao.getById(Long.valueOf(prestigeLevelsEntry.getIdPrestigeID().intValue()));
	    	
	    	prestige.setEnabled(prestigeLevelsEntry.isbEnabled());
	    	prestige.setName(prestigeLevelsEntry.getTxtName());
	    	prestige.setDescription(prestigeLevelsEntry.getTxtDescription());
	    	
	    	prestige = prestigeDao.makePersistent(prestige);
	    	
	    	objectMap.put("PRESTIGE_ID_MAP_KEY", prestigeLevelsEntry.getIdPrestigeID(), prestige.getId());
	    	
	    	prestigeLevelsEntry = prestigeLevelsTable.getNextEntry();
	    }
	    // Here cleanupCache runs once after the loop, while the other migrators call it after
	    // every row.
	    cleanupCache(prestigeDao);
		
		this.statusMonitor.updateProgressStop("Done!");
	}
	

}
