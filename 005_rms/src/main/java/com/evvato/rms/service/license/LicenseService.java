package com.evvato.rms.service.license;

import org.springframework.transaction.annotation.Transactional;

/**
 * This is the interface for a service that centralizes license management for
 * the RMS Server application.
 */
public interface LicenseService {

  /**
   * This method is responsible for doing the work such as acquiring the
   * license(s) necessary to run the application.
   * 
   * @param sharedId
   *          The LAC (License Activation Code) or EFV (evaluation)
   */
  @Transactional
  public void acquireLicenses(String sharedId);

  /**
   * This method should be called when the licenses needs to be updated in the
   * license service.
   */
  @Transactional
  public void refreshLicenses();

  /**
   * This method indicates whether another location can be asset licensed.
   * 
   * @return true if fewer locations are asset licensed than there are asset
   *         units; otherwise false.
   */
  public boolean locationLicenseAvailable();

  /**
   * This method indicates whether or not a server license is available for use.
   * 
   * @return true if server licensed and available; otherwise false.
   */
  public boolean isServerLicensed();

  /**
   * This method indicates whether or not the server is licensed in "trial"
   * mode. Trial mode allows the application to be used for evaluation purposes.
   * 
   * @return true if the server is running in trial mode; otherwise false.
   */
  public boolean isTrial();

  /**
   * This method returns the count of days the server was in trial mode prior to
   * being fully licensed.
   * 
   * @return The count of trial days.
   */
  public long getTrialDayCount();

  /**
   * This method returns the count of days remaining in trial mode. This method
   * works only if the server is running in trial mode.
   * 
   * @return The count of days remaining when running in trial mode.
   */
  public long getTrialDaysRemaining();

  /**
   * This method indicates whether or not the server has an asset license
   * available for use on the assigned locations. The number of asset units
   * should be checked against how many locations are licensed for assets as
   * well.
   * @see #getCountOfAssetLocations()
   * 
   * @return true if asset licensed and available; otherwise false.
   */
  public boolean isAssetLicensed();

  /**
   * This method returns the number of licensed asset units that are available.
   * 
   * @return The count of licensed asset units.
   */
  public int getAssetUnits();

  /**
   * This method indicates the number of locations that have had asset licenses
   * assigned to them.
   * 
   * @return The count of locations having an asset licensed assigned.
   */
  public long getCountOfAssetLocations();
  
  /**
   * This method indicates the current number of asset licensed locations.
   * This is used to determine whether a new asset licensed location can be added.
   * 
   * @return The current count of locations that are asset licensed.
   */
  public long getCurrentAssetLocationCount();
  /**
   * This method indicates whether or not a scheduling license is available for use.
   * 
   * @return true if scheduling licensed and available; otherwise false.
   */
  public boolean isSchedulingLicensed();


}
