package com.evvato.rms.service.misc.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.PropertyChangeBean;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.user.User;
import com.evvato.rms.queue.smtp.SmtpConfiguration;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.misc.SmtpSettings;
import com.evvato.rms.service.misc.Versions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * The Class ConfigurationServiceImpl.
 */
public class ConfigurationServiceImpl extends PropertyChangeBean implements ConfigurationService, PropertyChangeListener {
	public static final String APPLICATION_TIMEZONE = "application.default.timezone";

	public static final String APPLICATION_LOCALE = "application.default.locale";

	public static final String APPLICATION_TITLE = "application.title";

	public static final String APPLICATION_URL = "application.url";

	/** Determines if this installation has a custom logo installed. */
	public static final String CUSTOMIZED_LOGO = "application.customized.logo";

	/** The auditing aging time in days. */
	public static final String AUDITING_AGING_DAYS = "auditing.cleanup.aging.days";

	/** Indicates if auditing cleanup is enabled or disabled. */
	public static final String AUDITING_CLEANUP_ENABLED = "auditing.cleanup.aging.enabled";

	/** Indicates if auditing is enabled or disabled. */
	public static final String AUDITING_ENABLED = "auditing.enabled";

	/** The time in seconds after which a client is considered offline. */
	public static final String CLIENT_OFFLINE_AGING_SECONDS = "client.offline.aging.seconds";

	/** Indicates the aging time for transporters */
	public static final String TRANSPORTER_OFFLINE_AGING_SECONDS = "transporter.offline.aging.seconds";

	/** Indicates the aging time for trollers */
	public static final String TROLLER_OFFLINE_AGING_SECONDS = "troller.offline.aging.seconds";

	/** Minimum time in seconds between client polls to the server. */
	public static final String CLIENT_MINIMUM_POLL_TIME = "client.minimum.poll.time";

	public static final String CLIENT_TIMESYNC_ENABLED = "application.timesync.enabled";

	/** The reporting aging time in days. */
	public static final String REPORTING_AGING_DAYS = "reporting.cleanup.aging.days";

	/** The reporting summary period in hours: 1, 4, etc. */
	public static final String REPORTING_SUMMARY_PERIOD = "reporting.cleanup.summary.period";

	public static final String MAX_LOGIN_ATTEMPT_ENABLED = "security.policy.max-login-attempt.enabled";

	public static final String MAX_LOGIN_ATTEMPTS = "security.policy.account.max-login-attempt.count";

	/** rfid enabled? */
	public static final String RFID_ENABLED = "rfid.enabled";

	/** if system maintenance is enabled, prevents user from adding/updating stuff */
	public static final String SYSTEM_MAINTENANCE_MODE_ENABLED = "system.maintenance.mode.enabled";

	/** Indicates the GUI can allow mobile device scheduling, or not */
	public static final String MOBILE_SCHEDULING_ENABLED = "mobile.scheduling.enabled";

	/** Indicates the number of days ... value of the remember me cookie */
	public static final String MOBILE_SCHEDULING_REMEMBERME_DAYS = "mobile.scheduling.rememberme.days";

	/*File Transfer: AutoStaging enablement*/
	public static final String AUTO_STAGING_ENABLED = "update.manager.auto.staging.enabled";

	/*File Transfer: AutoStaging Last Updated Time*/
	public static final String AUTO_STAGING_LAST_UPDATED = "update.manager.auto.staging.last.updated";

	// SMTP

	/** The name of the SMTP enabled property. */
	public static final String SMTP_ENABLED = "communication.smtp.enabled";

	/** The SMTP address. */
	public static final String SMTP_ADDRESS = "communication.smtp.address";

	/** The SMTP port. */
	public static final String SMTP_PORT = "communication.smtp.port";

	/** If SMTP authentication is enabled. */
	public static final String SMTP_AUTHENTICATION_ENABLED = "communication.smtp.authentication.enabled";

	/** The username used for SMTP authentication when enabled. */
	public static final String SMTP_AUTHENTICATION_USERNAME = "communication.smtp.authentication.username";

