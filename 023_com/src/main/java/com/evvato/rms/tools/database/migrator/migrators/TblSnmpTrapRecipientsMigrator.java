/*
 * Creates one SnmpTrapRecipient per legacy trap recipient row, copying only the recipient value,
 * and saves it. It records the legacy recipient id to new id pair under
 * SNMP_TRAP_RECIPIENT_ID_MAP_KEY in the shared ObjectMap for later migrators. Rows are pulled one
 * by one until getNextEntry returns null, and cleanupCache is called on the DAO after each row.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.logging.SnmpTrapRecipientDao;
import com.evvato.rms.model.logging.SnmpTrapRecipient;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblSnmpTrapRecipientsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblSnmpTrapRecipientsTable;

import java.sql.Connection;
import java.util.Date;

public class TblSnmpTrapRecipientsMigrator extends BaseMigrator {
	private SnmpTrapRecipientDao snmpTrapRecipientDao;
	
	public TblSnmpTrapRecipientsMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, SnmpTrapRecipientDao snmpTrapRecipientDao) {
		super(connection, objectMap, statusMonitor);
		this.snmpTrapRecipientDao = snmpTrapRecipientDao;
	}

	@Override
	public void migrate() {
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating SNMP Trap Recipents... ");
		TblSnmpTrapRecipientsTable snmpTrapRecipientsTable = new TblSnmpTrapRecipientsTable(connection);
		TblSnmpTrapRecipientsEntry snmpTrapRecipientsEntry = snmpTrapRecipientsTable.getNextEntry();
		while (snmpTrapRecipientsEntry != null) {
			
			SnmpTrapRecipient snmpTrapRecipient = new SnmpTrapRecipient();
			snmpTrapRecipient.setRecipient(snmpTrapRecipientsEntry.getRecipient());
			
			// The returned object is kept because its id, not the one built above, is the id that
			// goes into the map.
			snmpTrapRecipient = snmpTrapRecipientDao.makePersistent(snmpTrapRecipient);
			
			this.objectMap.put("SNMP_TRAP_RECIPIENT_ID_MAP_KEY", snmpTrapRecipientsEntry.getRecipientID(), snmpTrapRecipient.getId());
			
			snmpTrapRecipientsEntry = snmpTrapRecipientsTable.getNextEntry();
			this.cleanupCache(snmpTrapRecipientDao);
		}
		this.statusMonitor.updateProgressStop("Done!");
		
	}

}
