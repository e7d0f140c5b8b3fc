/*
 * Under the hosted profile, builds the LicenseService from rms.aws.* properties, the LocationDao,
 * the TaskScheduler and a lazily resolved LegacyService, and builds a LicenseManager over that
 * same service. Spring calls the service's initialize method after these setters, and both beans
 * are created only after configurationService.
 */
package com.evvato.rms.license.config;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseManager;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.license.impl.AmazonHostedLicenseServiceImpl;
import com.evvato.rms.service.license.impl.LicenseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.TaskScheduler;

@Configuration
@Profile("hosted")
public class HostedLicenseConfig {
	
	@Autowired
	LocationDao locationDao;
	
	@Autowired
	TaskScheduler taskScheduler;
	
	// Lazy: the legacy service reaches back to the licence service through the services it uses.
	@Autowired
	@Lazy
	LegacyService legacyService;
	
	@Value("${rms.aws.access.key}")
	private String accessKey;
	
	@Value("${rms.aws.secret.key}")
	private String secretKey;
	
	@Value("${rms.aws.customer.key}")
	private String customerKey;
	
	@Value("${rms.aws.application.key}")
	private String applicationKey;
	
	@Value("${rms.aws.instance.key}")
	private String instanceKey;
	
	@Value("${rms.aws.filename}")
	private String filename;
	
	@Value("${rms.aws.object.key}")
	private String objectKey;
	
	/**
	 * Falls back to 60 when rms.aws.refresh.delay is absent; the other rms.aws values have no
	 * default.
	 */
	@Value("${rms.aws.refresh.delay:60}")
	private long refreshDelay;

	public HostedLicenseConfig() {
		super();
	}
	
	/**
	 * initialize runs once, after every setter below has been applied, so all of these values are
	 * in place when it runs.
	 */
	@Bean(initMethod="initialize")
	@DependsOn("configurationService")
	public LicenseService licenseService() {
		AmazonHostedLicenseServiceImpl srv = new AmazonHostedLicenseServiceImpl();
		srv.setLocationDao(locationDao);
		srv.setAccessKey(accessKey);
		srv.setSecretKey(secretKey);
		srv.setCustomerKey(customerKey);
		srv.setApplicationKey(applicationKey);
		srv.setInstanceKey(instanceKey);
		// Whitespace around the configured filename is removed here; the property must resolve to
		// a non-null value, or trim throws.
		srv.setFilename(filename.trim());
		srv.setObjectKey(objectKey);
		srv.setTaskScheduler(taskScheduler);
		srv.setLegacyService(legacyService);
		srv.setRefreshDelay(refreshDelay);
		return srv;
	}
	
	@Bean
	@DependsOn("configurationService")
	public LicenseManager licenseManager() {
		LicenseManagerImpl mgr = new LicenseManagerImpl();
		// Returns the container's singleton rather than a new instance, so the manager works with
		// the initialized service.
		mgr.setLicenseService(licenseService());
		return mgr;
	}
}
