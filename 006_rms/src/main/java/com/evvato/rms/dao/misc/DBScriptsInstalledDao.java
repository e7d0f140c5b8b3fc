package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.DBScriptsInstalled;

/**
 * Contract for database change-related persistence subsystem
 *  */
public interface DBScriptsInstalledDao extends GenericDao<DBScriptsInstalled, Long> {
}
