/*
 * Holds one set of configuration values as a mutable bean: string settings for file directories,
 * the database connection, a legacy link, multi-server clustering, directory-service lookup and
 * install paths, plus boolean switches for those features and for pre-authentication modes. Each
 * value has a plain setter and getter, and each boolean also has an is-form getter that returns
 * the same field. The update method, also reached through the void method named like the class,
 * overwrites every field of this instance with the values read from another instance, so an
 * existing object can take on a whole new configuration without its reference changing. No value
 * is validated, parsed or defaulted here.
 */
package com.evvato.rms.tools.commons.model;

/**
 * Declares no constructor, so only the implicit no-argument one exists; a new instance starts with
 * every String field null and every boolean field false until a setter or update runs.
 */
public class RmsPropertiesModel {
	/**
	 * Directory values, like every String field here, are stored exactly as given; no separator is
	 * added or stripped and nothing checks that the directory exists.
	 */
	private String localLogFilesDirectory;
	private String remoteLogFilesDirectory;
	private String localDataFilesDirectory;
	private String remoteDataFilesDirectory;
	/**
	 * The username and the password below are held as plain Strings and pass through update and
	 * the getters unchanged.
	 */
	private String databaseUsername;
	private String databasePassword;
	private String databaseServer;
	private String databaseInstance;
	/**
	 * The port is kept as a String, not an int, so a value such as "abc" or "99999" is accepted
	 * here; parsing and range checks fall to whoever reads it.
	 */
	private String databasePort;
	private String databaseCatalog;
	/**
	 * These three authentication flags are independent booleans; nothing here stops Windows and
	 * SQL authentication both being true or both false, so any rule that exactly one is chosen
	 * must be kept by the code that reads them.
	 */
	private boolean databaseWindowsAuthentication;
	private boolean databaseSqlAuthentication;
	private boolean databaseNtlmv2;
	private String databaseDomain;
	/**
	 * Held as a String rather than a boolean, so it can carry more than an on/off choice; its
	 * accepted values are not checked here.
	 */
	private String databaseTls;
	/**
	 * Setting this to false does not clear the legacy fields that follow; they are still stored
	 * and still copied by update.
	 */
	private boolean legacyEnabled;
	private String legacyIpAddress;
	private String legacyPort;
	private String legacyWebPort;
	private String legacyWebContext;
	/**
	 * Delay, timeout and both pool sizes are Strings with no unit or bound recorded here; for
	 * example a core size of "10" with a maximum of "5" is stored as is, without comparison.
	 */
	private String legacyPingDelay;
	private String legacyPingTimeout;
	private String legacyCorePoolSize;
	private String legacyMaximumPoolSize;
	/**
	 * Like the legacy flag, this switch does not clear or require the multi-server fields below;
	 * they keep whatever values were last set.
	 */
	private boolean multiServerEnabled;
	private String multiServerSearchClusterName;
	private String multiServerInfinispanClusterName;
	private String multiServerMembershipPort;
	private String multiServerMembershipAddress;
	/**
	 * Drop time and frequency are Strings with no unit attached, so readers must agree on the unit
	 * when parsing them.
	 */
	private String multiServerMembershipDropTime;
	private String multiServerMembershipFrequency;
	private String multiServerWorkerName;
	/**
	 * The directory-service fields below are stored whether or not this flag is true.
	 */
	private boolean directoryServicesEnabled;
	private String directoryServicesBindDn;
	private String directoryServicesUserAttributeName;
	/**
	 * The bind password is a plain String that update copies and the getter returns unchanged.
	 */
	private String directoryServicesBindDnPassword;
	private String directoryServicesUrl;
	private String directoryServicesBase;
	private String directoryServicesGroupBase;
	private String directoryServicesGroupAttributeName;
	/**
	 * Both purge thresholds are Strings; nothing here converts them to numbers or bounds the
	 * percentage value to any range.
	 */
	private String directoryServicesMaxMissingUsersPurgeThreshold;
	private String directoryServicesMaxPercentMissingUsersPurgeThreshold;
	/**
	 * The three pre-authentication flags are independent; setting one does not change the others.
	 */
	private boolean enablePreAuthentication;
	private boolean enableWindowsPreAuthentication;
	private boolean enableSiteMinderPreAuthentication;
	private boolean wizardEnabled;
	/**
	 * Each path is its own field; none is derived from another, so changing the install path
	 * leaves the script and licensing paths below as they were.
	 */
	private String rmsCommonPath;
	private String rmsConfigPath;
	private String rmsInstallPath;
	private String rmsInstallDatabaseCreateScriptsPath;
	private String rmsInstallDatabaseUpdateScriptsPath;
	private String rmsInstallLicensingManagerPath;
	private String tomcatHome;
	
	
	// A regular method (not a constructor) that copies every property from the given model.
	public void RmsPropertiesModel(RmsPropertiesModel aRmsProperties) {
		update(aRmsProperties);
	}
	
