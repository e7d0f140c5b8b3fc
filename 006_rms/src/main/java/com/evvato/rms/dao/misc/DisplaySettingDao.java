package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.DisplaySetting;

/**
 * Contract for display settings-related persistence subsystem
 *  */
public interface DisplaySettingDao extends GenericDao<DisplaySetting, Long> {

	/**
	 * Load a persistent item by the given <var>name</var>
	 * @param name the name of the item to find
	 * @return The item if found, otherwise it will return {@literal null}
	 */
	public DisplaySetting findByName(String name);

}