	/** The password used for SMTP authentication when enabled. */
	public static final String SMTP_AUTHENTICATION_CREDENTIAL = "communication.smtp.authentication.password";

	/** True when encryption is required. */
	public static final String SMTP_ENCRYPTION_ENABLED = "communication.smtp.encryption.enabled";

	/** The email address used when sending notifications. */
	public static final String SMTP_EMAIL_ADDRESS = "communication.smtp.email.address";

	/** The friendly name used in sending messages. */
	public static final String SMTP_FRIENDLY_NAME = "communication.smtp.friendly.name";

	/** The reply address used in sending messages. */
	public static final String SMTP_REPLY_ADDRESS = "communication.smtp.reply.address";

	/** This is an internal name for smtp, used for the TLS property. */
	public static final String SMTP_STARTTLS_FLAG = "communication.smtp.starttls.enable";

	// SNMP

	/** The name of the SNMP enabled property. */
	public static final String SNMP_ENABLED = "communication.snmp.enabled";

	/** The SNMP community. */
	public static final String SNMP_COMMUNITY = "communication.snmp.community";

	/** The SNMP agent port. */
	public static final String SNMP_AGENT_PORT = "communication.snmp.agent.port";

	/** The SNMP trap port. */
	public static final String SNMP_TRAP_PORT = "communication.snmp.trap.port";

	/** The icsp username when FileTransfer module is enabled. */
	public static final String ICSP_USERNAME = "communication.filetransfer.icsp.username";

	/** The icsp password when FileTransfer module is enabled. */
	public static final String ICSP_PASSWORD = "communication.filetransfer.icsp.password";

	/** The name of the version property. */
	public static final String APPLICATION_VERSION = "rms.application.version";

	/** The name of the database version property. */
	public static final String DATABASE_VERSION = "rms.database.version";

	/** The name of the directory enabled property */
	public static final String DIRECTORY_ENABLED = "rms.directory.enabled";

	/** The name of the windows integrated authentication enabled property */
	public static final String WINDOWS_PREAUTH_ENABLED = "rms.windows.preauth.enabled";

	/** The name of the siteminder enabled property */
	public static final String SITEMINDER_PREAUTH_ENABLED = "rms.siteminder.preauth.enabled";

	/** Indicates if this is a hosted installation. */
	public static final String HOSTED = "rms.hosted";
	
	/** The server address for the license service */
	public static final String LICENSE_SERVER = "license.server";
	
	// Constants...
	
	/**  the lowest possible value for the client min poll time */
	private static final int ABSOLUTE_CLIENT_MINIMUM_POLL_TIME = 10; // seconds
	
	/** The logger. */
	private final Logger log = LoggerFactory.getLogger(getClass());

	/** The message source for internationalized messages. */
	private MessageSource messageSource;

	/** The cache of application setting names and values. */
	private Map<String, String> settings;

	/** The statically defined properties. */
	private Map<String, String> staticProperties = new HashMap<String, String>();

	/** The application setting dao. */
	private ApplicationSettingDao applicationSettingDao;

	/** The StringEncryptor for encrypting and decrypting values when a password must be encrypted. */
	private StringEncryptor stringEncryptor;

	/** This object gives us access to the mail session. */
	private SmtpConfiguration smtpConfiguration;

	/** The concurrency level for the ConcurrentHashMap. */
	private int concurrencyLevel;

	/**
	 * Instantiates a new configuration service implementation.
	 */
	public ConfigurationServiceImpl() {
		log.trace("ConfigurationServiceImpl() constructed");
	}

	/**
	 * This method is called by the container after all the beans have been injected. It initializes the settings
	 * cache and the JavaMail package.
	 */
	protected void setup() {
		// Order matters here. The map must exist before refreshCache fills it, and the cache must
		// be filled before getAllSmtpSettings reads the SMTP values from it. concurrencyLevel has
		// to be injected first: ConcurrentHashMap throws IllegalArgumentException for a level of
		// zero or less, and an unset int stays 0.
		log.debug("Setting up the ConfigurationServiceImpl...");

		// Initialize the cache of settings, a ConcurrentHashMap populated with strings
		settings = new ConcurrentHashMap<String, String>(100, Float.valueOf(0.75f), concurrencyLevel);
		refreshCache();

		// Whack JavaMail and let it know we've changed things.
		smtpConfiguration.initializeSmtp(getAllSmtpSettings());
	}