	/**
	 * Overwrites each of the 53 fields with the source's value, nulls included, so a source with
	 * an unset String clears that field here instead of keeping the old value. A null argument
	 * throws NullPointerException at the first getter call, before any field has changed. Passing
	 * this same instance leaves every field as it was. A field added to the class must also be
	 * added here, or copies will keep the old value for it.
	 */
	public void update(RmsPropertiesModel aRmsProperties) {
		// Setters run in field declaration order; none has side effects or reads another field, so
		// the order carries no meaning and any line can be moved.
		setLocalLogFilesDirectory(aRmsProperties.getLocalLogFilesDirectory());
		setRemoteLogFilesDirectory(aRmsProperties.getRemoteLogFilesDirectory());
		setLocalDataFilesDirectory(aRmsProperties.getLocalDataFilesDirectory());
		setRemoteDataFilesDirectory(aRmsProperties.getRemoteDataFilesDirectory());
		// Strings are immutable, so sharing these references with the source does not link later
		// changes in either model.
		setDatabaseUsername(aRmsProperties.getDatabaseUsername());
		setDatabasePassword(aRmsProperties.getDatabasePassword());
		setDatabaseServer(aRmsProperties.getDatabaseServer());
		setDatabaseInstance(aRmsProperties.getDatabaseInstance());
		setDatabasePort(aRmsProperties.getDatabasePort());
		setDatabaseCatalog(aRmsProperties.getDatabaseCatalog());
		// Boolean fields are read through the get-form accessor; the is-form returns the same
		// field, so either gives the same value.
		setDatabaseWindowsAuthentication(aRmsProperties.getDatabaseWindowsAuthentication());
		setDatabaseSqlAuthentication(aRmsProperties.getDatabaseSqlAuthentication());
		setDatabaseNtlmv2(aRmsProperties.getDatabaseNtlmv2());
		setDatabaseDomain(aRmsProperties.getDatabaseDomain());
		setDatabaseTls(aRmsProperties.getDatabaseTls());
		setLegacyEnabled(aRmsProperties.getLegacyEnabled());
		setLegacyIpAddress(aRmsProperties.getLegacyIpAddress());
		setLegacyPort(aRmsProperties.getLegacyPort());
		setLegacyWebPort(aRmsProperties.getLegacyWebPort());
		setLegacyWebContext(aRmsProperties.getLegacyWebContext());
		setLegacyPingDelay(aRmsProperties.getLegacyPingDelay());
		setLegacyPingTimeout(aRmsProperties.getLegacyPingTimeout());
		setLegacyCorePoolSize(aRmsProperties.getLegacyCorePoolSize());
		setLegacyMaximumPoolSize(aRmsProperties.getLegacyMaximumPoolSize());
		setMultiServerEnabled(aRmsProperties.getMultiServerEnabled());
		setMultiServerSearchClusterName(aRmsProperties.getMultiServerSearchClusterName());
		setMultiServerInfinispanClusterName(aRmsProperties.getMultiServerInfinispanClusterName());
		setMultiServerMembershipPort(aRmsProperties.getMultiServerMembershipPort());
		setMultiServerMembershipAddress(aRmsProperties.getMultiServerMembershipAddress());
		setMultiServerMembershipDropTime(aRmsProperties.getMultiServerMembershipDropTime());
		setMultiServerMembershipFrequency(aRmsProperties.getMultiServerMembershipFrequency());
		setMultiServerWorkerName(aRmsProperties.getMultiServerWorkerName());
		setDirectoryServicesEnabled(aRmsProperties.getDirectoryServicesEnabled());
		setDirectoryServicesBindDn(aRmsProperties.getDirectoryServicesBindDn());
		setDirectoryServicesUserAttributeName(aRmsProperties.getDirectoryServicesUserAttributeName());
		setDirectoryServicesBindDnPassword(aRmsProperties.getDirectoryServicesBindDnPassword());
		setDirectoryServicesUrl(aRmsProperties.getDirectoryServicesUrl());
		setDirectoryServicesBase(aRmsProperties.getDirectoryServicesBase());
		setDirectoryServicesGroupBase(aRmsProperties.getDirectoryServicesGroupBase());
		setDirectoryServicesGroupAttributeName(aRmsProperties.getDirectoryServicesGroupAttributeName());
		setDirectoryServicesMaxMissingUsersPurgeThreshold(aRmsProperties.getDirectoryServicesMaxMissingUsersPurgeThreshold());
		setDirectoryServicesMaxPercentMissingUsersPurgeThreshold(aRmsProperties.getDirectoryServicesMaxPercentMissingUsersPurgeThreshold());
		setEnablePreAuthentication(aRmsProperties.getEnablePreAuthentication());
		setEnableWindowsPreAuthentication(aRmsProperties.getEnableWindowsPreAuthentication());
		setEnableSiteMinderPreAuthentication(aRmsProperties.getEnableSiteMinderPreAuthentication());
		setWizardEnabled(aRmsProperties.getWizardEnabled());
		setRmsCommonPath(aRmsProperties.getRmsCommonPath());
		setRmsConfigPath(aRmsProperties.getRmsConfigPath());
		setRmsInstallPath(aRmsProperties.getRmsInstallPath());
		setRmsInstallDatabaseCreateScriptsPath(aRmsProperties.getRmsInstallDatabaseCreateScriptsPath());
		setRmsInstallDatabaseUpdateScriptsPath(aRmsProperties.getRmsInstallDatabaseUpdateScriptsPath());
		setRmsInstallLicensingManagerPath(aRmsProperties.getRmsInstallLicensingManagerPath());
		// The last field copied; after this line every one of the 53 fields matches the source.
		setTomcatHome(aRmsProperties.getTomcatHome());
	}

