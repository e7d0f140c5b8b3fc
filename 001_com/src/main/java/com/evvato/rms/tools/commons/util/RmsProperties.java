/*
 * Reads and writes the RMS settings spread across three properties files (install.properties,
 * catalina.properties and rms.properties) as one flat java.util.Properties. loadPropertyFilePaths
 * must run first, or the three path setters be called. It finds install.properties, then derives
 * the catalina.properties path from its tomcat.home value and the rms.properties path from its
 * configuration path value. loadAggregateProperties merges all three files into one map, and
 * saveAggregateProperties routes each key of such a map back to every file whose key list names
 * it. getDefaultAggregateProperties builds a starting map of default values for every catalina and
 * rms key without touching any file.
 */
package com.evvato.rms.tools.commons.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

public class RmsProperties {
	
	//Property file comment constants
	public static final String RMS_PROPERTY_COMMENT = "AMX RMS Property";
	/**
	 * Each of these strings is written as the comment above its key in catalina.properties when
	 * saveAggregateProperties calls getPropertyComment. All share the RMS_PROPERTY_COMMENT prefix,
	 * which is also the comment used for a key with no entry of its own.
	 */
	public static final String RMS_CONFIGURATION_PATH_COMMENT = RMS_PROPERTY_COMMENT + " - The directory where RMS configuration files are located.";
	public static final String RMS_DATA_PATH_COMMENT = RMS_PROPERTY_COMMENT + " - The directory where RMS data files are located.";
	public static final String RMS_LOG_PATH_COMMENT = RMS_PROPERTY_COMMENT + " - The directory where RMS local log files are located.";
	public static final String RMS_REMOTE_LOG_PATH_COMMENT = RMS_PROPERTY_COMMENT + " - The directory where RMS remote log files are located.";
	public static final String RMS_REMOTE_DATA_PATH_COMMENT = RMS_PROPERTY_COMMENT + " - The directory where RMS remote data files are located.";
	public static final String RMS_MULTISERVER_ENABLED_COMMENT = RMS_PROPERTY_COMMENT + " - Enable(true) or disable(false) RMS MultiServer functionality.";
	public static final String RMS_LEGACY_ENABLED_COMMENT = RMS_PROPERTY_COMMENT + " - Enable(true) or disable(false) RMS Legacy functionality.";
	public static final String RMS_DIRECTORY_ENABLED_COMMENT = RMS_PROPERTY_COMMENT + " - Enable(true) or disable(false) RMS Directory Services functionality.";
	public static final String RMS_WINDOWS_PREAUTH_ENABLED_COMMENT = RMS_PROPERTY_COMMENT + " - Enable(true) or disable(false) RMS Windows Pre-Authentication functionality.";
	public static final String RMS_SITEMINDER_PREAUTH_ENABLED_COMMENT = RMS_PROPERTY_COMMENT + " - Enable(true) or disable(false) RMS SiteMinder Pre-Authentication functionality.";
	public static final String RMS_MULTISERVER_WORKER_NAME_COMMENT = RMS_PROPERTY_COMMENT + " - This property is a unique identifier for logging purposes.";
	
	//File name constants
	public static final String RMS_INSTALL_PROPERTIES_FILE_NAME = "install.properties";
	public static final String RMS_PROPERTIES_FILE_NAME = "rms.properties";
	public static final String RMS_LOG4J_PROPERTIES_FILE_NAME = "log4j2.properties";
	/**
	 * A key, not a file name: the install.properties entry whose value is the directory under
	 * which loadPropertyFilePaths looks for conf/catalina.properties.
	 */
	public static final String TOMCAT_HOME = "tomcat.home";
	public static final String TOMCAT_CATALINA_PROPERTIES_FILE_NAME = "catalina.properties";
	public static final String TOMCAT_CONFIGURATION_FOLDER_NAME = "conf";
	
