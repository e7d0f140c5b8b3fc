package com.evvato.rms.service.license;

import com.evvato.rms.dto.license.LicenseInformationDto;

import org.springframework.transaction.annotation.Transactional;

/**
 * This interface defines the contract for external interactions with the
 * <code>LicenseService</code>.
 */
public interface LicenseManager {

  /**
   * This method will construct a <code>LicenseInformationDto</code> object and
   * return information about all known/counted licenses.
   * 
   * @return The license information.
   */
  public LicenseInformationDto getLicenseInformation();

  /**
   * This method will cause the license service to refresh the known licenses.
   * For some license services, this will be a no-op.
   * 
   * @return An updated <code>LicenseInformationDto</code> object will be
   *         returned after the refresh is completed.
   */
  @Transactional
  public LicenseInformationDto refreshLicense();

}
