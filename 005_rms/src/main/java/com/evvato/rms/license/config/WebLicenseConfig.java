/*
 * Under the web profile, registers the server, asset and scheduling licence aspects as beans. Each
 * is created after serverFarmMessenger and is given one shared LicenseService.
 */
package com.evvato.rms.license.config;

import com.evvato.rms.license.AssetLicenseAspect;
import com.evvato.rms.license.SchedulingLicenseAspect;
import com.evvato.rms.license.ServerLicenseAspect;
import com.evvato.rms.service.license.LicenseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("web")
public class WebLicenseConfig {
	
	/**
	 * One LicenseService bean, such as the one from the default, hosted or windows configuration,
	 * is injected here and shared by all three aspects, so their checks read the same licence
	 * state.
	 */
	@Autowired
	LicenseService licenseService;

	@Bean
	@DependsOn("serverFarmMessenger")
	public ServerLicenseAspect serverLicenseAspectBean() {
		ServerLicenseAspect aspect = new ServerLicenseAspect();
		aspect.setLicenseService(licenseService);
		return aspect;
	}
	
	@Bean
	@DependsOn("serverFarmMessenger")
	public AssetLicenseAspect assetLicenseAspectBean() {
		AssetLicenseAspect aspect = new AssetLicenseAspect();
		aspect.setLicenseService(licenseService);
		return aspect;
	}

	@Bean
	@DependsOn("serverFarmMessenger")
	public SchedulingLicenseAspect schedulingLicenseAspectBean() {
		SchedulingLicenseAspect aspect = new SchedulingLicenseAspect();
		aspect.setLicenseService(licenseService);
		return aspect;
	}

}
