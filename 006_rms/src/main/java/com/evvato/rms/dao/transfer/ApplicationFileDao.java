/*
 * Adds a count of all rows to the generic ApplicationFile data access operations.
 */
package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.ApplicationFile;

public interface ApplicationFileDao extends GenericDao<ApplicationFile, Long> {
	public int count();
}
