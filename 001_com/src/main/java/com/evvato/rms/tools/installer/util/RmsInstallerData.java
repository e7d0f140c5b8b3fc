package com.evvato.rms.tools.installer.util;

import com.evvato.rms.tools.commons.dao.impl.RmsPropertiesDaoImpl;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.izforge.izpack.api.data.InstallData;

import java.io.File;

/**
 * This is a typed view over IzPack install variables and attributes. It keeps no state of its own,
 * so separate instances over the same InstallData see the same values.
 */
public class RmsInstallerData {

	private InstallData dataSource;

	private static final String INSTALL_PATH = "INSTALL_PATH";
	private static final String JAVA_11_PATH = "JAVA_11_PATH";
	private static final String SYSTEM_DLL_PATH = "system.dllPath";
	private static final String RMS_INSTALL_DATE = "rms.install.date";
	private static final String LSAPIW_DLL_FILE_PATH = "LSAPIW_DLL_FILE_PATH";
	private static final String LSINIT_DLL_FILE_PATH = "LSINIT_DLL_FILE_PATH";

	private static final String COMMON_DATA_PATH = "COMMON_DATA_PATH";

	private static final String CACHED_RMS_PROPERTIES = "CACHED_RMS_PROPERTIES";

	private static final String RMS_DATABASE_CREATE_SCRIPTS_PATH = "\\db-scripts\\create-scripts";
	private static final String RMS_DATABASE_UPDATE_SCRIPTS_PATH = "\\db-scripts\\update-scripts";
	private static final String RMS_INSTALL_PROPERTIES_PATH = File.separator + "install.properties";
	private static final String RMS_CONFIGURATION_TOOL_PATH = "\\tools\\RMS Configuration.exe";
	private static final String RMS_UNINSTALLER_JAR_PATH = "\\Uninstaller\\uninstaller.jar";
	private static final String LSAPIW_32_BIT_DLL_PATH = "\\licensing\\x86\\lsapiw32.dll";
	private static final String LSINIT_32_BIT_DLL_PATH = "\\licensing\\x86\\lsinit32.dll";
	private static final String LSAPIW_64_BIT_DLL_PATH = "\\licensing\\x64\\lsapiw64.dll";
	private static final String LSINIT_64_BIT_DLL_PATH = "\\licensing\\x64\\lsinit64.dll";
	private static final String AMX_LICENSING_MANAGER_INSTALLER_PATH = "\\licensing\\x86\\installer\\AMX License Manager Installer.msi";

	public static final String CATALINA_PROPERTIES_FILE_NAME = "catalina.properties";

	public RmsInstallerData(InstallData idataSource) {
		dataSource = idataSource;
	}

	/**
	 * Gets the installer's choice of RMS installation path which is defaulted to the
	 * system's <CURRENT_APPS32_FOLDER_PATH>\AMX\Resource Management Suite\Server directory.
	 * 
	 * @return The RMS Installation Path
	 */
	public String getRmsAppInstallPath() {
		return dataSource.getVariable(INSTALL_PATH);
	}

