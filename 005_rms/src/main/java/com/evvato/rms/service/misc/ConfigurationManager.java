/*
 * Declares the service contract for reading and changing application configuration, exchanging
 * data as DTOs: named settings, SMTP settings, time zone, locale and date, version strings,
 * feature flags, aging and polling limits, status types and the auto staging schedule. The
 * type-level read-only transaction applies to every method unless it carries its own
 * @Transactional, which the setting and status type save and delete methods do. Those save and
 * delete methods, and both auto staging schedule methods, require ROLE_MANAGE_CONFIGURATION
 * through @Secured; the other methods carry no role annotation here.
 */
package com.evvato.rms.service.misc;

import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.model.user.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface ConfigurationManager {
	
	public ApplicationSettingDto getApplicationSetting(String name);
	public List<ApplicationSettingDto> getApplicationSettings(List<String> setting_names);
	public List<ApplicationSettingDto> getAllApplicationSettings();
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
	public boolean isMaxLoginAttemptEnabled();
	public int getMaxLoginAttempts();	
	public boolean isClientTimeSyncEnabled();
	public boolean isDirectoryEnabled();
	
	/**
	 * Replaces the read-only default with a writable transaction and requires
	 * ROLE_MANAGE_CONFIGURATION.
	 */
	@Transactional
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public ApplicationSettingDto saveApplicationSetting(ApplicationSettingDto applicationSetting);
	/**
	 * Same rules as the single save; the whole list is written inside the one transaction this
	 * call opens.
	 */
	@Transactional
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public List<ApplicationSettingDto> saveApplicationSettings(List<ApplicationSettingDto> applicationSettings);
	
	public StatusTypeDto getStatusTypeById(Long id);
	public List<StatusTypeDto> getStatusTypes();
	/**
	 * The status type and its ImageDto arrive in one call, and so in one writable transaction.
	 */
	@Transactional
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public StatusTypeDto saveStatusType(StatusTypeDto statusTypeDto, ImageDto imageDto);
	@Transactional
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public void deleteStatusType(StatusTypeDto statusTypeDto);
	
	public Versions getVersions();
	
	public boolean isRfidEnabled();
	public boolean isSmtpEnabled();
	public int getClientOfflineAgingSeconds();
	public int getReportingCleanupAgingDays();
	public int getTransporterOfflineAgingSeconds();
	public int getTrollerOfflineAgingSeconds();
	public int getClientMinimumPollTime();
	public void refreshCache();
	public boolean isSnmpEnabled();
	public boolean isCustomizedLogo();	
	public boolean isSystemMaintenanceModeEnabled();
	public boolean isAutoStagingEnabled();
	
	/**
	 * Saves the schedule for auto staging.
	 */
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public DateTimeDto saveAutoStagingSchedule(DateTimeDto schedule) throws Exception;
	/**
	 * Returns the schedule for auto staging.
	 */
	@Secured("ROLE_MANAGE_CONFIGURATION")
	public DateTimeDto getAutoStagingSchedule() throws Exception;
}
