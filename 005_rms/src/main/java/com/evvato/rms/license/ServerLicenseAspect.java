/*
 * Before almost every service-layer manager method, asks the injected LicenseService whether the
 * server is licensed and throws ServerLicenseException when it is not, which stops the call before
 * its body runs. The service arrives by setter from the web configuration and must be set before
 * the first advised call.
 */
package com.evvato.rms.license;

import com.evvato.rms.ServerLicenseException;
import com.evvato.rms.service.license.LicenseService;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

@Aspect
@Order(6)
public class ServerLicenseAspect {
	private Logger log = LoggerFactory.getLogger(getClass());

	private LicenseService licenseService;

	public ServerLicenseAspect() {
		super();
		log.trace("ServerLicenseAspect() constructed");
	}

	/**
	 * Covers every *Manager one package below com.evvato.rms.service except these methods;
	 * refreshLicense stays unchecked so a licence can still be refreshed while the server check
	 * fails.
	 */
	@Before("execution(* com.evvato.rms.service.*.*Manager.*(..))" +
			" and !execution(* com.evvato.rms.service.misc.ConfigurationManager.*(..))" +
			" and !execution(* com.evvato.rms.service.diagnostic.DiagnosticManager.isUserIdLoggingEnabled(..))" +
			" and !execution(* com.evvato.rms.service.diagnostic.DiagnosticManager.isSessionIdLoggingEnabled(..))" +
			" and !execution(* com.evvato.rms.service.license.LicenseManager.refreshLicense(..))")
	public void check() {
		// The check is made on every advised call and nothing is cached here, so a licence change
		// that the service sees takes effect on the next call.
		if (!licenseService.isServerLicensed()) {
			throw new ServerLicenseException();
		}
		log.trace("RMS Server license check succeeded.");
	}

	public LicenseService getLicenseService() {
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}
}