	public String getLocalLogFilesDirectory() {
		return localLogFilesDirectory;
	}

	public void setLocalLogFilesDirectory(String localLogFilesDirectory) {
		this.localLogFilesDirectory = localLogFilesDirectory;
	}

	public String getRemoteLogFilesDirectory() {
		return remoteLogFilesDirectory;
	}

	public void setRemoteLogFilesDirectory(String remoteLogFilesDirectory) {
		this.remoteLogFilesDirectory = remoteLogFilesDirectory;
	}

	public String getLocalDataFilesDirectory() {
		return localDataFilesDirectory;
	}

	public void setLocalDataFilesDirectory(String localDataFilesDirectory) {
		this.localDataFilesDirectory = localDataFilesDirectory;
	}

	public String getRemoteDataFilesDirectory() {
		return remoteDataFilesDirectory;
	}

	public void setRemoteDataFilesDirectory(String remoteDataFilesDirectory) {
		this.remoteDataFilesDirectory = remoteDataFilesDirectory;
	}

	public String getDatabaseUsername() {
		return databaseUsername;
	}

	public void setDatabaseUsername(String databaseUsername) {
		this.databaseUsername = databaseUsername;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Stores the reference as given; no trimming, encoding or null check is applied.
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getDatabaseServer() {
		return databaseServer;
	}

	public void setDatabaseServer(String databaseServer) {
		this.databaseServer = databaseServer;
	}

	public String getDatabaseInstance() {
		return databaseInstance;
	}

	public void setDatabaseInstance(String databaseInstance) {
		this.databaseInstance = databaseInstance;
	}

	public String getDatabasePort() {
		return databasePort;
	}

	/**
	 * Accepts any String, including null or an empty string, with no numeric check.
	 */
	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	public String getDatabaseCatalog() {
		return databaseCatalog;
	}

	public void setDatabaseCatalog(String databaseCatalog) {
		this.databaseCatalog = databaseCatalog;
	}

	/**
	 * Returns the same field as isDatabaseWindowsAuthentication; update reads this get-form, while
	 * the is-prefixed twin follows the JavaBeans naming for boolean properties.
	 */
	public boolean getDatabaseWindowsAuthentication() {
		return databaseWindowsAuthentication;
	}
	
	/**
	 * Same value as the get-form above; keeping both lets callers use either name.
	 */
	public boolean isDatabaseWindowsAuthentication() {
		return databaseWindowsAuthentication;
	}

	public void setDatabaseWindowsAuthentication(boolean databaseWindowsAuthentication) {
		this.databaseWindowsAuthentication = databaseWindowsAuthentication;
	}

	public boolean getDatabaseSqlAuthentication() {
		return databaseSqlAuthentication;
	}
	
	public boolean isDatabaseSqlAuthentication() {
		return databaseSqlAuthentication;
	}

	/**
	 * Sets only this flag; the Windows authentication flag is left untouched, so both can end up
	 * true.
	 */
	public void setDatabaseSqlAuthentication(boolean databaseSqlAuthentication) {
		this.databaseSqlAuthentication = databaseSqlAuthentication;
	}

	public boolean getDatabaseNtlmv2() {
		return databaseNtlmv2;
	}
	
	public boolean isDatabaseNtlmv2() {
		return databaseNtlmv2;
	}

	public void setDatabaseNtlmv2(boolean databaseNtlmv2) {
		this.databaseNtlmv2 = databaseNtlmv2;
	}

	public String getDatabaseDomain() {
		return databaseDomain;
	}

	public void setDatabaseDomain(String databaseDomain) {
		this.databaseDomain = databaseDomain;
	}

	public String getDatabaseTls() {
		return databaseTls;
	}

	/**
	 * Any String is stored, with no check against a fixed set of values.
	 */
	public void setDatabaseTls(String databaseTls) {
		this.databaseTls = databaseTls;
	}

	public boolean getLegacyEnabled() {
		return legacyEnabled;
	}
	
	public boolean isLegacyEnabled() {
		return legacyEnabled;
	}

	/**
	 * Changes only this flag; the legacy address, ports and pool sizes keep their current values.
	 */
	public void setLegacyEnabled(boolean legacyEnabled) {
		this.legacyEnabled = legacyEnabled;
	}

	public String getLegacyIpAddress() {
		return legacyIpAddress;
	}

	public void setLegacyIpAddress(String legacyIpAddress) {
		this.legacyIpAddress = legacyIpAddress;
	}

	public String getLegacyPort() {
		return legacyPort;
	}

	public void setLegacyPort(String legacyPort) {
		this.legacyPort = legacyPort;
	}

	public String getLegacyWebPort() {
		return legacyWebPort;
	}

	public void setLegacyWebPort(String legacyWebPort) {
		this.legacyWebPort = legacyWebPort;
	}

	public String getLegacyWebContext() {
		return legacyWebContext;
	}

	public void setLegacyWebContext(String legacyWebContext) {
		this.legacyWebContext = legacyWebContext;
	}

	public String getLegacyPingDelay() {
		return legacyPingDelay;
	}

	public void setLegacyPingDelay(String legacyPingDelay) {
		this.legacyPingDelay = legacyPingDelay;
	}

	public String getLegacyPingTimeout() {
		return legacyPingTimeout;
	}

	public void setLegacyPingTimeout(String legacyPingTimeout) {
		this.legacyPingTimeout = legacyPingTimeout;
	}

	public String getLegacyCorePoolSize() {
		return legacyCorePoolSize;
	}

	/**
	 * The core size is not compared with the maximum pool size, so the two can be set in either
	 * order without error.
	 */
	public void setLegacyCorePoolSize(String legacyCorePoolSize) {
		this.legacyCorePoolSize = legacyCorePoolSize;
	}

	public String getLegacyMaximumPoolSize() {
		return legacyMaximumPoolSize;
	}

	public void setLegacyMaximumPoolSize(String legacyMaximumPoolSize) {
		this.legacyMaximumPoolSize = legacyMaximumPoolSize;
	}

	public boolean getMultiServerEnabled() {
		return multiServerEnabled;
	}
	
	public boolean isMultiServerEnabled() {
		return multiServerEnabled;
	}

	/**
	 * Changes only this flag; the cluster names and membership settings are not cleared or
	 * checked.
	 */
	public void setMultiServerEnabled(boolean multiServerEnabled) {
		this.multiServerEnabled = multiServerEnabled;
	}

	public String getMultiServerSearchClusterName() {
		return multiServerSearchClusterName;
	}

	public void setMultiServerSearchClusterName(String multiServerSearchClusterName) {
		this.multiServerSearchClusterName = multiServerSearchClusterName;
	}

	public String getMultiServerInfinispanClusterName() {
		return multiServerInfinispanClusterName;
	}

	public void setMultiServerInfinispanClusterName(String multiServerInfinispanClusterName) {
		this.multiServerInfinispanClusterName = multiServerInfinispanClusterName;
	}

	public String getMultiServerMembershipPort() {
		return multiServerMembershipPort;
	}

	public void setMultiServerMembershipPort(String multiServerMembershipPort) {
		this.multiServerMembershipPort = multiServerMembershipPort;
	}

	public String getMultiServerMembershipAddress() {
		return multiServerMembershipAddress;
	}

	public void setMultiServerMembershipAddress(String multiServerMembershipAddress) {
		this.multiServerMembershipAddress = multiServerMembershipAddress;
	}

	public String getMultiServerMembershipDropTime() {
		return multiServerMembershipDropTime;
	}

	/**
	 * Stored as text; no conversion to a number or duration happens at this point.
	 */
	public void setMultiServerMembershipDropTime(String multiServerMembershipDropTime) {
		this.multiServerMembershipDropTime = multiServerMembershipDropTime;
	}

	public String getMultiServerMembershipFrequency() {
		return multiServerMembershipFrequency;
	}

	public void setMultiServerMembershipFrequency(String multiServerMembershipFrequency) {
		this.multiServerMembershipFrequency = multiServerMembershipFrequency;
	}

	public String getMultiServerWorkerName() {
		return multiServerWorkerName;
	}

	public void setMultiServerWorkerName(String multiServerWorkerName) {
		this.multiServerWorkerName = multiServerWorkerName;
	}

	public boolean getDirectoryServicesEnabled() {
		return directoryServicesEnabled;
	}
	
	public boolean isDirectoryServicesEnabled() {
		return directoryServicesEnabled;
	}

	/**
	 * Changes only this flag; the bind, base and group settings stay as they are.
	 */
	public void setDirectoryServicesEnabled(boolean directoryServicesEnabled) {
		this.directoryServicesEnabled = directoryServicesEnabled;
	}

	public String getDirectoryServicesBindDn() {
		return directoryServicesBindDn;
	}

	public void setDirectoryServicesBindDn(String directoryServicesBindDn) {
		this.directoryServicesBindDn = directoryServicesBindDn;
	}

	public String getDirectoryServicesUserAttributeName() {
		return directoryServicesUserAttributeName;
	}

	public void setDirectoryServicesUserAttributeName(String directoryServicesUserAttributeName) {
		this.directoryServicesUserAttributeName = directoryServicesUserAttributeName;
	}

	public String getDirectoryServicesBindDnPassword() {
		return directoryServicesBindDnPassword;
	}

	/**
	 * Stores the password reference unchanged, as with the database password.
	 */
	public void setDirectoryServicesBindDnPassword(String directoryServicesBindDnPassword) {
		this.directoryServicesBindDnPassword = directoryServicesBindDnPassword;
	}

	public String getDirectoryServicesUrl() {
		return directoryServicesUrl;
	}

	public void setDirectoryServicesUrl(String directoryServicesUrl) {
		this.directoryServicesUrl = directoryServicesUrl;
	}

	public String getDirectoryServicesBase() {
		return directoryServicesBase;
	}

	public void setDirectoryServicesBase(String directoryServicesBase) {
		this.directoryServicesBase = directoryServicesBase;
	}

	public String getDirectoryServicesGroupBase() {
		return directoryServicesGroupBase;
	}

	public void setDirectoryServicesGroupBase(String directoryServicesGroupBase) {
		this.directoryServicesGroupBase = directoryServicesGroupBase;
	}

	public String getDirectoryServicesGroupAttributeName() {
		return directoryServicesGroupAttributeName;
	}

	public void setDirectoryServicesGroupAttributeName(String directoryServicesGroupAttributeName) {
		this.directoryServicesGroupAttributeName = directoryServicesGroupAttributeName;
	}

	public String getDirectoryServicesMaxMissingUsersPurgeThreshold() {
		return directoryServicesMaxMissingUsersPurgeThreshold;
	}

	public void setDirectoryServicesMaxMissingUsersPurgeThreshold(String directoryServicesMaxMissingUsersPurgeThreshold) {
		this.directoryServicesMaxMissingUsersPurgeThreshold = directoryServicesMaxMissingUsersPurgeThreshold;
	}

	public String getDirectoryServicesMaxPercentMissingUsersPurgeThreshold() {
		return directoryServicesMaxPercentMissingUsersPurgeThreshold;
	}

	/**
	 * No range check is applied to this value, whatever text it holds.
	 */
	public void setDirectoryServicesMaxPercentMissingUsersPurgeThreshold(String directoryServicesMaxPercentMissingUsersPurgeThreshold) {
		this.directoryServicesMaxPercentMissingUsersPurgeThreshold = directoryServicesMaxPercentMissingUsersPurgeThreshold;
	}

	public boolean getEnablePreAuthentication() {
		return enablePreAuthentication;
	}
	
	public boolean isEnablePreAuthentication() {
		return enablePreAuthentication;
	}

	/**
	 * Sets only the general pre-authentication flag; the Windows and the other pre-authentication
	 * flag keep their own values.
	 */
	public void setEnablePreAuthentication(boolean enablePreAuthentication) {
		this.enablePreAuthentication = enablePreAuthentication;
	}

	public boolean getEnableWindowsPreAuthentication() {
		return enableWindowsPreAuthentication;
	}
	
	public boolean isEnableWindowsPreAuthentication() {
		return enableWindowsPreAuthentication;
	}

	public void setEnableWindowsPreAuthentication(boolean enableWindowsPreAuthentication) {
		this.enableWindowsPreAuthentication = enableWindowsPreAuthentication;
	}

	public boolean getEnableSiteMinderPreAuthentication() {
		return enableSiteMinderPreAuthentication;
	}
	
	public boolean isEnableSiteMinderPreAuthentication() {
		return enableSiteMinderPreAuthentication;
	}

	public void setEnableSiteMinderPreAuthentication(boolean enableSiteMinderPreAuthentication) {
		this.enableSiteMinderPreAuthentication = enableSiteMinderPreAuthentication;
	}

	public boolean getWizardEnabled() {
		return wizardEnabled;
	}
	
	public boolean isWizardEnabled() {
		return wizardEnabled;
	}

	/**
	 * Like the other boolean setters, this only stores the value and triggers nothing else.
	 */
	public void setWizardEnabled(boolean wizardEnabled) {
		this.wizardEnabled = wizardEnabled;
	}

	public String getRmsCommonPath() {
		return rmsCommonPath;
	}

	public void setRmsCommonPath(String rmsCommonPath) {
		this.rmsCommonPath = rmsCommonPath;
	}

	public String getRmsConfigPath() {
		return rmsConfigPath;
	}

	public void setRmsConfigPath(String rmsConfigPath) {
		this.rmsConfigPath = rmsConfigPath;
	}

	public String getRmsInstallPath() {
		return rmsInstallPath;
	}

	/**
	 * Setting the install path does not recompute the create-scripts, update-scripts or licensing
	 * paths, which must each be set on their own.
	 */
	public void setRmsInstallPath(String rmsInstallPath) {
		this.rmsInstallPath = rmsInstallPath;
	}

	public String getRmsInstallDatabaseCreateScriptsPath() {
		return rmsInstallDatabaseCreateScriptsPath;
	}

	public void setRmsInstallDatabaseCreateScriptsPath(String rmsInstallDatabaseCreateScriptsPath) {
		this.rmsInstallDatabaseCreateScriptsPath = rmsInstallDatabaseCreateScriptsPath;
	}

	public String getRmsInstallDatabaseUpdateScriptsPath() {
		return rmsInstallDatabaseUpdateScriptsPath;
	}

	public void setRmsInstallDatabaseUpdateScriptsPath(String rmsInstallDatabaseUpdateScriptsPath) {
		this.rmsInstallDatabaseUpdateScriptsPath = rmsInstallDatabaseUpdateScriptsPath;
	}

	public String getRmsInstallLicensingManagerPath() {
		return rmsInstallLicensingManagerPath;
	}

	public void setRmsInstallLicensingManagerPath(String rmsInstallLicensingManagerPath) {
		this.rmsInstallLicensingManagerPath = rmsInstallLicensingManagerPath;
	}

	public String getTomcatHome() {
		return tomcatHome;
	}

	/**
	 * Stores the value as given, like every other String setter here, with no check that the path
	 * exists.
	 */
	public void setTomcatHome(String tomcatHome) {
		this.tomcatHome = tomcatHome;
	}
}
