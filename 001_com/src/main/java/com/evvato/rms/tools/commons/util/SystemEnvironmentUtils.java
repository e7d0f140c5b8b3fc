/*
 * Sets JVM-wide system properties for a tools run. It takes the JDBC URL, user name and password
 * from the given connection details and the configuration and data directories from the arguments.
 * It also sets fixed log directories, the five RMS feature flags to false, and two Hibernate
 * settings.
 */
package com.evvato.rms.tools.commons.util;

public class SystemEnvironmentUtils {

	public static void initializeEnvironmentVariables(
			DatabaseUtils databaseUtils,
			ConnectionDetails database, String rmsAppConfigPath, String localDataFilesDirectory,
			String remoteDataFilesDirectory) {

		// System.setProperty throws NullPointerException on a null value, so a null argument, user
		// name or password stops the method midway with earlier properties already set.
		System.setProperty("jdbc.url", databaseUtils.getJdbcUrl(database));
		System.setProperty("jdbc.username", database.getUsername());
		System.setProperty("jdbc.password", database.getPassword());
		
		System.setProperty(RmsProperties.RMS_CONFIGURATION_PATH, rmsAppConfigPath);
		System.setProperty(RmsProperties.RMS_DATA_PATH, localDataFilesDirectory);
		System.setProperty(RmsProperties.RMS_REMOTE_DATA_PATH, remoteDataFilesDirectory);
		
		System.setProperty(RmsProperties.RMS_LOG_PATH, "C:\\Windows\\Temp\\AMX\\RMS\\tools");
		System.setProperty(RmsProperties.RMS_REMOTE_LOG_PATH, "C:\\Windows\\Temp\\AMX\\RMS\\tools");
		
		System.setProperty(RmsProperties.RMS_MULTISERVER_ENABLED, Boolean.FALSE.toString());
		System.setProperty(RmsProperties.RMS_LEGACY_ENABLED, Boolean.FALSE.toString());
		System.setProperty(RmsProperties.RMS_DIRECTORY_ENABLED, Boolean.FALSE.toString());
		System.setProperty(RmsProperties.RMS_WINDOWS_PREAUTH_ENABLED, Boolean.FALSE.toString());
		System.setProperty(RmsProperties.RMS_SITEMINDER_PREAUTH_ENABLED, Boolean.FALSE.toString());
		
		System.setProperty("hibernate.jdbc.batch_size", "50");
		System.setProperty("hibernate.search.autoregister_listeners", Boolean.FALSE.toString());
	}
}
