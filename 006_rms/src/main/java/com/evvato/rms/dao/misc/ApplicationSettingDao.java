/*
 * Declares lookups of application settings by a single name or by a list of names, on top of the
 * generic DAO's operations keyed by Long.
 */
package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.ApplicationSetting;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Contract for setting-related persistence subsystem
 *  */
public interface ApplicationSettingDao extends
		GenericDao<ApplicationSetting, Long> {

	@Transactional(readOnly=true)
	ApplicationSetting findByAppSettingName(String appName);

	List<ApplicationSetting> findByNames(List<String> appNames);
}
