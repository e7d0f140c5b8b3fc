package com.evvato.rms.service.license.impl;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.service.license.LicenseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a no-op implementation of the RMS server's <code>LicenseService</code>.
 * All methods of this implementation either return the properties set on this
 * `bean`, or they are just implemented as an empty method (no-op).  The
 * returned property values indicate that everything is fully licensed.
 */
public class LicenseServiceNoOp implements LicenseService {

  private Logger log = LoggerFactory.getLogger(getClass());
  /**
   * Must be set before locationLicenseAvailable or either count method is called; those are the
   * only methods that use it.
   */
  private LocationDao locationDao;

  /**
   * These defaults report full licensing with 1000 asset units. Each one can be overridden through
   * its setter.
   */
  private boolean server = true;
  private boolean trial = false;
  private boolean asset = true;
  private boolean scheduling = true;
  private int assetUnits = 1000;

  public LicenseServiceNoOp() {
    super();
    log.trace("LicenseServiceNoOp() constructed");
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#acquireLicenses(java.lang.String)
   */
  @Override
  public void acquireLicenses(String sharedId) {
    // no-op
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#refreshLicenses()
   */
  @Override
  public void refreshLicenses() {
    // no-op
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#locationLicenseAvailable()
   */
  @Override
  public boolean locationLicenseAvailable() {
	  
	// Same strict check as the hosted service: with 1000 units, a location is available only while
	// fewer than 1000 are licensed.
	long assetLicenseCount = locationDao.countAssetLicensedLocations().intValue();
	    
    if (assetLicenseCount < assetUnits) {
      return true;
      }

    return false;
  }


  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#isServerLicensed()
   */
  @Override
  public boolean isServerLicensed() {
    return server;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#isTrial()
   */
  @Override
  public boolean isTrial() {
    return trial;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#getTrialDayCount()
   */
  @Override
  public long getTrialDayCount() {
    // Always -1, even when trial has been set to true.
    return -1;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#getTrialDaysRemaining()
   */
  @Override
  public long getTrialDaysRemaining() {
    return -1;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#isAssetLicensed()
   */
  @Override
  public boolean isAssetLicensed() {
    return asset;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#getAssetUnits()
   */
  @Override
  public int getAssetUnits() {
    return assetUnits;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#getCountOfAssetLocations()
   */
  @Override
  public long getCountOfAssetLocations() {
    // Queries the DAO on every call, so this and getCurrentAssetLocationCount always return the
    // same live value.
    return locationDao.countAssetLicensedLocations().intValue();
  }
  
  @Override
  public long getCurrentAssetLocationCount() {
    return locationDao.countAssetLicensedLocations().intValue();
  }

  @Override
  public boolean isSchedulingLicensed() {
    return scheduling;
  }

  /**
   * @param server the server to set
   */
  public void setServerLicensed(boolean server) {
    this.server = server;
  }

  /**
   * @param trial the trial to set
   */
  public void setTrial(boolean trial) {
    this.trial = trial;
  }

  /**
   * @param asset the asset to set
   */
  public void setAssetLicensed(boolean asset) {
    this.asset = asset;
  }
  
  /**
   * @param scheduling the scheduling status to set
   */
  public void setSchedulingLicensed(boolean scheduling) {
    this.scheduling = scheduling;
  }

  /**
   * @param assetUnits the assetUnits to set
   */
  public void setAssetUnits(int assetUnits) {
    this.assetUnits = assetUnits;
  }
  
  /**
   * @return the locationDao
   */
  public LocationDao getLocationDao() {
    return locationDao;
  }

  /**
   * @param locationDao
   *          the locationDao to set
   */
  public void setLocationDao(LocationDao locationDao) {
    this.locationDao = locationDao;
  }

}
