package com.evvato.rms.license;

import com.evvato.rms.AssetLicenseException;
import com.evvato.rms.service.license.LicenseService;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

@Aspect
@Order(6)
public class AssetLicenseAspect {
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private LicenseService licenseService;
	
	public AssetLicenseAspect() {
		super();
		log.trace("AssetLicenseAspect() constructed");
	}

	/**
	 * Matches every method of any class named Rest*Manager exactly one package below
	 * com.evvato.rms.service; throwing here stops the advised method from running.
	 */
	@Before("execution(* com.evvato.rms.service.*.Rest*Manager.*(..))")
	public void check() {
		// licenseService must be set before the first advised call, or this throws
		// NullPointerException.
		if (!licenseService.isAssetLicensed()) {
			throw new AssetLicenseException();
		}
		log.trace("RMS Asset license check succeeded.");
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}
}
