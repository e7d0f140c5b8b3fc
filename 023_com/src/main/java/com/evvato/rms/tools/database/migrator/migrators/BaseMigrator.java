package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;

import java.sql.Connection;

import org.apache.commons.lang.math.NumberUtils;

public abstract class BaseMigrator implements Migrator {

	protected Connection connection;
	protected ObjectMap objectMap;
	
	protected ProgressMonitor statusMonitor;
	
	// flush and clear the DAO session once more than 50 inserts have accumulated
	private static int insertCount = 0;
	
	// total count of objects processed
	private static long totalCount = 0;
	
	public BaseMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor) {
		
		this.connection = connection;
		this.objectMap = objectMap;
		this.statusMonitor = statusMonitor;
	}
	
	/**
	 * Call once per source entry, skipped ones included. The counters are static, so the batch
	 * carries over between migrators. The flush runs on the 51st call, then every 51 calls after
	 * that.
	 */
	public void cleanupCache(GenericDao dao) {
		
		insertCount++;
		totalCount++;
		
		if(insertCount > 50) {
			dao.flush();
			dao.clear();
			insertCount = 0;
		}
	}
	
	public abstract void migrate();

	/**
	 * Maps a numeric string to enums[value]. With {"A","B","C"}, "2" gives "C" and "7" or "-1"
	 * gives "A". Non-numeric text is returned as is. enums must not be empty.
	 */
	protected String getEnumeration(String[] enums, String value) {

		String enumeration = "";

		if (NumberUtils.isNumber(value)) {

			Integer ordinal = Integer.parseInt(value);

			// If the ordinal is out of range then the default returned value
			// is the 0th entry in the enum array
			enumeration = enums[0];

			// Return ordinal-th index of enums
			if (ordinal < enums.length && ordinal >= 0)
				enumeration = enums[ordinal];
		} else {

			enumeration = value;
		}

		return enumeration;
	}

	protected String truncate(String str, int length)
	{
		if(str == null)
			return str;
		
		if(str.length() >= length)
			return str.substring(0, length);
		return str;
	}
}
