/*
 * Builds a license summary DTO by reading its values from an injected LicenseService. It can also
 * ask that service to refresh its licenses before building the summary. The service must be set
 * through the setter before either public method is used.
 */
package com.evvato.rms.service.license.impl;

import com.evvato.rms.dto.license.LicenseInformationDto;
import com.evvato.rms.service.license.LicenseManager;
import com.evvato.rms.service.license.LicenseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the implementation of the <code>LicenseManager</code> interface
 * for discovering information about all known licenses.
 */
public class LicenseManagerImpl implements LicenseManager {

	private Logger log = LoggerFactory.getLogger(getClass());
	private LicenseService licenseService;

	public LicenseManagerImpl() {
		super();
		log.trace("LicenseManagerImpl() constructed");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.license.LicenseManager#getLicenseInformation()
	 */
	@Override
	public LicenseInformationDto getLicenseInformation() {
		LicenseInformationDto licenseInfo = new LicenseInformationDto();

		licenseInfo.setServerLicensed(licenseService.isServerLicensed());
		licenseInfo.setSchedulingLicensed(licenseService.isSchedulingLicensed());
		licenseInfo.setTrial(licenseService.isTrial());
		// Only the remaining trial days are copied, so the trial day count is not part of the
		// summary.
		licenseInfo.setTrialDaysRemaining(licenseService.getTrialDaysRemaining());
		licenseInfo.setAssetLicensed(licenseService.isAssetLicensed());
		licenseInfo.setAssetClientCount((long) licenseService.getAssetUnits());
		// Assets in use come from the current-location count, which in the hosted implementation
		// queries the location DAO on each call instead of returning a cached value.
		licenseInfo.setAssetInUse(licenseService.getCurrentAssetLocationCount());

		return licenseInfo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.license.LicenseManager#refreshLicense()
	 */
	@Override
	public LicenseInformationDto refreshLicense() {
		// Refreshing first means the returned summary reflects the values just reloaded.
		licenseService.refreshLicenses();
		return getLicenseInformation();
	}

	/**
	 * @return the licenseService
	 */
	public LicenseService getLicenseService() {
		return licenseService;
	}

	/**
	 * @param licenseService
	 *            the licenseService to set
	 */
	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

}
