/*
 * Runs upkeep on audit records: deleting all of them, deleting those before a given date, and a
 * purge driven by settings that removes records older than a set number of days. All deletes go to
 * AuditDao. ConfigurationService supplies the application time zone and the purge settings. Both
 * collaborators are injected through setters and must be set before any method runs.
 */
package com.evvato.rms.service.audit.impl;

import com.evvato.rms.dao.audit.AuditDao;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.service.audit.AuditManager;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditManagerImpl implements AuditManager 
{
	private Logger log =  LoggerFactory.getLogger(this.getClass());
	private ConfigurationService configurationService;
	private AuditDao auditDao;

	public AuditManagerImpl() 
	{
		log.trace("AuditManagerImpl() constructed");
	}
	
	@Override
	public int deleteAllAuditRecords() 
	{
		return auditDao.deleteAll();
	}
	
	@Override
	public int deleteAuditRecordsBefore(String dateString) 
	{
		// DateTimeUtils turns the date string into a Date in the application time zone before the
		// delete.
		TimeZone tz = configurationService.getApplicationTimeZone();
		return auditDao.deleteBefore(DateTimeUtils.calculateDate(dateString, tz));
	}
	
	@Override
	public void purgeAgedAuditRecords() 
	{
		ApplicationSetting cleanupEnabled = configurationService.getApplicationSetting("auditing.cleanup.aging.enabled");
		// Any setting value other than "true", ignoring case, leaves purging off.
		if (Boolean.parseBoolean(cleanupEnabled.getValue()))
		{
			log.debug("Auditing Cleanup Job is enabled");
			ApplicationSetting setting = configurationService.getApplicationSetting("auditing.cleanup.aging.days");
			int agingDays = Integer.parseInt(setting.getValue());		
            TimeZone tz = configurationService.getApplicationTimeZone();
            Calendar cal = Calendar.getInstance(tz);
            // With 30 aging days the cut-off becomes the same local time 30 days ago, and every
            // record older than that is deleted.
            cal.add(Calendar.DAY_OF_YEAR, agingDays * -1);
			int deletedRecords = auditDao.deleteBefore(cal.getTime());
			log.debug("Purged {} audit records", deletedRecords);
		}
	}

	public ConfigurationService getConfigurationService() 
	{
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) 
	{
		this.configurationService = configurationService;
	}

	public AuditDao getAuditDao() 
	{
		return auditDao;
	}

	public void setAuditDao(AuditDao auditDao) 
	{
		this.auditDao = auditDao;
	}
}