	//install.properties constants
	public static final String WIZARD_ENABLED = "wizard.enabled";
	public static final String RMS_INSTALL_PATH = "com.evvato.rms.install.path";
	public static final String RMS_LICENSING_MANAGER_PATH = "com.evvato.rms.install.licensing.manager.path";
	public static final String RMS_COMMON_PATH = "com.evvato.rms.common.path";
	/**
	 * Listed for both install.properties and catalina.properties. Loading lets the
	 * install.properties value win, and saving writes the same value to both files. Its value in
	 * install.properties is also the directory where loadPropertyFilePaths looks for
	 * rms.properties.
	 */
	public static final String RMS_CONFIGURATION_PATH = "com.evvato.rms.config.path";
	public static final String RMS_DATABASE_CREATE_SCRIPTS_PATH = "com.evvato.rms.install.database.create.scripts.path";
	public static final String RMS_DATABASE_UPDATE_SCRIPTS_PATH = "com.evvato.rms.install.database.update.scripts.path";
	
	//catalina.properties constants
	public static final String RMS_DATA_PATH = "com.evvato.rms.data.path";
	public static final String RMS_LOG_PATH = "com.evvato.rms.log.path";
	public static final String RMS_REMOTE_LOG_PATH = "com.evvato.rms.remote.log.path";
	public static final String RMS_REMOTE_DATA_PATH = "com.evvato.rms.remote.data.path";
	
	//rms.properties constants
	public static final String RMS_DATABASE_USERNAME = "rms.database.username";
	public static final String RMS_DATABASE_PASSWORD = "rms.database.password";
	public static final String RMS_DATABASE_SERVER = "rms.database.server";
	public static final String RMS_DATABASE_INSTANCE = "rms.database.instance";
	public static final String RMS_DATABASE_PORT = "rms.database.port";
	public static final String RMS_DATABASE_CATALOG = "rms.database.catalog";
	public static final String RMS_DATABASE_DOMAIN = "rms.database.domain";
	public static final String RMS_DATABASE_NTLMV2 = "rms.database.ntlmv2";
	public static final String RMS_DATABASE_TLS = "rms.database.tls";
	/**
	 * Appears in none of the three key lists, so saveAggregateProperties writes a jdbc.url entry
	 * to no file even when the map holds one.
	 */
	public static final String JDBC_URL = "jdbc.url";	
	public static final String RMS_MULTISERVER_SEARCH_CLUSTER_NAME = "hibernate.search.worker.backend.jgroups.clusterName";
	public static final String RMS_MULTISERVER_INFINISPAN_CLUSTER_NAME = "rms.infinispan.cluster.name";
    /**
     * Declared among the rms.properties keys but listed in catalinaPropertiesFilePropertyKeys, so
     * it is read from and written to catalina.properties.
     */
    public static final String RMS_MULTISERVER_WORKER_NAME = "worker.name";
	public static final String RMS_MULTISERVER_MEMBERSHIP_ADDRESS = "rms.multiserver.membership.address";
    public static final String RMS_MULTISERVER_MEMBERSHIP_PORT = "rms.multiserver.membership.port";
    public static final String RMS_MULTISERVER_MEMBERSHIP_FREQUENCY = "rms.multiserver.membership.frequency";
    public static final String RMS_MULTISERVER_MEMBERSHIP_DROP_TIME = "rms.multiserver.membership.dropTime";
    public static final String RMS_LEGACY_IP = "rms.legacy.ip";
    public static final String RMS_LEGACY_PORT = "rms.legacy.port";
    public static final String RMS_PING_DELAY = "rms.ping.delay";
    public static final String RMS_PING_TIMEOUT = "rms.ping.timeout";
    public static final String CORE_POOL_SIZE = "core.pool.size";
    public static final String MAXIMUM_POOL_SIZE = "maximum.pool.size";
    public static final String RMS_DIRECTORY_URL = "rms.directory.url";
    public static final String RMS_DIRECTORY_BIND_DN = "rms.directory.bind.dn";
    public static final String RMS_DIRECTORY_BIND_DN_PASSWORD = "rms.directory.bind.dn.password";
    public static final String RMS_DIRECTORY_BASE = "rms.directory.base";
    public static final String RMS_DIRECTORY_GROUP_BASE = "rms.directory.group.base";
    public static final String RMS_DIRECTORY_USER_ATTRIBUTE_NAME = "rms.directory.user.attribute.name";
    public static final String RMS_DIRECTORY_GROUP_ATTRIBUTE_NAME = "rms.directory.group.attribute.name";
    public static final String RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_USERS_THRESHOLD = "rms.jobs.missingdirectoryuserpurgejob.maxusersthreshold";
    public static final String RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_PERCENT_USERS_THRESHOLD = "rms.jobs.missingdirectoryuserpurgejob.maxpercentusersthreshold";
    
