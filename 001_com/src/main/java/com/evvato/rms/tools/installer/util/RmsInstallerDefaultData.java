package com.evvato.rms.tools.installer.util;

/**
 * Defaults are built from registry lookups plus fixed suffixes. Each getter calls the registry
 * helper again rather than storing a result here.
 */
public class RmsInstallerDefaultData {

	private TomcatWindowsRegistry tomcatWindowsRegistry;
	private RmsWindowsRegistry rmsWindowsRegistry;

	public static final String LOG = "\\log";
	public static final String DATA = "\\data";
	public static final String AMX = "\\AMX";
	public static final String RESOURCE_MANAGEMENT_SUITE = "\\Resource Management Suite";
	public static final String SERVER = "\\Server";

	/**
	 * This gives "\AMX\Resource Management Suite\Server", the same suffix that
	 * RmsInstallerData.setRmsAppInstallPath enforces.
	 */
	public static final String AMX_RMS_PATH = AMX + RESOURCE_MANAGEMENT_SUITE + SERVER;

	private static final String AMX_RMS_CONFIGURATION_PATH = AMX_RMS_PATH + "\\configuration";

	/**
	 * Local folders sit directly under the server folder, while remote ones add a \remote level.
	 * For example, "...\Server\log" pairs with "...\Server\remote\log".
	 */
	private static final String AMX_RMS_LOCAL_PATH = AMX_RMS_PATH;
	private static final String AMX_RMS_LOCAL_LOG_PATH = AMX_RMS_LOCAL_PATH + LOG;
	private static final String AMX_RMS_LOCAL_DATA_PATH = AMX_RMS_LOCAL_PATH + DATA;

	private static final String AMX_RMS_REMOTE_PATH = AMX_RMS_PATH + "\\remote";
	private static final String AMX_RMS_REMOTE_LOG_PATH = AMX_RMS_REMOTE_PATH + LOG;
	private static final String AMX_RMS_REMOTE_DATA_PATH = AMX_RMS_REMOTE_PATH + DATA;

	private static final String AMX_LICENSING_MANAGER_32_BIT_PATH = AMX + "\\AMX License Manager\\AMX License Manager.exe";
	/**
	 * This is appended straight onto the Program Files path. "C:\Program Files" + " (x86)" +
	 * "\AMX\AMX License Manager\AMX License Manager.exe" gives "C:\Program Files (x86)\AMX\...".
	 * That only works when the base path has no "(x86)" and no trailing separator.
	 */
	private static final String AMX_LICENSING_MANAGER_64_BIT_PATH = " (x86)" + AMX_LICENSING_MANAGER_32_BIT_PATH;

	public RmsInstallerDefaultData() {
		tomcatWindowsRegistry = new TomcatWindowsRegistry();
		rmsWindowsRegistry = new RmsWindowsRegistry();
	}

	/**
	 * Gets the RMS Tomcat application path from the Windows registry.
	 * 
	 * @return The RMS Tomcat application path.
	 */
	public String getDefaultTomcatAppInstallPath() {
		return tomcatWindowsRegistry.getTomcatAppInstallPath();
	}

	/**
	 * Gets the default RMS installation path .
	 * 
	 * @return The default RMS installation path.
	 */
	public String getDefaultAppInstallPath() {
		return rmsWindowsRegistry.getWindowsProgramFilesDirPath() + AMX_RMS_PATH;
	}

	/**
	 * Gets the default RMS installation directory name.
	 * 
	 * @return The default RMS installation directory name.
	 */
	public String getDefaultRmsAppInstallDirectoryName() {
		// This is the relative suffix with a leading backslash, not a bare folder name.
		return AMX_RMS_PATH;
	}

	/**
	 * Gets the common application local path.
	 * 
	 * @return The common application local path.
	 */
	public String getDefaultAppCommonDataPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath();
	}

	/**
	 * Gets the RMS installation common local path.
	 * 
	 * @return The RMS installation common local path.
	 */
	public String getDefaultRmsAppCommonDataPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_PATH;
	}

	/**
	 * Gets the RMS installation common local app configuration path.
	 * 
	 * @return The RMS installation common local app configuration path.
	 */
	public String getDefaultRmsAppCommonDataConfigurationPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_CONFIGURATION_PATH;
	}

	/**
	 * Gets the RMS installation common local app logs path.
	 * 
	 * @return The RMS installation common local app logs path.
	 */
	public String getDefaultRmsAppCommonDataLocalLogPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_LOCAL_LOG_PATH;
	}

	/**
	 * Gets the RMS installation common local app data path.
	 * 
	 * @return The RMS installation common local app data path.
	 */
	public String getDefaultRmsAppCommonDataLocalDataPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_LOCAL_DATA_PATH;
	}

	/**
	 * Gets the RMS installation common remote app logs path.
	 * 
	 * @return The RMS installation common remote app logs path.
	 */
	public String getDefaultRmsAppCommonDataRemoteLogPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_REMOTE_LOG_PATH;
	}

	/**
	 * Gets the RMS installation common remote app data path.
	 * 
	 * @return The RMS installation common remote app data path.
	 */
	public String getDefaultRmsAppCommonDataRemoteDataPath() {
		return rmsWindowsRegistry.getWindowsCommonAppDataPath() + AMX_RMS_REMOTE_DATA_PATH;
	}

	/**
	 * Gets the AMX License Manager 32 bit install path.
	 * 
	 * @return The AMX License Manager 32 bit install path.
	 */
	public String getDefaultAmxLicenseManager32BitPath() {
		return rmsWindowsRegistry.getWindowsProgramFilesDirPath() + AMX_LICENSING_MANAGER_32_BIT_PATH;
	}

	/**
	 * Gets the AMX License Manager 64 bit install path.
	 * 
	 * @return The AMX License Manager 64 bit install path.
	 */
	public String getDefaultAmxLicenseManager64BitPath() {
		return rmsWindowsRegistry.getWindowsProgramFilesDirPath() + AMX_LICENSING_MANAGER_64_BIT_PATH;
	}
}
