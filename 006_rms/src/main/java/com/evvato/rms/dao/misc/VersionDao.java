package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.Version;

/**
 * Contract for version-related persistence subsystem
 *  */
public interface VersionDao extends GenericDao<Version, Long> {

	/**
	 * Looks for and returns a Version from the persistence storage with the
	 * given key
	 *
	 * @param key
	 *            The key used to find and return a Version
	 * @return the Version with the given key or {@literal null} if there is no
	 *         such Version
	 */
	public Version findByVersionKey(String key);

}
