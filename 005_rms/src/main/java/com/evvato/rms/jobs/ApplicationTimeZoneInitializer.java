/*
 * Holds the application's time zone. It starts as the JVM default taken at construction and is
 * replaced by the application.default.timezone setting when initialize runs and that setting
 * exists.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.model.misc.ApplicationSetting;

import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationTimeZoneInitializer {
	private Logger log = LoggerFactory.getLogger(getClass());
	private ApplicationSettingDao applicationSettingDao;
	/**
	 * The JVM default at construction; it stays in place if initialize is never called or the
	 * setting is missing.
	 */
	private TimeZone startupApplicationTimeZone = TimeZone.getDefault();
	
	public ApplicationTimeZoneInitializer() {
		super();
		log.trace("ApplicationTimeZoneInitializer() constructed");
	}
	
	public void initialize() {
		ApplicationSetting setting = applicationSettingDao.findByAppSettingName("application.default.timezone");
		if(setting != null){
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
			// stored value gives GMT instead of an error.
			startupApplicationTimeZone = TimeZone.getTimeZone(setting.getValue());
		}
	}


	public TimeZone getStartupApplicationTimeZone() {
		return startupApplicationTimeZone;
	}

	public ApplicationSettingDao getApplicationSettingDao() {
		return applicationSettingDao;
	}

	public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
		this.applicationSettingDao = applicationSettingDao;
	}

}