	//Property keys for catalina.properties
	public static final String RMS_MULTISERVER_ENABLED = "rms.multiserver.enabled";
	public static final String RMS_LEGACY_ENABLED = "rms.legacy.enabled";
	public static final String RMS_DIRECTORY_ENABLED = "rms.directory.enabled";
	public static final String RMS_WINDOWS_PREAUTH_ENABLED = "rms.windows.preauth.enabled";
	public static final String RMS_SITEMINDER_PREAUTH_ENABLED = "rms.siteminder.preauth.enabled";
	
	/**
	 * Paths of the three files, null until loadPropertyFilePaths finds the file or a setter
	 * assigns it. loadAggregateProperties and saveAggregateProperties throw
	 * IllegalArgumentException through getProperties while any of them is still null.
	 */
	private String installPropertiesFilePath;
	private String rmsPropertiesFilePath;
	private String catalinaPropertiesFilePath;

	/**
	 * The three lists drive both directions. getProperties adds each listed key that a file lacks
	 * with an empty value, and saveAggregateProperties writes a key only to the files whose list
	 * contains it. A key may sit in more than one list.
	 */
	public static final List<String> installPropertiesFilePropertyKeys = Arrays.asList(
			WIZARD_ENABLED,
			RMS_INSTALL_PATH,
			RMS_LICENSING_MANAGER_PATH,
			RMS_COMMON_PATH,
			RMS_CONFIGURATION_PATH,
			RMS_DATABASE_CREATE_SCRIPTS_PATH,
			RMS_DATABASE_UPDATE_SCRIPTS_PATH,
			TOMCAT_HOME);
	public static final List<String> catalinaPropertiesFilePropertyKeys = Arrays.asList(
			RMS_CONFIGURATION_PATH,
			RMS_DATA_PATH,
			RMS_LOG_PATH,
			RMS_REMOTE_LOG_PATH,
			RMS_REMOTE_DATA_PATH,
			
			RMS_MULTISERVER_ENABLED,
			RMS_MULTISERVER_WORKER_NAME,
			
			RMS_LEGACY_ENABLED, 
			RMS_DIRECTORY_ENABLED,
			RMS_WINDOWS_PREAUTH_ENABLED,
			RMS_SITEMINDER_PREAUTH_ENABLED);
	public static final List<String> rmsPropertiesFilePropertyKeys = Arrays.asList(
			RMS_DATABASE_USERNAME,
			RMS_DATABASE_PASSWORD,
			RMS_DATABASE_SERVER,
			RMS_DATABASE_INSTANCE,
			RMS_DATABASE_PORT,
			RMS_DATABASE_CATALOG,
			RMS_DATABASE_DOMAIN,
			RMS_DATABASE_NTLMV2,
			RMS_DATABASE_TLS,
			
			RMS_MULTISERVER_MEMBERSHIP_ADDRESS,
			RMS_MULTISERVER_MEMBERSHIP_PORT,
			RMS_MULTISERVER_MEMBERSHIP_FREQUENCY,
			RMS_MULTISERVER_MEMBERSHIP_DROP_TIME,
			RMS_MULTISERVER_SEARCH_CLUSTER_NAME,
			RMS_MULTISERVER_INFINISPAN_CLUSTER_NAME,
			
			RMS_LEGACY_IP,
			RMS_LEGACY_PORT,
		    RMS_PING_DELAY,
	        RMS_PING_TIMEOUT,
	        CORE_POOL_SIZE,
	        MAXIMUM_POOL_SIZE,
	        
	        RMS_DIRECTORY_URL,
	        RMS_DIRECTORY_BIND_DN,
	        RMS_DIRECTORY_BIND_DN_PASSWORD,
	        RMS_DIRECTORY_BASE,
	        RMS_DIRECTORY_GROUP_BASE,
	        RMS_DIRECTORY_USER_ATTRIBUTE_NAME,
	        RMS_DIRECTORY_GROUP_ATTRIBUTE_NAME,
	        RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_USERS_THRESHOLD,
	        RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_PERCENT_USERS_THRESHOLD
	        );