	/**
	 * Indicates whether or not the application setting is static.
	 * 
	 * @param name the name.
	 * 
	 * @return true, if is statically defined.
	 */
	public boolean isStaticallyDefined(String name) {
		return staticProperties.containsKey(name);
	}

	/**
	 * Indicates whether or not the setting is the application time zone.
	 * 
	 * @param name the name.
	 * 
	 * @return true, if it is the application time zone setting.
	 */
	public boolean isApplicationTimeZone(String name) {
		return APPLICATION_TIMEZONE.equals(name);
	}

	/**
	 * Determines if the setting has to do with system maintenance mode
	 */
	public boolean isSystemMaintenanceMode(String name) {
		return SYSTEM_MAINTENANCE_MODE_ENABLED.equals(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationSetting(java.lang.String)
	 */
	public ApplicationSetting getApplicationSetting(String name) {
		// Null, empty and whitespace-only names are rejected before the dao is called.
		if (name == null || name.trim().length() == 0) {
			throw new MissingDataException(messageSource, "Application Setting Name");
		}
		return applicationSettingDao.findByAppSettingName(name);
	}

	public ApplicationSetting getApplicationSettingById(Long id) {
		return applicationSettingDao.findById(id, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationSettings(java.util.List)
	 */
	public List<ApplicationSetting> getApplicationSettings(List<String> names) {
		// This local list shadows the settings cache field; the cache is neither read nor changed
		// here.
		List<ApplicationSetting> settings = applicationSettingDao.findByNames(names);

		// Only a null result counts as missing; an empty list is returned as is.
		if (settings == null) {
			throw new MissingDataException(messageSource, "Application Settings");
		}

		// Do we have any names that returned no setting? Return the default ones if they are statically defined.
		if (names.size() != settings.size()) {
			// Entered only when the counts differ. Each requested name that is statically defined
			// and not already in the list gets its static value appended. The list the dao
			// returned is changed in place.
			for (String name : names) {
				if (staticProperties.containsKey(name) && !containsSettingNamed(settings, name)) {
					settings.add(new ApplicationSetting(name, staticProperties.get(name), false));
				}
			}
		}

		return settings;
	}

	private static boolean containsSettingNamed(List<ApplicationSetting> list, String name) {
		for (ApplicationSetting as : list) {
			if (StringUtils.equals(name, as.getName())) {
				return true;
			}
		}
		return false;
	}

	public List<ApplicationSetting> getAllApplicationSettings() {
		return applicationSettingDao.findAll();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getAllSmtpSettings()
	 */
	public SmtpSettings getAllSmtpSettings() {
		SmtpSettings smtpSettings = new SmtpSettings();

		// parseBoolean gives false for null or for anything but "true" in any case. A missing flag
		// therefore leaves SMTP disabled and every other SMTP field unset.
		smtpSettings.setEnabled(Boolean.parseBoolean(settings.get(SMTP_ENABLED)));

		// If SMTP is enabled, get all the SMTP settings.
		if (smtpSettings.isEnabled()) {
			smtpSettings.setAddress(settings.get(SMTP_ADDRESS));

			String port = settings.get(SMTP_PORT);
			if (port != null) {
				// An absent port leaves the SmtpSettings default; a non-numeric one throws
				// NumberFormatException.
				smtpSettings.setPort(Integer.parseInt(port));
			}

			smtpSettings.setEmailAddress(settings.get(SMTP_EMAIL_ADDRESS));
			smtpSettings.setFriendlyName(settings.get(SMTP_FRIENDLY_NAME));
			smtpSettings.setReplyAddress(settings.get(SMTP_REPLY_ADDRESS));
			smtpSettings.setAuthenticationEnabled(Boolean.parseBoolean(settings.get(SMTP_AUTHENTICATION_ENABLED)));

			if (smtpSettings.isAuthenticationEnabled()) {
				smtpSettings.setUsername(settings.get(SMTP_AUTHENTICATION_USERNAME));
				// The stored credential is decrypted only when authentication is enabled;
				// otherwise username and password stay unset.
				smtpSettings.setPassword(stringEncryptor.decrypt(settings.get(SMTP_AUTHENTICATION_CREDENTIAL)));
			}

			smtpSettings.setEncryptionEnabled(Boolean.parseBoolean(settings.get(SMTP_ENCRYPTION_ENABLED)));
			// STARTTLS is read from its own flag, independent of the encryption flag above.
			smtpSettings.setTlsEnabled(Boolean.parseBoolean(settings.get(SMTP_STARTTLS_FLAG)));
		}

		return smtpSettings;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationTimeZone()
	 */
	public TimeZone getApplicationTimeZone() {
		String tzId = settings.get(APPLICATION_TIMEZONE);
		// StringUtils.isEmpty covers both null and "", so either falls back to the JVM default
		// zone.
		if (StringUtils.isEmpty(tzId)) {
			return TimeZone.getDefault();
		}
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than failing.
		return TimeZone.getTimeZone(tzId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationLocale()
	 */
	public String getApplicationLocale() {
		String locale = settings.get(APPLICATION_LOCALE);
		if (StringUtils.isEmpty(locale)) {
			// Locale.toString gives forms such as "en_US".
			locale = Locale.getDefault().toString();
		}
		return locale;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getUserTimeZone(com.evvato.rms.model.user.User)
	 */
	public TimeZone getUserTimeZone(User user) {
		TimeZone tz = null;
		// The user's zone ID is not checked; an unrecognised one yields GMT, not the application
		// zone.
		if (user != null && user.getTimezone() != null) {
			tz = TimeZone.getTimeZone(user.getTimezone());
		} else {
			tz = getApplicationTimeZone();
		}

		return tz;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationDate()
	 */
	public Date getApplicationDate() {
		// A Date holds an instant, so the application zone does not change the value returned.
		return getApplicationCalendar().getTime();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getApplicationCalendar()
	 */
	public Calendar getApplicationCalendar() {
		return Calendar.getInstance(getApplicationTimeZone());
	}

	public String getApplicationVersion() {
		// Versions come from the static properties, so refreshCache does not affect them.
		return staticProperties.get(APPLICATION_VERSION);
	}

	public String getApplicationTitle() {
		return settings.get(APPLICATION_TITLE);
	}

	public String getApplicationUrl() {
		return settings.get(APPLICATION_URL);
	}

	public String getDatabaseVersion() {
		return staticProperties.get(DATABASE_VERSION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#isAuditingEnabled()
	 */
	public boolean isAuditingEnabled() {
		return Boolean.parseBoolean(settings.get(AUDITING_ENABLED));
	}

	@Override
	public boolean isMobileSchedulingWebUiEnabled() {
		return Boolean.parseBoolean(settings.get(MOBILE_SCHEDULING_ENABLED));
	}

	@Override
	public int getMobileSchedulingRememberMeDays() {
		// No default: Integer.parseInt throws NumberFormatException when the setting is absent
		// (null) or not numeric.
		return Integer.parseInt(settings.get(MOBILE_SCHEDULING_REMEMBERME_DAYS));
	}

	@Override
	public boolean isMaxLoginAttemptEnabled() {
		return Boolean.parseBoolean(settings.get(MAX_LOGIN_ATTEMPT_ENABLED));
	}

	@Override
	public int getMaxLoginAttempts() {
		// No default: an absent or non-numeric count throws NumberFormatException.
		return Integer.parseInt(settings.get(MAX_LOGIN_ATTEMPTS));
	}

	public boolean isClientTimeSyncEnabled() {
		return Boolean.parseBoolean(settings.get(CLIENT_TIMESYNC_ENABLED));
	}

	@Override
	public boolean isDirectoryEnabled() {
		// Read from the static properties, not the settings cache; a missing value means false.
		String dirEnabled = staticProperties.get(DIRECTORY_ENABLED);
		return Boolean.parseBoolean(dirEnabled);
	}

	/**
	 * Gets all versions of the system.
	 * 
	 * @return versions of the system
	 */
	@Override
	public Versions getVersions() {
		String appVersion = staticProperties.get(APPLICATION_VERSION);
		String dbVersion = staticProperties.get(DATABASE_VERSION);

		return new Versions(appVersion, dbVersion);
	}

	/**
	 * Returns a flag to indicate if RFID filtering is required or not.
	 * 
	 * @return isRfidEnabled.
	 */
	@Override
	public boolean isRfidEnabled() {

		String rfid = settings.get(RFID_ENABLED);
		// Case-insensitive match on "true"; null or any other value is false.
		if (rfid != null && rfid.compareToIgnoreCase("true") == 0)
			return true;
		return false;
	}

	/**
	 * Returns a flag to indicate if SMTP is enabled or not. This checks if it is enabled, not if it is configured (is
	 * this mapped to the correct SMTP server.)
	 * 
	 * @return isSmtpEnabled.
	 */
	@Override
	public boolean isSmtpEnabled() {

		String smtp = settings.get(SMTP_ENABLED);
		if (smtp != null && smtp.compareToIgnoreCase("true") == 0)
			return true;
		return false;
	}

	/**
	 * Returns the time in which, after a client is offline, an alert is raised to indicate as such.
	 * 
	 * @return getClientOfflineAgingSeconds.
	 */
	@Override
	public int getClientOfflineAgingSeconds() {

		// Returns -1 when the setting is absent; a non-numeric value throws NumberFormatException.
		// The reporting, transporter and troller aging getters below follow the same rule.
		String seconds = settings.get(CLIENT_OFFLINE_AGING_SECONDS);
		if (seconds != null) {
			return Integer.parseInt(seconds);
		}

		return -1;
	}

	/**
	 * Returns the reporting cleanup aging time in days.
	 * 
	 * @return getReportingCleanupAgingDays.
	 */
	@Override
	public int getReportingCleanupAgingDays() {

		String days = settings.get(REPORTING_AGING_DAYS);
		if (days != null) {
			return Integer.parseInt(days);
		}

		return -1;
	}

	/**
	 * Returns the time in which, after a transporter is offline, an alert is raised to indicate as such.
	 * 
	 * @return getTransporterOfflineAgingSeconds.
	 */
	@Override
	public int getTransporterOfflineAgingSeconds() {

		String seconds = settings.get(TRANSPORTER_OFFLINE_AGING_SECONDS);
		if (seconds != null) {
			return Integer.parseInt(seconds);
		}

		return -1;
	}

	/**
	 * Returns the time in which, after a troller is offline, an alert is raised to indicate as such.
	 * 
	 * @return getTrollerOfflineAgingSeconds.
	 */
	@Override
	public int getTrollerOfflineAgingSeconds() {

		String seconds = settings.get(TROLLER_OFFLINE_AGING_SECONDS);
		if (seconds != null) {
			return Integer.parseInt(seconds);
		}

		return -1;
	}

	/**
	 * Returns the shortest amount of time the client should poll to the server.
	 * 
	 * @return getClientMinimumPollTime
	 */
	@Override
	public int getClientMinimumPollTime() {

		String seconds = settings.get(CLIENT_MINIMUM_POLL_TIME);
		// The 30 second default applies only when the setting is absent. A stored value below 10
		// is raised to 10: for example, 5 becomes 10 and 45 stays 45. A non-numeric value throws
		// NumberFormatException.
		int result = 30; // default...
		if (seconds != null) {
			result = Integer.parseInt(seconds);
			if (result < ABSOLUTE_CLIENT_MINIMUM_POLL_TIME)
				result = ABSOLUTE_CLIENT_MINIMUM_POLL_TIME;
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#refreshCache()
	 */
	public void refreshCache() {
		// The settings are read before the cache is cleared, so a failing dao call leaves the old
		// values in place. Between clear and the last put, readers can see a setting as absent and
		// get null, false, -1 or a default. While the cache is a ConcurrentHashMap, a setting with
		// a null name or value makes put throw NullPointerException. That leaves only the entries
		// cached so far.
		List<ApplicationSetting> list = applicationSettingDao.findAll();

		// Clear the cache.
		settings.clear();

		// Cache the new values.
		for (ApplicationSetting as : list) {
			log.trace("  Caching {} = {}", as.getName(), as.getValue());
			settings.put(as.getName(), as.getValue());
		}
	}

	public boolean isSnmpEnabled() {
		String snmp = settings.get(SNMP_ENABLED);
		if (snmp != null && snmp.compareToIgnoreCase("true") == 0)
			return true;
		return false;
	}

	/**
	 * Indicates if the application has a customized logo.
	 * 
	 * @return isCustomizedLogo.
	 */
	@Override
	public boolean isCustomizedLogo() {
		return Boolean.parseBoolean(settings.get(CUSTOMIZED_LOGO));
	}

	/**
	 * Indicates if the application is in system maintenance mode. This is used to prevent user operations such as
	 * adding or updating specific entities.
	 */
	@Override
	public boolean isSystemMaintenanceModeEnabled() {
		return Boolean.parseBoolean(settings.get(SYSTEM_MAINTENANCE_MODE_ENABLED));
	}

	/**
	 * Re-initializes SMTP due to setting changes and notifies listeners that the SMTP settings changed.
	 */
	@Override
	public void processSmtpChanges() {
		// JavaMail is rebuilt from the cached settings, so the new SMTP values must already be
		// cached. The event carries null old and new values, and propertyChange recognises it by
		// name alone.
		log.debug("SMTP changes just occurred.  Must re-initialize JavaMail.");

		// Retrieve all SMTP related settings and make JavaMail reinitialize.
		smtpConfiguration.initializeSmtp(getAllSmtpSettings());

		// Notify listeners of the SMTP changes.
		firePropertyChange("SMTP_CHANGES", null, null);
	}

	/**
	 * Determines if this setting is one that the clients might care about. Useful in determining when to push out an
	 * new config file to all clients.
	 */
	public boolean isSettingClientRelated(String name) {
		// Only these three names count as client related. A new setting that clients read must be
		// added here to trigger a push.
		boolean isClient = RFID_ENABLED.equals(name) || SMTP_ENABLED.equals(name) || CLIENT_TIMESYNC_ENABLED.equals(name);

		return isClient;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#saveApplicationSetting(com.evvato.rms.model.misc.ApplicationSetting, java.lang.String)
	 */
	public ApplicationSetting saveApplicationSetting(ApplicationSetting appSetting, String oldValue) {
		// Persist first, so that if makePersistent throws, the cache and listeners are untouched.
		// The cache then takes the name and value of the returned instance. The event carries the
		// caller's oldValue, not one read from the cache.
		appSetting = applicationSettingDao.makePersistent(appSetting);

		// Update the cache of all settings.
		settings.put(appSetting.getName(), appSetting.getValue());

		// Send out an event to alert listeners that are listening for changes.
		firePropertyChange(appSetting.getName(), oldValue, appSetting.getValue());

		return appSetting;
	}

	/**
	 * Return the ICSP username used for the File Transfer Module.
	 */
	@Override
	public String getIcspUsername() {
		return settings.get(ICSP_USERNAME);
	}

	/**
	 * Return the ICSP password used for the File Transfer Module.
	 */
	@Override
	public String getIcspPassword() {
		return settings.get(ICSP_PASSWORD);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#logServerInfoForTechSupport()
	 */
	public void logServerInfoForTechSupport() {
		// This value should be 80% of the aging time for a client before it is considered offline.
		// Minimum poll for the client should not be higher than this value.
		int maxPollTime = (int) (getClientOfflineAgingSeconds() * 0.8);

		// Echo some meta data about this service so support can easily debug common scenarios via the log file.
		log.info(
				"***** Server Info:  RMS Version {} | DB Version {} | App TZ = {} | RFID = {} | SMTP = {} | Client Time Sync = {} | Client min poll = {} | Client max poll = {}",
				getApplicationVersion(), getDatabaseVersion(), getApplicationTimeZone().getID(), isRfidEnabled(), isSmtpEnabled(), isClientTimeSyncEnabled(),
				getClientMinimumPollTime(), maxPollTime);
	}

	/** Handles change events for the ApplicationSetting. Simply caches the new value into the settings cache. */
	public void propertyChange(PropertyChangeEvent event) {
		// SMTP_CHANGES is checked first because it carries null values and must never reach the
		// cache. Any other event is cached only when it has a non-null name and a String new
		// value. A null new value is logged and ignored rather than removing the entry.
		String propertyName = event.getPropertyName();
		log.debug("PropertyChangeEvent to set {} to {}", propertyName, event.getNewValue());

		if ("SMTP_CHANGES".equals(propertyName)) {
			log.debug("Received {} event.  Now telling NotificationService to reinitialize SMTP", "SMTP_CHANGES");
			// Rebuilds SMTP from this instance's cache, so new SMTP values take effect only if
			// they were cached before this event arrives.
			smtpConfiguration.initializeSmtp(getAllSmtpSettings());
		} else if (propertyName != null && event.getNewValue() instanceof String) {
			// Update the cache of all settings.
			log.debug("Caching the updated application setting {}", propertyName);
			settings.put(propertyName, (String) event.getNewValue());
		} else {
			log.info("Don't know how to handle this PropertyChangeEvent!");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#isAutoStagingEnabled()
	 */
	public boolean isAutoStagingEnabled() {
		return Boolean.parseBoolean(settings.get(AUTO_STAGING_ENABLED));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.misc.ConfigurationService#getAutoStagingLastUpdated()
	 */
	public Long getAutoStagingLastUpdated() {
		// An absent or empty value yields -1; any other value must
		// parse as a long.
		if (!StringUtils.isEmpty(settings.get(AUTO_STAGING_LAST_UPDATED))) {
			return Long.parseLong(settings.get(AUTO_STAGING_LAST_UPDATED));
		} else {
			return -1l;
		}
	}

	/*
	 * ============================================================================ *** Getters and Setters for IOC Setup ***
	 * ============================================================================
	 */
	public Map<String, String> getStaticProperties() {
		return staticProperties;
	}

	public void setStaticProperties(Map<String, String> staticProperties) {
		// Replaces the whole map. Until injected it is an empty HashMap, so nothing counts as
		// statically defined.
		this.staticProperties = staticProperties;
	}

	public SmtpConfiguration getSmtpConfiguration() {
		return smtpConfiguration;
	}

	public void setSmtpConfiguration(SmtpConfiguration smtpConfiguration) {
		this.smtpConfiguration = smtpConfiguration;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	@Override
	public boolean isHosted() {
		// Boolean.valueOf gives false for a missing value.
		return Boolean.valueOf(staticProperties.get(HOSTED));
	}

	public ApplicationSettingDao getApplicationSettingDao() {
		return applicationSettingDao;
	}

	public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
		this.applicationSettingDao = applicationSettingDao;
	}

	public StringEncryptor getStringEncryptor() {
		return stringEncryptor;
	}

	public void setStringEncryptor(StringEncryptor stringEncryptor) {
		this.stringEncryptor = stringEncryptor;
	}

	public void setConcurrencyLevel(int concurrencyLevel) {
		// Must be positive and set before setup runs.
		this.concurrencyLevel = concurrencyLevel;
	}

	Map<String, String> getSettings() {
		return settings;
	}

	/**
	 * A map set here becomes the cache that refreshCache clears and refills; setup replaces it
	 * with a new map.
	 */
	void setSettings(Map<String, String> settings) {
		this.settings = settings;
	}

	
}
