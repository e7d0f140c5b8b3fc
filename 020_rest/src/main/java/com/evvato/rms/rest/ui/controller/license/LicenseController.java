/*
 * Serves license information at GET /license by logging the request URI and returning whatever the
 * injected license manager reports.
 */
package com.evvato.rms.rest.ui.controller.license;

import com.evvato.rms.dto.license.LicenseInformationDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.license.LicenseManager;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value = "Operations For License")
public class LicenseController extends BaseController {
	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Assigned only through setLicenseManager, and getLicenseInformation dereferences it, so it
	 * must be set before the endpoint is called.
	 */
	private LicenseManager licenseManager;
	
	public LicenseController() {
		log.trace("LicenseController() constructed");
	}
	
	/**
	 * No produces value is given, so the response format follows the request's accepted media
	 * types and the registered message converters.
	 */
	@RequestMapping(value="/license", method=RequestMethod.GET)
	public LicenseInformationDto getLicenseInformation(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getLicenseInformation) - {}", request.getRequestURI());
		return licenseManager.getLicenseInformation();
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public void setLicenseManager(LicenseManager licenseManager) {
		this.licenseManager = licenseManager;
	}
}
