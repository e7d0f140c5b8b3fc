/*
 * Holds the string keys used to look up configuration and system property values. The class only
 * declares constants, so a caller passes one of these names to the property source it reads. A
 * lookup matches only the exact string.
 */
package com.evvato.rms.tools.commons.util;

/**
 * Class containing the names of system and configuration properties
 */
public class SystemEnvironmentVariables {

	/**
	 * The path keys share one long dotted prefix, while the enabled flags below use a shorter
	 * prefix. Neither form can be derived from the other.
	 */
	public static final String CATALINA_PROPERTIES_CONFIG_PATH = "com.evvato.rms.config.path";
	public static final String CATALINA_PROPERTIES_DATA_PATH = "com.evvato.rms.data.path";
	public static final String CATALINA_PROPERTIES_REMOTE_DATA_PATH = "com.evvato.rms.remote.data.path";
	public static final String CATALINA_PROPERTIES_LOG_PATH = "com.evvato.rms.log.path";
	public static final String CATALINA_PROPERTIES_REMOTE_LOG_PATH = "com.evvato.rms.remote.log.path";
	public static final String CATALINA_PROPERTIES_MULTISERVER_ENABLED = "rms.multiserver.enabled";
	public static final String CATALINA_PROPERTIES_LEGACY_ENABLED = "rms.legacy.enabled";
	public static final String CATALINA_PROPERTIES_DIRECTORY_ENABLED = "rms.directory.enabled";
	public static final String CATALINA_PROPERTIES_WINDOWS_PREAUTH_ENABLED = "rms.windows.preauth.enabled";
	public static final String CATALINA_PROPERTIES_SITEMINDER_PREAUTH_ENABLED = "rms.siteminder.preauth.enabled";

	/**
	 * Keys for the database connection URL, user name and password.
	 */
	public static final String JDBC_URL = "jdbc.url";
	public static final String JDBC_USERNAME = "jdbc.username";
	public static final String JDBC_PASSWORD = "jdbc.password";

	/**
	 * These two values follow Hibernate's own property names.
	 */
	public static final String HIBERNATE_SEARCH_AUTOREGISTER_LISTENERS = "hibernate.search.autoregister_listeners";

    public static final String HIBERNATE_JDBC_BATCH_SIZE = "hibernate.jdbc.batch_size";
}
