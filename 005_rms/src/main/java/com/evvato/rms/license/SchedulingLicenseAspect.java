/*
 * Before any method of the scheduling package's RestTrollerManager runs, asks the LicenseService
 * whether scheduling is licensed and throws SchedulingLicenseException if not, so the method body
 * never executes. That class also matches the pointcuts of the asset and server aspects, so a call
 * there must pass all three checks.
 */
package com.evvato.rms.license;

import com.evvato.rms.SchedulingLicenseException;
import com.evvato.rms.service.license.LicenseService;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

@Aspect
@Order(6)
public class SchedulingLicenseAspect {
	private Logger log = LoggerFactory.getLogger(getClass());

	private LicenseService licenseService;

	public SchedulingLicenseAspect() {
		super();
		log.trace("SchedulingLicenseAspect() constructed");
	}

	@Before("execution(* com.evvato.rms.service.scheduling.RestTrollerManager.*(..))")
	public void check() {
		if (!licenseService.isSchedulingLicensed()) {
			throw new SchedulingLicenseException();
		}
		log.trace("RMS Scheduling license check succeeded.");
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}
}
