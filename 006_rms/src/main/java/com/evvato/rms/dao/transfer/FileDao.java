/*
 * Extends the generic File data access operations with a count of all rows.
 */
package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.File;

public interface FileDao extends GenericDao<File, Long>{
	public int count();
}
