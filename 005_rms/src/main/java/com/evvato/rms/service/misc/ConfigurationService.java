/*
 * Declares the configuration contract that works on ApplicationSetting model objects, found by
 * name or id, alongside the same time zone, version, feature flag and aging getters that
 * ConfigurationManager offers as DTOs. The interface-level read-only transaction covers everything
 * except saveApplicationSetting, the only method with its own @Transactional and a
 * ROLE_MANAGE_CONFIGURATION check. It adds helpers that classify settings (statically defined,
 * client related, application time zone), SMTP change processing, hosting and ICSP credential
 * getters, the auto staging timestamp and a server info log for technical support.
 */
package com.evvato.rms.service.misc;

import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.user.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface ConfigurationService {
	
	public ApplicationSetting getApplicationSetting(String name);
	public ApplicationSetting getApplicationSettingById(Long id);
	public List<ApplicationSetting> getApplicationSettings(List<String> setting_names);
	public List<ApplicationSetting> getAllApplicationSettings();
	public SmtpSettings getAllSmtpSettings();
	
	public TimeZone getApplicationTimeZone();
	public String getApplicationLocale();
	public TimeZone getUserTimeZone(User user);
	public Date getApplicationDate();
	public Calendar getApplicationCalendar();
	public String getApplicationVersion();
	public String getApplicationTitle();
	public String getApplicationUrl();
	public String getDatabaseVersion();
	
	public boolean isAuditingEnabled();
	public boolean isMobileSchedulingWebUiEnabled();
	public int getMobileSchedulingRememberMeDays();
	public boolean isMaxLoginAttemptEnabled();
	public int getMaxLoginAttempts();	
	public boolean isClientTimeSyncEnabled();
	public boolean isDirectoryEnabled();

	
	/**
	 * Unlike the manager's DTO save, this takes an auuid string next to the setting, and it runs
	 * in a writable transaction.
	 */
	@Transactional
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public ApplicationSetting saveApplicationSetting(ApplicationSetting applicationSetting, String auuid);
	
	public boolean isStaticallyDefined(String settingName);
	public boolean isApplicationTimeZone(String timeZoneId);
	
	/**
	 * Takes a reason string, unlike isSystemMaintenanceModeEnabled, which takes none.
	 */
	public boolean isSystemMaintenanceMode(String reason);
	
	public Versions getVersions();


	public boolean isRfidEnabled();
	public boolean isSmtpEnabled();
	public int getClientOfflineAgingSeconds();
	public int getReportingCleanupAgingDays();	
	public int getTransporterOfflineAgingSeconds();
	public int getTrollerOfflineAgingSeconds();
	public int getClientMinimumPollTime();
	public void refreshCache();
	public void processSmtpChanges();
	public boolean isSnmpEnabled();
	public boolean isCustomizedLogo();
	public boolean isSystemMaintenanceModeEnabled();
	public boolean isSettingClientRelated(String settingName);
	
	public boolean isHosted();
	public String getIcspUsername();
	public String getIcspPassword();
	/**
	 * Declared without public, but interface methods are implicitly public, so it is as visible as
	 * the others.
	 */
	boolean isAutoStagingEnabled();
	public Long getAutoStagingLastUpdated();
	
	/**
	 * Log application specific information used by technical support.
	 */
	public void logServerInfoForTechSupport();
	
}