	/**
	 * Rereads all three files on each call and copies every key of each into one Properties,
	 * including keys that are in no list. The copy order catalina, rms, install means a key held
	 * by several files keeps the last value copied. For example, if the configuration path is A in
	 * catalina.properties and B in install.properties, the result holds B. Because listed keys
	 * missing from a file are filled with empty strings, an install.properties lacking that path
	 * overwrites the catalina value with an empty string.
	 */
	public Properties loadAggregateProperties() throws ConfigurationException {
		Properties aggregateProperties = new Properties();

		PropertiesConfiguration installProperties = getProperties(
				this.installPropertiesFilePath, installPropertiesFilePropertyKeys);
		
		PropertiesConfiguration catalinaProperties = getProperties(
				catalinaPropertiesFilePath, catalinaPropertiesFilePropertyKeys);
		
		PropertiesConfiguration rmsProperties = getProperties(
				rmsPropertiesFilePath, rmsPropertiesFilePropertyKeys);
		
		for (Iterator<?> catalinaPropertiesIterator = catalinaProperties.getKeys(); catalinaPropertiesIterator.hasNext();) {
			String key = (String) catalinaPropertiesIterator.next();
			String value = catalinaProperties.getString(key);
			aggregateProperties.setProperty(key, value);
		}
		
		for (Iterator<?> rmsPropertiesIterator = rmsProperties.getKeys(); rmsPropertiesIterator.hasNext();) {
			String key = (String) rmsPropertiesIterator.next();
			String value = rmsProperties.getString(key);
			aggregateProperties.setProperty(key, value);
		}
		
		for (Iterator<?> installPropertiesIterator = installProperties.getKeys(); installPropertiesIterator.hasNext();) {
			String key = (String) installPropertiesIterator.next();
			String value = installProperties.getString(key);
			aggregateProperties.setProperty(key, value);
		}

		return aggregateProperties;
	}

	/**
	 * Rereads each file so that entries absent from the given map are kept, overlays the map's
	 * values, then saves. Each key goes to every file whose list contains it, so the configuration
	 * path lands in both install.properties and catalina.properties. A key in none of the lists is
	 * dropped. Listed keys a file lacked are written back with empty values.
	 */
	public void saveAggregateProperties(Properties aggregateProperties) throws ConfigurationException {
		PropertiesConfiguration installProperties = getProperties(
				this.installPropertiesFilePath, installPropertiesFilePropertyKeys);

		PropertiesConfiguration catalinaProperties = getProperties(
				catalinaPropertiesFilePath, catalinaPropertiesFilePropertyKeys);
		
		PropertiesConfiguration rmsProperties = getProperties(
				rmsPropertiesFilePath, rmsPropertiesFilePropertyKeys);
		
		// Keys are cast to String, so a map holding a non-String key fails with ClassCastException
		// before any file is saved.
		for (Object key : aggregateProperties.keySet()) {
			if (isInstallPropertiesFilePropertyKey((String) key)) {
				installProperties.setProperty((String) key, aggregateProperties.getProperty((String) key));
			}
			
			if (isCatalinaPropertiesFilePropertyKey((String) key)) {
				// Only catalina.properties entries get a blank line and a comment line above them
				// when written; the other two files keep their existing layout.
				catalinaProperties.getLayout().setBlancLinesBefore((String) key, 1);				
				catalinaProperties.getLayout().setComment((String) key, getPropertyComment((String)key));
				catalinaProperties.setProperty((String) key, aggregateProperties.getProperty((String) key));
			}
			
			if (isRmsPropertiesFilePropertyKey((String) key)) {
				rmsProperties.setProperty((String) key, aggregateProperties.getProperty((String) key));
			}
		}
		
		// Saved one file at a time in this order; if a later save throws, the earlier files stay
		// written and the three files can disagree.
		installProperties.save();
		catalinaProperties.save();
		rmsProperties.save();
	}
	
