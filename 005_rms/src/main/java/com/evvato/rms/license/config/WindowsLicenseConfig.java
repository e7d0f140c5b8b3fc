/*
 * Under the windows profile, builds a LicenseService that is given a property file path and an
 * error log path derived from system properties, plus its collaborators, and builds a
 * LicenseManager over it. Spring runs initialize after the setters and runs cleanup when the
 * context closes; both beans wait for configurationService.
 */
package com.evvato.rms.license.config;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseManager;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.license.impl.LicenseManagerImpl;
import com.evvato.rms.service.license.impl.LicenseServiceImpl;
import com.evvato.rms.service.misc.ConfigurationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.TaskScheduler;

@Configuration
@Profile("windows")
public class WindowsLicenseConfig {
	
	/**
	 * Joins the directory held in the system property com.evvato.rms.config.path with
	 * rmscaffe.properties; the log file below is built the same way from com.evvato.rms.log.path.
	 */
	@Value("#{systemProperties['com.evvato.rms.config.path']}/rmscaffe.properties")
	String propertyFilePath;
	
	@Value("#{systemProperties['com.evvato.rms.log.path']}/license-error.log")
	String licenseLogfile;
	
	@Autowired
	LocationDao locationDao;
	
	@Autowired
	TaskScheduler taskScheduler;
	
	// Lazy: the legacy service reaches back to the licence service through the services it uses.
	@Autowired
	@Lazy
	LegacyService legacyService;
	
	@Autowired
	ConfigurationService configurationService;

	@Bean(initMethod="initialize", destroyMethod="cleanup")
	@DependsOn("configurationService")
	public LicenseService licenseService() {
		LicenseServiceImpl srv = new LicenseServiceImpl();
		srv.setPropertyFilePath(propertyFilePath);
		srv.setLicenseLogfile(licenseLogfile);
		srv.setLocationDao(locationDao);
		srv.setTaskScheduler(taskScheduler);
		srv.setLegacyService(legacyService);
		// ConfigurationService is also injected directly, because @DependsOn only orders bean
		// creation and does not pass the bean in.
		srv.setConfigurationService(configurationService);		
		return srv;
	}
	
	@Bean
	@DependsOn("configurationService")
	public LicenseManager licenseManager() {
		LicenseManagerImpl mgr = new LicenseManagerImpl();
		// Yields the same singleton that the container manages, so the manager sees the
		// initialized service.
		mgr.setLicenseService(licenseService());
		return mgr;
	}
}