	/**
	 * Sets the installer's choice of RMS installation path which is defaulted to the
	 * system's <CURRENT_APPS32_FOLDER_PATH>\AMX\Resource Management Suite\Server directory.
	 * 
	 * @param rmsAppInstallPath The RMS installation path to set.
	 */
	public void setRmsAppInstallPath(String rmsAppInstallPath) {
		// The parts are joined with the platform's separator, a backslash on Windows.
		String separator = File.separator;
		
		// Remove the trailing "\" so the edit box does not end with "\AMX\Resource Management Suite\Server\"
		// which looks ugly to end users.
		if (rmsAppInstallPath.endsWith(separator)) {
			// The path must not be null. Only one trailing separator is removed, so "C:\Apps\\"
			// keeps one.
			rmsAppInstallPath = rmsAppInstallPath.substring(0, rmsAppInstallPath.length() - 1);
		}

		// This makes the stored path always end with \AMX\Resource Management Suite\Server by
		// appending only the missing part. For example, "C:\Apps\AMX\" becomes
		// "C:\Apps\AMX\Resource Management Suite\Server", and "C:\Apps" gets the whole suffix. The
		// match is case sensitive, so "C:\Apps\amx" also gets the whole suffix.
		if (!rmsAppInstallPath.endsWith(separator + "AMX" + separator + "Resource Management Suite" + separator + "Server")) {
			if (rmsAppInstallPath.endsWith(separator + "AMX" + separator + "Resource Management Suite")) {
				rmsAppInstallPath += separator + "Server";
			} else if (rmsAppInstallPath.endsWith(separator + "AMX")) {
				rmsAppInstallPath += separator + "Resource Management Suite" + separator + "Server";
			} else {
				rmsAppInstallPath += separator + "AMX" + separator + "Resource Management Suite" + separator + "Server";
			}
		}

		// The same path is stored under two keys, and both must be changed together.
		dataSource.setVariable(INSTALL_PATH, rmsAppInstallPath);
		dataSource.setVariable("com.evvato.rms.install.path", rmsAppInstallPath);

		// Re-set dependent paths
		dataSource.setVariable("com.evvato.rms.install.database.create.scripts.path", getRmsAppInstallDatabaseCreateScriptsPath());
		dataSource.setVariable("com.evvato.rms.install.database.update.scripts.path", getRmsAppInstallDatabaseUpdateScriptsPath());
	}

	/**
	 * Gets the RMS installer's path to the Java11 installation folder.
	 * 
	 * @return The Java 11 installation path.
	 */
	public String getJava11InstallPath() {
		return dataSource.getVariable(JAVA_11_PATH);
	}

	/**
	 * Sets the locations to look for Java11 installation folder.
	 * 
	 * @param java11InstallPath The Java11 installation path to set.
	 */
	public void setJava11InstallPath(String java11InstallPath) {
		
		// Remove the trailing "\" from the Java 11 installation path.
		if (java11InstallPath.endsWith("\\")) {
			// The path must not be null. Only one trailing backslash is removed.
			java11InstallPath = java11InstallPath.substring(0, java11InstallPath.length() - 1);
		}

		dataSource.setVariable(JAVA_11_PATH, java11InstallPath);
	}

	/**
	 * Gets the Tomcat installation path.
	 * 
	 * @return The Tomcat installation path.
	 */
	public String getTomcatAppInstallPath() {
		return dataSource.getVariable("tomcat.home");
	}

	/**
	 * Sets the Tomcat installation path.
	 * 
	 * @param tomcatAppInstallPath The Tomcat installation path.
	 */
	public void setTomcatAppInstallPath(String tomcatAppInstallPath) {
		dataSource.setVariable("tomcat.home", tomcatAppInstallPath);
	}

	/**
	 * Gets the Common Data common file path.
	 * 
	 * @return The common data path.
	 */
	public String getCommonDataPath() {
		return dataSource.getVariable(COMMON_DATA_PATH);
	}

	/**
	 * Sets the Common Data common file path.
	 * 
	 * @param commonDataPath The common data path to set.
	 */
	public void setCommonDataPath(String commonDataPath) {
		dataSource.setVariable(COMMON_DATA_PATH, commonDataPath);
	}

	/**
	 * Gets the RMS application common file path.
	 * 
	 * @return The RMS application common file path.
	 */
	public String getRmsAppCommonPath() {
		return dataSource.getVariable("com.evvato.rms.common.path");
	}

	/**
	 * Sets the RMS application common file path.
	 * 
	 * @param rmsAppCommonPath The RMS application common file path to set.
	 */
	public void setRmsAppCommonPath(String rmsAppCommonPath) {
		dataSource.setVariable("com.evvato.rms.common.path", rmsAppCommonPath);
	}

	/**
	 * Gets the RMS application config file path.
	 * 
	 * @return The RMS application config file path.
	 */
	public String getRmsAppConfigPath() {
		return dataSource.getVariable("com.evvato.rms.config.path");
	}