	/**
	 * Uses this location of the install.properties file and the tomcat.home key/value pair in the file to locate the other property files.
	 * 
	 * @throws ConfigurationException 
	 */
	public void loadPropertyFilePaths() throws ConfigurationException {
		// A null path makes the overload search the working directory and then its parent for
		// install.properties.
		loadPropertyFilePaths(null);
	}
	
	/**
	 * Uses this location of the install.properties file and the tomcat.home key/value pair in the file to locate the other property files.
	 * 
	 * @throws ConfigurationException 
	 */
	public void loadPropertyFilePaths(String installPropertiesPath) throws ConfigurationException {
		File installPropertiesFile = null;
		
		if (installPropertiesPath != null) {
			installPropertiesFile = getInstallPropertiesFile(installPropertiesPath);
		} else{
			installPropertiesFile = getInstallPropertiesFile();
		}
		
		// If install.properties is not found, no field changes, so earlier values or nulls remain
		// and a later load or save fails in getProperties on a null path.
		if (installPropertiesFile.exists() && installPropertiesFile.isFile()) {
			installPropertiesFilePath = installPropertiesFile.getPath();
			
			PropertiesConfiguration installProperties = new PropertiesConfiguration();
			installProperties.load(installPropertiesFile);
			
			// With tomcat.home=/opt/t the file checked is /opt/t/conf/catalina.properties, and its
			// path is stored only if it exists as a regular file; a blank value leaves the
			// catalina path untouched.
			String tomcatHome = installProperties.getString(TOMCAT_HOME);
			if (StringUtils.isNotBlank(tomcatHome)) {
				File tomcatConfigurationFolder = new File(tomcatHome, TOMCAT_CONFIGURATION_FOLDER_NAME);
				
				File catalinaPropertiesFile = new File(tomcatConfigurationFolder, TOMCAT_CATALINA_PROPERTIES_FILE_NAME);
				if(catalinaPropertiesFile.exists() && catalinaPropertiesFile.isFile()) {
					catalinaPropertiesFilePath = catalinaPropertiesFile.getPath();
				}
			}
			
			// rms.properties is looked for directly inside the configuration directory named in
			// install.properties, not the one named in catalina.properties.
			String rmsConfigPath = installProperties.getString(RMS_CONFIGURATION_PATH);
			if (StringUtils.isNotBlank(rmsConfigPath)) {
				File rmsConfigurationFolder = new File(rmsConfigPath);
				
				File rmsPropertiesFile = new File(rmsConfigurationFolder, RMS_PROPERTIES_FILE_NAME);
				if(rmsPropertiesFile.exists() && rmsPropertiesFile.isFile()) {
					rmsPropertiesFilePath = rmsPropertiesFile.getPath();
				}
			}
		}
	}

