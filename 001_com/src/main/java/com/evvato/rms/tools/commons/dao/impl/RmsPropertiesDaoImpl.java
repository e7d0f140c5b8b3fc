/*
 * Maps the typed RmsPropertiesModel onto the flat key/value Properties handled by the
 * RmsProperties data source, and back again. get and getDefaults load aggregate Properties from
 * the data source and build a new model through the Properties-to-model convert. save goes the
 * other way, flattening the model through the model-to-Properties convert before handing it to the
 * data source. The data source must be injected with setDataSource before get, getDefaults or save
 * is called. Every ConfigurationException from the data source is rethrown as an unchecked
 * RuntimeException that carries it as the cause, so callers never handle a checked exception.
 */
package com.evvato.rms.tools.commons.dao.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.RmsProperties;

import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;

public class RmsPropertiesDaoImpl implements RmsPropertiesDao {
	
	/**
	 * Backing store for every read and write. It stays null until setDataSource runs, so calling
	 * get, getDefaults or save before that fails when it is dereferenced.
	 */
	private RmsProperties dataSource;
	
	/**
	 * Builds a fresh model from the currently loaded aggregate properties on each call. Changes
	 * made to the returned model have no effect until it is passed to save.
	 */
	@Override
	public RmsPropertiesModel get() {
		
		try {
			return convert(dataSource.loadAggregateProperties());
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same conversion as get, applied to the data source's default aggregate properties instead of
	 * the loaded ones. Failures are handled the same way.
	 */
	@Override
	public RmsPropertiesModel getDefaults() {
		
		try {
			return convert(dataSource.getDefaultAggregateProperties());
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The model is flattened before the data source is called, so a failure during conversion (for
	 * example a null string value) stops the save before anything is written.
	 */
	@Override
	public void save(RmsPropertiesModel rmsProperties) {
		
		try {
			dataSource.saveAggregateProperties(convert(rmsProperties));
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
	}	

	/**
	 * Writes one entry per setting under a fixed key. Each key must match the one read in the
	 * reverse convert below, or the value is lost on a round trip. Properties rejects null values
	 * with a NullPointerException, so every string getter used here must return non-null for the
	 * save to succeed.
	 */
	private Properties convert(RmsPropertiesModel rmsProperties) {
		
		Properties properties = new Properties();
		
		properties.setProperty("com.evvato.rms.log.path", rmsProperties.getLocalLogFilesDirectory());
		properties.setProperty("com.evvato.rms.data.path", rmsProperties.getLocalDataFilesDirectory());
		
		// With multi-server off, the remote log and data paths are forced to the local ones and
		// the model's own remote values are discarded. Example: local log path /a and remote /b
		// are saved as remote /a, and the model reads back with remote /a.
		if(rmsProperties.getMultiServerEnabled()){
			properties.setProperty("com.evvato.rms.remote.log.path", rmsProperties.getRemoteLogFilesDirectory());
			
			properties.setProperty("com.evvato.rms.remote.data.path", rmsProperties.getRemoteDataFilesDirectory());
		} else {
			properties.setProperty("com.evvato.rms.remote.log.path", rmsProperties.getLocalLogFilesDirectory());
			
			properties.setProperty("com.evvato.rms.remote.data.path", rmsProperties.getLocalDataFilesDirectory());
		}
		
		properties.setProperty("rms.multiserver.enabled", String.valueOf(rmsProperties.getMultiServerEnabled()));
		
		properties.setProperty("rms.legacy.enabled", String.valueOf(rmsProperties.getLegacyEnabled()));
		
		properties.setProperty("rms.directory.enabled", String.valueOf(rmsProperties.getDirectoryServicesEnabled()));
		
		// The master pre-authentication switch is not persisted; it only gates the two specific
		// flags. When it is off, both flags are stored as false whatever their model values are,
		// which lets the reverse convert rebuild the switch from them.
		if(rmsProperties.getEnablePreAuthentication()) {
			properties.setProperty("rms.windows.preauth.enabled", String.valueOf(rmsProperties.getEnableWindowsPreAuthentication()));
			properties.setProperty("rms.siteminder.preauth.enabled", String.valueOf(rmsProperties.getEnableSiteMinderPreAuthentication()));
		} else {
			properties.setProperty("rms.windows.preauth.enabled", Boolean.FALSE.toString());
			properties.setProperty("rms.siteminder.preauth.enabled", Boolean.FALSE.toString());
		}
		
		properties.setProperty("rms.database.username", rmsProperties.getDatabaseUsername());
		properties.setProperty("rms.database.password", rmsProperties.getDatabasePassword());
		properties.setProperty("rms.database.server", rmsProperties.getDatabaseServer());
		properties.setProperty("rms.database.instance", rmsProperties.getDatabaseInstance());
		properties.setProperty("rms.database.port", rmsProperties.getDatabasePort());
		properties.setProperty("rms.database.catalog", rmsProperties.getDatabaseCatalog());
		properties.setProperty("rms.database.domain", rmsProperties.getDatabaseDomain());
		// The text is lower-cased before it is stored. Reading it back with Boolean.valueOf
		// ignores case in any event.
		properties.setProperty("rms.database.ntlmv2", String.valueOf(rmsProperties.getDatabaseNtlmv2()).toLowerCase());
		properties.setProperty("rms.database.tls", rmsProperties.getDatabaseTls());
		
		// Multi-server, legacy and directory settings are saved whatever their enable flags say,
		// unlike the remote paths and pre-authentication flags above.
		properties.setProperty("hibernate.search.worker.backend.jgroups.clusterName", rmsProperties.getMultiServerSearchClusterName());
		properties.setProperty("rms.infinispan.cluster.name", rmsProperties.getMultiServerInfinispanClusterName());
		properties.setProperty("rms.multiserver.membership.address", rmsProperties.getMultiServerMembershipAddress());
		properties.setProperty("rms.multiserver.membership.port", rmsProperties.getMultiServerMembershipPort());
		properties.setProperty("rms.multiserver.membership.frequency", rmsProperties.getMultiServerMembershipFrequency());
		properties.setProperty("rms.multiserver.membership.dropTime", rmsProperties.getMultiServerMembershipDropTime());
		properties.setProperty("worker.name", rmsProperties.getMultiServerWorkerName());
		
		properties.setProperty("rms.legacy.ip", rmsProperties.getLegacyIpAddress());
		properties.setProperty("rms.legacy.port", rmsProperties.getLegacyPort());
		properties.setProperty("rms.ping.delay", rmsProperties.getLegacyPingDelay());
		properties.setProperty("rms.ping.timeout", rmsProperties.getLegacyPingTimeout());
		properties.setProperty("core.pool.size", rmsProperties.getLegacyCorePoolSize());
		properties.setProperty("maximum.pool.size", rmsProperties.getLegacyMaximumPoolSize());
		
		properties.setProperty("rms.directory.url", rmsProperties.getDirectoryServicesUrl());
		properties.setProperty("rms.directory.bind.dn", rmsProperties.getDirectoryServicesBindDn());
		properties.setProperty("rms.directory.bind.dn.password", rmsProperties.getDirectoryServicesBindDnPassword());
		properties.setProperty("rms.directory.base", rmsProperties.getDirectoryServicesBase());
		properties.setProperty("rms.directory.group.base", rmsProperties.getDirectoryServicesGroupBase());
		properties.setProperty("rms.directory.user.attribute.name", rmsProperties.getDirectoryServicesUserAttributeName());
		properties.setProperty("rms.directory.group.attribute.name", rmsProperties.getDirectoryServicesGroupAttributeName());
		properties.setProperty("rms.jobs.missingdirectoryuserpurgejob.maxusersthreshold", rmsProperties.getDirectoryServicesMaxMissingUsersPurgeThreshold());
		properties.setProperty("rms.jobs.missingdirectoryuserpurgejob.maxpercentusersthreshold", rmsProperties.getDirectoryServicesMaxPercentMissingUsersPurgeThreshold());
		
		properties.setProperty("wizard.enabled", String.valueOf(rmsProperties.getWizardEnabled()));
		
		properties.setProperty("com.evvato.rms.common.path", rmsProperties.getRmsCommonPath());
		properties.setProperty("com.evvato.rms.config.path", rmsProperties.getRmsConfigPath());
		properties.setProperty("com.evvato.rms.install.path", rmsProperties.getRmsInstallPath());
		properties.setProperty("com.evvato.rms.install.database.create.scripts.path", rmsProperties.getRmsInstallDatabaseCreateScriptsPath());
		properties.setProperty("com.evvato.rms.install.database.update.scripts.path", rmsProperties.getRmsInstallDatabaseUpdateScriptsPath());
		properties.setProperty("com.evvato.rms.install.licensing.manager.path", rmsProperties.getRmsInstallLicensingManagerPath());
		
		properties.setProperty("tomcat.home", rmsProperties.getTomcatHome());
		return properties;
	}

	/**
	 * Rebuilds a model from flat properties, reading the same keys that the model-to-Properties
	 * convert writes. A missing key gives null for string settings. getProperty checks the
	 * Properties object's own defaults table before it returns null.
	 */
	private RmsPropertiesModel convert(Properties properties) {
		
		RmsPropertiesModel rmsProperties = new RmsPropertiesModel();
		
		rmsProperties.setLocalDataFilesDirectory(properties.getProperty("com.evvato.rms.data.path"));
		rmsProperties.setLocalLogFilesDirectory(properties.getProperty("com.evvato.rms.log.path"));
		
		rmsProperties.setRemoteLogFilesDirectory(properties.getProperty("com.evvato.rms.remote.log.path"));
		rmsProperties.setRemoteDataFilesDirectory(properties.getProperty("com.evvato.rms.remote.data.path"));
		
		// Boolean.parseBoolean returns true only for the text true, in any case. A missing key
		// (null) or any other text, such as yes or 1, becomes false.
		rmsProperties.setMultiServerEnabled(Boolean.parseBoolean(properties.getProperty("rms.multiserver.enabled")));
		
		rmsProperties.setLegacyEnabled(Boolean.parseBoolean(properties.getProperty("rms.legacy.enabled")));
		
		rmsProperties.setDirectoryServicesEnabled(Boolean.parseBoolean(properties.getProperty("rms.directory.enabled")));
		
		rmsProperties.setEnableWindowsPreAuthentication(Boolean.parseBoolean(properties.getProperty("rms.windows.preauth.enabled")));
		rmsProperties.setEnableSiteMinderPreAuthentication(Boolean.parseBoolean(properties.getProperty("rms.siteminder.preauth.enabled")));
		
		// The master switch is derived: it is true when at least one of the Windows or SiteMinder
		// flags is true. Example: a model saved with the switch on but both sub-flags off is
		// stored as false/false, so it reads back with the switch off.
		if(!rmsProperties.getEnableWindowsPreAuthentication() && !rmsProperties.getEnableSiteMinderPreAuthentication()) {
			rmsProperties.setEnablePreAuthentication(false);
		} else {
			rmsProperties.setEnablePreAuthentication(true);
		}
		
		rmsProperties.setDatabaseUsername(properties.getProperty("rms.database.username"));
		rmsProperties.setDatabasePassword(properties.getProperty("rms.database.password"));
		rmsProperties.setDatabaseServer(properties.getProperty("rms.database.server"));
		rmsProperties.setDatabaseInstance(properties.getProperty("rms.database.instance"));
		rmsProperties.setDatabasePort(properties.getProperty("rms.database.port"));
		rmsProperties.setDatabaseCatalog(properties.getProperty("rms.database.catalog"));
		rmsProperties.setDatabaseDomain(properties.getProperty("rms.database.domain"));
		// Boolean.valueOf(String) follows the same rule as parseBoolean, so a missing key gives
		// false here too, boxed as a Boolean.
		rmsProperties.setDatabaseNtlmv2(Boolean.valueOf(properties.getProperty("rms.database.ntlmv2")));
		rmsProperties.setDatabaseTls(properties.getProperty("rms.database.tls"));
		
		rmsProperties.setMultiServerSearchClusterName(properties.getProperty("hibernate.search.worker.backend.jgroups.clusterName"));
		rmsProperties.setMultiServerInfinispanClusterName(properties.getProperty("rms.infinispan.cluster.name"));
		rmsProperties.setMultiServerMembershipAddress(properties.getProperty("rms.multiserver.membership.address"));
		rmsProperties.setMultiServerMembershipPort(properties.getProperty("rms.multiserver.membership.port"));
		rmsProperties.setMultiServerMembershipFrequency(properties.getProperty("rms.multiserver.membership.frequency"));
		rmsProperties.setMultiServerMembershipDropTime(properties.getProperty("rms.multiserver.membership.dropTime"));
		rmsProperties.setMultiServerWorkerName(properties.getProperty("worker.name"));
		
		rmsProperties.setLegacyIpAddress(properties.getProperty("rms.legacy.ip"));
		rmsProperties.setLegacyPort(properties.getProperty("rms.legacy.port"));
		rmsProperties.setLegacyPingDelay(properties.getProperty("rms.ping.delay"));
		rmsProperties.setLegacyPingTimeout(properties.getProperty("rms.ping.timeout"));
		rmsProperties.setLegacyCorePoolSize(properties.getProperty("core.pool.size"));
		rmsProperties.setLegacyMaximumPoolSize(properties.getProperty("maximum.pool.size"));
		
		rmsProperties.setDirectoryServicesUrl(properties.getProperty("rms.directory.url"));
		rmsProperties.setDirectoryServicesBindDn(properties.getProperty("rms.directory.bind.dn"));
		rmsProperties.setDirectoryServicesBindDnPassword(properties.getProperty("rms.directory.bind.dn.password"));
		rmsProperties.setDirectoryServicesBase(properties.getProperty("rms.directory.base"));
		rmsProperties.setDirectoryServicesGroupBase(properties.getProperty("rms.directory.group.base"));
		rmsProperties.setDirectoryServicesUserAttributeName(properties.getProperty("rms.directory.user.attribute.name"));
		rmsProperties.setDirectoryServicesGroupAttributeName(properties.getProperty("rms.directory.group.attribute.name"));
		rmsProperties.setDirectoryServicesMaxMissingUsersPurgeThreshold(properties.getProperty("rms.jobs.missingdirectoryuserpurgejob.maxusersthreshold"));
		rmsProperties.setDirectoryServicesMaxPercentMissingUsersPurgeThreshold(properties.getProperty("rms.jobs.missingdirectoryuserpurgejob.maxpercentusersthreshold"));
		
		// An absent wizard key reads back as false, following the parseBoolean rule above.
		rmsProperties.setWizardEnabled(Boolean.parseBoolean(properties.getProperty("wizard.enabled")));
		
		rmsProperties.setRmsCommonPath(properties.getProperty("com.evvato.rms.common.path"));
		rmsProperties.setRmsConfigPath(properties.getProperty("com.evvato.rms.config.path"));
		rmsProperties.setRmsInstallPath(properties.getProperty("com.evvato.rms.install.path"));
		rmsProperties.setRmsInstallDatabaseCreateScriptsPath(properties.getProperty("com.evvato.rms.install.database.create.scripts.path"));
		rmsProperties.setRmsInstallDatabaseUpdateScriptsPath(properties.getProperty("com.evvato.rms.install.database.update.scripts.path"));
		rmsProperties.setRmsInstallLicensingManagerPath(properties.getProperty("com.evvato.rms.install.licensing.manager.path"));
		
		rmsProperties.setTomcatHome(properties.getProperty("tomcat.home"));
		
		return rmsProperties;
	}
	
	public RmsProperties getDataSource() {
		return dataSource;
	}
	
	/**
	 * Injection point for the data source. It must be set before use, and the one instance is
	 * shared by all calls without any synchronization around it.
	 */
	public void setDataSource(RmsProperties dataSource) {
		this.dataSource = dataSource;
	}		
}