	/**
	 * Sets the RMS application config file path.
	 * 
	 * @param rmsAppConfigPath The RMS application config file path to set.
	 */
	public void setRmsAppConfigPath(String rmsAppConfigPath) {
		dataSource.setVariable("com.evvato.rms.config.path", rmsAppConfigPath);
	}

	/**
	 * Gets the RMS application data file path.
	 * 
	 * @return The RMS application data file path.
	 */
	public String getRmsAppDataPath() {
		return dataSource.getVariable("com.evvato.rms.data.path");
	}

	/**
	 * Sets the RMS application data file path.
	 * 
	 * @param rmsAppDataPath The RMS application data file path to set.
	 */
	public void setRmsAppDataPath(String rmsAppDataPath) {
		dataSource.setVariable("com.evvato.rms.data.path", rmsAppDataPath);
	}

	/**
	 * Gets the RMS application install date.
	 * 
	 * @return The RMS application install date.
	 */
	public String getRmsAppInstallDate() {
		return dataSource.getVariable(RMS_INSTALL_DATE);
	}

	/**
	 * Sets the RMS application install date.
	 * 
	 * @param rmsAppInstallDate The RMS application install date to set.
	 */
	public void setRmsAppInstallDate(String rmsAppInstallDate) {
		dataSource.setVariable(RMS_INSTALL_DATE, rmsAppInstallDate);
	}

	/**
	 * Gets the system dll path for the licensing installation.
	 * 
	 * @return The system dll path for the licensing installation.
	 */
	public String getSystemDllPath() {
		return dataSource.getVariable(SYSTEM_DLL_PATH);
	}

	/**
	 * Sets the system dll path for the licensing installation.
	 * 
	 * @param systemDllPath The system dll path for the licensing installation to set.
	 */
	public void setSystemDllPath(String systemDllPath) {
		dataSource.setVariable(SYSTEM_DLL_PATH, systemDllPath);
	}

	public String getLsapiwDllFilePath() {
		return dataSource.getVariable(LSAPIW_DLL_FILE_PATH);
	}

	public void setLsapiwDllFilePath(String lsapiwDllFilePath) {
		dataSource.setVariable(LSAPIW_DLL_FILE_PATH, lsapiwDllFilePath);
	}

	/**
	 * Gets the lsinit dll file path used for the licensing installation.
	 * 
	 * @return The lsinit dll file path used for the licensing installation.
	 */
	public String getLsinitDllFilePath() {
		return dataSource.getVariable(LSINIT_DLL_FILE_PATH);
	}

	/**
	 * Sets the lsinit dll file path used for the licensing installation.
	 * 
	 * @param lsinitDllFilePath The lsinit dll file path used for the licensing installation to set.
	 */
	public void setLsinitDllFilePath(String lsinitDllFilePath) {
		dataSource.setVariable(LSINIT_DLL_FILE_PATH, lsinitDllFilePath);
	}
	
	/**
	 * Gets the RMS application licensing manager installation file location.
	 * 
	 * @return The licensing manager installation file location.
	 */
	public String getRmsLicensingManagerFilePath() {
		return dataSource.getVariable("com.evvato.rms.install.licensing.manager.path");
	}

	/**
	 * Sets the RMS application licensing manager installation file location.
	 * 
	 * @param rmsLicensingManagerFilePath The licensing manager installation file location to set.
	 */
	public void setRmsLicensingManagerFilePath(String rmsLicensingManagerFilePath) {
		dataSource.setVariable("com.evvato.rms.install.licensing.manager.path", rmsLicensingManagerFilePath);
	}

	/**
	 * Gets whether the wizard is enabled.
	 * 
	 * @return The wizard enabled flag as a string.
	 */
	public String isWizardEnabled() {
		return dataSource.getVariable("wizard.enabled");
	}