	/**
	 * Builds a fresh map of defaults without reading any file. It sets every key in the catalina
	 * and rms lists, but of the install list only the configuration path, so saving this map
	 * leaves the other install.properties entries as they were.
	 */
	public Properties getDefaultAggregateProperties() throws ConfigurationException {
		Properties aggregateProperties = new Properties();
		
		String hostName = null;
		// A failed host lookup is ignored; the worker name then ends in a fixed literal suffix
		// instead of the host name.
		try{
			InetAddress localhost = InetAddress.getLocalHost();
			hostName = localhost.getHostName();
		}
		catch (UnknownHostException e) {
			//Do nothing.
		}

		// The dash is prepended here so that the worker name reads RMS-Worker-srv1 for a host
		// named srv1.
		if(hostName != null){
			hostName = "-" + hostName;
		}
		else{
			hostName = "-<replace-with-hostname>";
		}
		
		aggregateProperties.setProperty(RMS_CONFIGURATION_PATH, "C:/Documents and Settings/All Users/Application Data/AMX/Resource Management Suite/configuration");
		aggregateProperties.setProperty(RMS_LOG_PATH, "C:/Documents and Settings/All Users/Application Data/AMX/Resource Management Suite/log");
		aggregateProperties.setProperty(RMS_REMOTE_LOG_PATH, "C:/Documents and Settings/All Users/Application Data/AMX/Resource Management Suite/remote/log");
		aggregateProperties.setProperty(RMS_DATA_PATH, "C:/Documents and Settings/All Users/Application Data/AMX/Resource Management Suite/data");
		aggregateProperties.setProperty(RMS_REMOTE_DATA_PATH, "C:/Documents and Settings/All Users/Application Data/AMX/Resource Management Suite/remote/data");
		aggregateProperties.setProperty(RMS_MULTISERVER_ENABLED, Boolean.FALSE.toString());
		aggregateProperties.setProperty(RMS_LEGACY_ENABLED, Boolean.FALSE.toString());
		aggregateProperties.setProperty(RMS_DIRECTORY_ENABLED, Boolean.FALSE.toString());
		aggregateProperties.setProperty(RMS_WINDOWS_PREAUTH_ENABLED, Boolean.FALSE.toString());
		aggregateProperties.setProperty(RMS_SITEMINDER_PREAUTH_ENABLED, Boolean.FALSE.toString());
		
		aggregateProperties.setProperty(RMS_DATABASE_USERNAME, "rmsadmin");
		aggregateProperties.setProperty(RMS_DATABASE_PASSWORD, "");
		aggregateProperties.setProperty(RMS_DATABASE_SERVER, "localhost");
		aggregateProperties.setProperty(RMS_DATABASE_INSTANCE, "amxdb");
		aggregateProperties.setProperty(RMS_DATABASE_PORT, "1433");
		aggregateProperties.setProperty(RMS_DATABASE_CATALOG, "");
		aggregateProperties.setProperty(RMS_DATABASE_DOMAIN, "amx");
		aggregateProperties.setProperty(RMS_DATABASE_NTLMV2, Boolean.FALSE.toString());
		aggregateProperties.setProperty(RMS_DATABASE_TLS, "off");
		
		aggregateProperties.setProperty(RMS_MULTISERVER_SEARCH_CLUSTER_NAME, "RMS-Search-Cluster");
		aggregateProperties.setProperty(RMS_MULTISERVER_INFINISPAN_CLUSTER_NAME, "RMS-Datagrid-Cluster");
		
		aggregateProperties.setProperty(RMS_MULTISERVER_MEMBERSHIP_ADDRESS, "228.0.0.4");
		aggregateProperties.setProperty(RMS_MULTISERVER_MEMBERSHIP_PORT, "45564");
		aggregateProperties.setProperty(RMS_MULTISERVER_MEMBERSHIP_FREQUENCY, "500");
		aggregateProperties.setProperty(RMS_MULTISERVER_MEMBERSHIP_DROP_TIME, "3000");

		aggregateProperties.setProperty(RMS_MULTISERVER_WORKER_NAME, "RMS-Worker" + hostName);
		
		aggregateProperties.setProperty(RMS_LEGACY_IP, "0.0.0.0");
		aggregateProperties.setProperty(RMS_LEGACY_PORT, "3839");
		
		aggregateProperties.setProperty(RMS_PING_DELAY, "30");
		aggregateProperties.setProperty(RMS_PING_TIMEOUT, "60");
		
		aggregateProperties.setProperty(CORE_POOL_SIZE, "25");
		aggregateProperties.setProperty(MAXIMUM_POOL_SIZE, "50");
		
		aggregateProperties.setProperty(RMS_DIRECTORY_URL, "ldap://ldap.example:389/");
		aggregateProperties.setProperty(RMS_DIRECTORY_BIND_DN, "cn=rmsbind,cn=users,dc=example,dc=local");
		aggregateProperties.setProperty(RMS_DIRECTORY_BIND_DN_PASSWORD, "<bind-password>");
		aggregateProperties.setProperty(RMS_DIRECTORY_BASE, "cn=users,dc=example,dc=local");
		aggregateProperties.setProperty(RMS_DIRECTORY_GROUP_BASE, "cn=users,dc=example,dc=local");
		aggregateProperties.setProperty(RMS_DIRECTORY_USER_ATTRIBUTE_NAME, "samaccountname");
		aggregateProperties.setProperty(RMS_DIRECTORY_GROUP_ATTRIBUTE_NAME, "member");
		
		aggregateProperties.setProperty(RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_USERS_THRESHOLD, "100");
		aggregateProperties.setProperty(RMS_JOBS_MISSING_DIRECTORY_USER_PURGE_JOB_MAX_PERCENT_USERS_THRESHOLD, "50");

		return aggregateProperties;
	}

