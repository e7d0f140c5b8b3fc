/*
 * Under the default profile, builds a no-op LicenseService that is given only the LocationDao, and
 * a LicenseManager over it; both beans are created after configurationService.
 */
package com.evvato.rms.license.config;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.service.license.LicenseManager;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.license.impl.LicenseManagerImpl;
import com.evvato.rms.service.license.impl.LicenseServiceNoOp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("default")
public class DefaultLicenseConfig {
	
	@Autowired
	LocationDao locationDao;

	@Bean
	@DependsOn("configurationService")
	public LicenseService licenseService() {
		LicenseServiceNoOp srv = new LicenseServiceNoOp();
		srv.setLocationDao(locationDao);
		return srv;
	}
	
	@Bean
	@DependsOn("configurationService")
	public LicenseManager licenseManager() {
		LicenseManagerImpl mgr = new LicenseManagerImpl();
		// Inside a @Configuration class this call returns the container's singleton, so the
		// manager shares the service instance that other beans receive.
		mgr.setLicenseService(licenseService());
		return mgr;
	}
}