	/**
	 * Sets whether the wizard is enabled.
	 * 
	 * @param wizardEnabled The wizard enabled flag to set.
	 */
	public void setWizardEnabled(boolean wizardEnabled) {
		dataSource.setVariable("wizard.enabled", String.valueOf(wizardEnabled));
	}
	
	/**
	 * Gets the path to the RMS database create scripts. Note: This depends on the installer's
	 * choice of RMS installation path.
	 * 
	 * @return The RMS database create scripts path.
	 */
	public String getRmsAppInstallDatabaseCreateScriptsPath() {
		// The derived paths rely on INSTALL_PATH having no trailing backslash, which
		// setRmsAppInstallPath guarantees. The leading backslash of each suffix then gives exactly
		// one separator, as in "...\Server" + "\db-scripts\create-scripts".
		return getRmsAppInstallPath() + RMS_DATABASE_CREATE_SCRIPTS_PATH;
	}
	
	/**
	 * Gets the path to the RMS database update scripts. Note: This depends on the installer's
	 * choice of RMS installation path.
	 * 
	 * @return The RMS database update scripts path.
	 */
	public String getRmsAppInstallDatabaseUpdateScriptsPath() {
		return getRmsAppInstallPath() + RMS_DATABASE_UPDATE_SCRIPTS_PATH;
	}

	/**
	 * Gets the path to the RMS install properties file. Note: This depends on the installer's
	 * choice of RMS installation path.
	 * 
	 * @return The RMS install properties path.
	 */
	public String getRmsAppInstallPropertiesPath() {
		return getRmsAppInstallPath() + RMS_INSTALL_PROPERTIES_PATH;
	}

	/**
	 * Gets the path to the RMS configuration tool. Note: This depends on the installer's
	 * choice of RMS installation path.
	 * 
	 * @return The RMS configuration tool path.
	 */
	public String getRmsConfigurationToolPath() {
		return getRmsAppInstallPath() + RMS_CONFIGURATION_TOOL_PATH;
	}

	/**
	 * Gets the path to the RMS installation uninstaller.jar file. Note: This depends on the installer's
	 * choice of RMS installation path.
	 * 
	 * @return The RMS installation uninstaller.jar path.
	 */
	public String getRmsUninstallerJarPath() {
		return getRmsAppInstallPath() + RMS_UNINSTALLER_JAR_PATH;
	}

	/**
	 * Gets the 32-bit LsapiW32.dll path in the RMS installation.
	 * 
	 * @return The 32-bit LsapiW32.dll path.
	 */
	public String getLsapiw32BitDllPath() {
		return getRmsAppInstallPath() + LSAPIW_32_BIT_DLL_PATH;
	}

	/**
	 * Gets the 32-bit LsInit32.dll path in the RMS installation.
	 * 
	 * @return The 32-bit LsInit32.dll path.
	 */
	public String getLsinit32BitDllPath() {
		return getRmsAppInstallPath() + LSINIT_32_BIT_DLL_PATH;
	}

	/**
	 * Gets the 64-bit LsapiW64.dll path in the RMS installation.
	 * 
	 * @return The 64-bit LsapiW64.dll path.
	 */
	public String getLsapiw64BitDllPath() {
		return getRmsAppInstallPath() + LSAPIW_64_BIT_DLL_PATH;
	}

	/**
	 * Gets the 64-bit LsInit64.dll path in the RMS installation.
	 * 
	 * @return The 64-bit LsInit64.dll path.
	 */
	public String getLsinit64BitDllPath() {
		return getRmsAppInstallPath() + LSINIT_64_BIT_DLL_PATH;
	}
	
	/**
	 * Gets the AMX License Manager Installer file path.
	 * 
	 * @return The AMX License Manager Installer file path.
	 */
	public String getLicensingManagerInstallerPath() {
		return getRmsAppInstallPath() + AMX_LICENSING_MANAGER_INSTALLER_PATH;
	}
	