	/**
	 * The path is used as given; a relative path resolves against the working directory.
	 */
	private File getInstallPropertiesFile(String path) {
		return new File(path);
	}
	
	/**
	 * Tries install.properties in the working directory, then ../install.properties. The second
	 * File is returned even if it does not exist, leaving the existence check to
	 * loadPropertyFilePaths.
	 */
	private File getInstallPropertiesFile() {
		File file = new File(RMS_INSTALL_PROPERTIES_FILE_NAME);
		
		if (!file.exists()) {
			file = new File("../" + RMS_INSTALL_PROPERTIES_FILE_NAME);
		}
		
		return file;
	}

	/**
	 * Loads one file into a new configuration and adds each listed key the file lacks with an
	 * empty value, so callers see every expected key. Throws IllegalArgumentException on a null
	 * list or path, checked before any file access.
	 */
	private PropertiesConfiguration getProperties(String filePath, List<String> propertyKeys) throws ConfigurationException {
		if (propertyKeys == null) {
			throw new IllegalArgumentException("propertiesFileKeys can not be null.");
		}
	
		if (filePath == null) {
			throw new IllegalArgumentException("propertiesFilePath can not be null.");
		}
		
		// Named after catalina.properties but used for whichever of the three files is passed in.
		PropertiesConfiguration catalinaProperties = new PropertiesConfiguration();
		// List splitting is turned off before loading so that values keep their commas. With the
		// default comma delimiter, a DN such as cn=users,dc=example,dc=local would be split, and
		// getString would return only cn=users.
		catalinaProperties.setDelimiterParsingDisabled(true);

		File catalinaPropertiesFile = new File(filePath);
		catalinaProperties.setFileName(catalinaPropertiesFile.getName());
		catalinaProperties.load(catalinaPropertiesFile);

		for (String propertyKey : propertyKeys) {
			// getProperty is null only for an absent key, so keys already present with an empty
			// value are left as they are.
			if (catalinaProperties.getProperty(propertyKey) == null) {
				catalinaProperties.setProperty(propertyKey, "");
			}
		}
		
		return catalinaProperties;
	}
	
	/**
	 * Plain membership tests against the key lists. Because the lists overlap, more than one of
	 * these helpers can be true for the same key, which is what sends the configuration path to
	 * two files.
	 */
	private boolean isInstallPropertiesFilePropertyKey(String propertyKey) {
		boolean isInstallPropertiesFilePropertyKey = false;
    	
    	if(installPropertiesFilePropertyKeys.contains(propertyKey)){
    		isInstallPropertiesFilePropertyKey = true;
    	}
    	
    	return isInstallPropertiesFilePropertyKey;
	}
	
	private boolean isCatalinaPropertiesFilePropertyKey(String propertyKey) {
		boolean isCatalinaPropertiesFilePropertyKey = false;
    	
    	if(catalinaPropertiesFilePropertyKeys.contains(propertyKey)){
    		isCatalinaPropertiesFilePropertyKey = true;
    	}
    	
    	return isCatalinaPropertiesFilePropertyKey;
	}
	
	private boolean isRmsPropertiesFilePropertyKey(String propertyKey) {
		boolean isRmsPropertiesFilePropertyKey = false;
    	
    	if(rmsPropertiesFilePropertyKeys.contains(propertyKey)){
    		isRmsPropertiesFilePropertyKey = true;
    	}
    	
    	return isRmsPropertiesFilePropertyKey;
	}
	
	/**
	 * Maps a key to its comment by exact string match. Every key in
	 * catalinaPropertiesFilePropertyKeys has its own entry here, so the bare RMS_PROPERTY_COMMENT
	 * fallback applies only to keys outside that list.
	 */
	private String getPropertyComment(String propertyKey) {
		String propertyComment = RMS_PROPERTY_COMMENT;
		
		if( RMS_CONFIGURATION_PATH.equals(propertyKey)) {
			propertyComment = RMS_CONFIGURATION_PATH_COMMENT;
		}
		else if(RMS_DATA_PATH.equals(propertyKey)) {
			propertyComment = RMS_DATA_PATH_COMMENT;
		}
		else if(RMS_LOG_PATH.equals(propertyKey)) {
			propertyComment = RMS_LOG_PATH_COMMENT;
		}
		else if(RMS_REMOTE_LOG_PATH.equals(propertyKey)) {
			propertyComment = RMS_REMOTE_LOG_PATH_COMMENT;
		}
		else if(RMS_REMOTE_DATA_PATH.equals(propertyKey)){
			propertyComment = RMS_REMOTE_DATA_PATH_COMMENT;
		}
		else if(RMS_MULTISERVER_ENABLED.equals(propertyKey)){
			propertyComment = RMS_MULTISERVER_ENABLED_COMMENT;
		}
		else if(RMS_LEGACY_ENABLED.equals(propertyKey)){
			propertyComment = RMS_LEGACY_ENABLED_COMMENT;
		}
		else if(RMS_DIRECTORY_ENABLED.equals(propertyKey)){
			propertyComment = RMS_DIRECTORY_ENABLED_COMMENT;
		}
		else if(RMS_WINDOWS_PREAUTH_ENABLED.equals(propertyKey)){
			propertyComment = RMS_WINDOWS_PREAUTH_ENABLED_COMMENT;
		}
		else if(RMS_SITEMINDER_PREAUTH_ENABLED.equals(propertyKey)){
			propertyComment = RMS_SITEMINDER_PREAUTH_ENABLED_COMMENT;
		}
		else if(RMS_MULTISERVER_WORKER_NAME.equals(propertyKey)){
			propertyComment = RMS_MULTISERVER_WORKER_NAME_COMMENT;
		}
		
		return propertyComment;
	}
	
	public String getInstallPropertiesFilePath() {
		return installPropertiesFilePath;
	}

	/**
	 * The setters let callers skip loadPropertyFilePaths; they store paths without checking the
	 * files, so a wrong path only surfaces when getProperties loads it.
	 */
	public void setInstallPropertiesFilePath(String installPropertiesPath) {
		this.installPropertiesFilePath = installPropertiesPath;
	}

	public String getRmsPropertiesFilePath() {
		return rmsPropertiesFilePath;
	}

	public void setRmsPropertiesFilePath(String rmsPropertiesFilePath) {
		this.rmsPropertiesFilePath = rmsPropertiesFilePath;
	}

	public String getCatalinaPropertiesFilePath() {
		return catalinaPropertiesFilePath;
	}

	public void setCatalinaPropertiesFilePath(String catalinaPropertiesFilePath) {
		this.catalinaPropertiesFilePath = catalinaPropertiesFilePath;
	}
	
}