	/**
	 * Writes the RMS configuration path and local data path to the RMS properties.
	 * 
	 * @throws Exception If an error occurred.
	 */
	public void writeAppConfigPathToCatalinaProperties() throws Exception {
		// This reads install.properties under the current INSTALL_PATH, so the install path must
		// be set before calling. Only the config path and the local data directory change; every
		// other value keeps what is on file.
		RmsProperties rmsTomcatProperties = new RmsProperties();
		rmsTomcatProperties.loadPropertyFilePaths(getRmsAppInstallPropertiesPath());
		
		RmsPropertiesDaoImpl rmsPropertiesDao = new RmsPropertiesDaoImpl();
		rmsPropertiesDao.setDataSource(rmsTomcatProperties);
		
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
		rmsProperties.setRmsConfigPath(getRmsAppConfigPath());
		rmsProperties.setLocalDataFilesDirectory(getRmsAppDataPath());
		
		// Errors from loading or saving are passed to the caller and are not handled here.
		rmsPropertiesDao.save(rmsProperties);
	}
	
	/**
	 * Caches the currently installed RMS properties in the installer data.
	 */
	public void cacheInstalledRmsProperties() {
		// This keeps a snapshot of the whole properties model from the current install location.
		// If reading fails, the attribute is left unchanged, either unset or holding an earlier
		// snapshot.
		try {
			RmsProperties rmsTomcatProperties = new RmsProperties();
			rmsTomcatProperties.loadPropertyFilePaths(getRmsAppInstallPropertiesPath());
			
			RmsPropertiesDaoImpl rmsPropertiesDao = new RmsPropertiesDaoImpl();
			rmsPropertiesDao.setDataSource(rmsTomcatProperties);
			
			// The model is stored as an attribute because install variables hold only strings.
			dataSource.setAttribute(CACHED_RMS_PROPERTIES, rmsPropertiesDao.get());
		} catch (Exception e) {
			// Ignored. Nothing is cached if the properties cannot be read.
		}
	}
	
	/**
	 * Writes the cached RMS properties back to the newly installed RMS application.
	 */
	public void writeCachedRmsInstallProperties() {
		try {
			// If the attribute holds some other type, the cast fails, the exception is passed
			// on below, and nothing is written.
			RmsPropertiesModel cachedRmsProperties = 
					(RmsPropertiesModel) dataSource.getAttribute(CACHED_RMS_PROPERTIES);
			
			// When nothing was cached, the freshly installed file is left exactly as it is.
			if (cachedRmsProperties != null) {
				RmsProperties rmsTomcatProperties = new RmsProperties();
				rmsTomcatProperties.loadPropertyFilePaths(getRmsAppInstallPropertiesPath());
				
				RmsPropertiesDaoImpl rmsPropertiesDao = new RmsPropertiesDaoImpl();
				rmsPropertiesDao.setDataSource(rmsTomcatProperties);
				
				// Write cached(historic) data to the current config
				RmsPropertiesModel currentRmsProperties = rmsPropertiesDao.get();
				// This overwrites the local data directory that
				// writeAppConfigPathToCatalinaProperties set earlier. The config path is not
				// carried over, so it keeps the newly written value.
				currentRmsProperties.setLocalDataFilesDirectory(cachedRmsProperties.getLocalDataFilesDirectory());
				currentRmsProperties.setLocalLogFilesDirectory(cachedRmsProperties.getLocalLogFilesDirectory());
				currentRmsProperties.setRemoteDataFilesDirectory(cachedRmsProperties.getRemoteDataFilesDirectory());
				currentRmsProperties.setRemoteLogFilesDirectory(cachedRmsProperties.getRemoteLogFilesDirectory());
				
				currentRmsProperties.setEnablePreAuthentication(cachedRmsProperties.getEnablePreAuthentication());
				currentRmsProperties.setEnableSiteMinderPreAuthentication(cachedRmsProperties.getEnableSiteMinderPreAuthentication());
				currentRmsProperties.setDatabaseUsername(cachedRmsProperties.getDatabaseUsername());
				currentRmsProperties.setDatabasePassword(cachedRmsProperties.getDatabasePassword());
				currentRmsProperties.setDatabaseDomain(cachedRmsProperties.getDatabaseDomain());
				
				currentRmsProperties.setDatabaseServer(cachedRmsProperties.getDatabaseServer());
				currentRmsProperties.setDatabaseInstance(cachedRmsProperties.getDatabaseInstance());
				currentRmsProperties.setDatabasePort(cachedRmsProperties.getDatabasePort());
				currentRmsProperties.setDatabaseCatalog(cachedRmsProperties.getDatabaseCatalog());
				currentRmsProperties.setDatabaseTls(cachedRmsProperties.getDatabaseTls());
				
				currentRmsProperties.setMultiServerEnabled(cachedRmsProperties.getMultiServerEnabled());
				currentRmsProperties.setMultiServerMembershipAddress(cachedRmsProperties.getMultiServerMembershipAddress());
				currentRmsProperties.setMultiServerMembershipPort(cachedRmsProperties.getMultiServerMembershipPort());
				currentRmsProperties.setMultiServerMembershipFrequency(cachedRmsProperties.getMultiServerMembershipFrequency());
				currentRmsProperties.setMultiServerMembershipDropTime(cachedRmsProperties.getMultiServerMembershipDropTime());
				
				currentRmsProperties.setLegacyEnabled(cachedRmsProperties.getLegacyEnabled());
				currentRmsProperties.setLegacyIpAddress(cachedRmsProperties.getLegacyIpAddress());
				currentRmsProperties.setLegacyPort(cachedRmsProperties.getLegacyPort());
				currentRmsProperties.setLegacyWebPort(cachedRmsProperties.getLegacyWebPort());
				currentRmsProperties.setLegacyWebContext(cachedRmsProperties.getLegacyWebContext());
				currentRmsProperties.setLegacyPingDelay(cachedRmsProperties.getLegacyPingDelay());
				currentRmsProperties.setLegacyPingTimeout(cachedRmsProperties.getLegacyPingTimeout());
				currentRmsProperties.setLegacyCorePoolSize(cachedRmsProperties.getLegacyCorePoolSize());
				currentRmsProperties.setLegacyMaximumPoolSize(cachedRmsProperties.getLegacyMaximumPoolSize());
				
				currentRmsProperties.setDirectoryServicesEnabled(cachedRmsProperties.getDirectoryServicesEnabled());
				currentRmsProperties.setDirectoryServicesUrl(cachedRmsProperties.getDirectoryServicesUrl());
				currentRmsProperties.setDirectoryServicesBindDn(cachedRmsProperties.getDirectoryServicesBindDn());
				currentRmsProperties.setDirectoryServicesBindDnPassword(cachedRmsProperties.getDirectoryServicesBindDnPassword());
				currentRmsProperties.setDirectoryServicesBase(cachedRmsProperties.getDirectoryServicesBase());
				currentRmsProperties.setDirectoryServicesGroupBase(cachedRmsProperties.getDirectoryServicesGroupBase());
				currentRmsProperties.setDirectoryServicesUserAttributeName(cachedRmsProperties.getDirectoryServicesUserAttributeName());
				currentRmsProperties.setDirectoryServicesGroupAttributeName(cachedRmsProperties.getDirectoryServicesGroupAttributeName());
				currentRmsProperties.setDirectoryServicesMaxMissingUsersPurgeThreshold(cachedRmsProperties.getDirectoryServicesMaxMissingUsersPurgeThreshold());
				currentRmsProperties.setDirectoryServicesMaxPercentMissingUsersPurgeThreshold(cachedRmsProperties.getDirectoryServicesMaxPercentMissingUsersPurgeThreshold());
				
				// There is a single save after all the fields are copied. Any exception before
				// this line means nothing is written.
				rmsPropertiesDao.save(currentRmsProperties);
			}
		} catch (Exception e) {
			// The previous settings could not be written back, so the caller is told.
			throw new IllegalStateException("Could not write the cached RMS properties to "
					+ getRmsAppInstallPropertiesPath(), e);
		}
	}
}
