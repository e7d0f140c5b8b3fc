package com.evvato.rms.service.license.impl;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseService;

import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * This class is a concrete implementation for a license service.  This implementation
 * will attempt to read a license retrieved through Amazon.
 */
public class AmazonHostedLicenseServiceImpl implements LicenseService {

  private final static String PRODUCTION_BUCKET_NAME = "repository.licensing.example";
  private Logger log = LoggerFactory.getLogger(getClass());

  private LegacyService legacyService;
  private LocationDao locationDao;

  /**
   * Volatile because request threads read these flags while the scheduled HostedLicenseUpdateTask
   * rewrites them on another thread.
   */
  private volatile boolean serverLicensed = false;
  private volatile boolean assetLicensed = false;
  
  /**
   * Final and false, so this implementation never reports scheduling as licensed, whatever the
   * hosted file contains.
   */
  private final boolean schedulingLicensed = false;
  private volatile boolean trial = false;
  /**
   * Nothing in this class assigns these or trial, so isTrial is always false and both trial
   * getters always return -1.
   */
  private volatile long trialDaysCount = -1;
  private volatile long trialDaysRemaining = -1;
  private volatile int assetUnits = 0;
  private volatile long assetLocationCount = 0;
  
  /**
   * -1 marks that no validation has run yet; validateAssetLicenseCount replaces it with the first
   * unit count it reads.
   */
  private int lastKnownAssetUnitCount = -1;
  private String accessKey;
  private String secretKey;
  private String bucketName = PRODUCTION_BUCKET_NAME;
  private String customerKey;
  private String applicationKey;
  private String instanceKey;
  private String filename;
  private String objectKey;
  
  /**
   * In minutes. acquireLicenses converts it to milliseconds for the scheduler: 60 gives a first
   * refresh 3,600,000 ms after acquisition, then one every 3,600,000 ms after each run ends.
   */
  private long refreshDelay = 60;
  private Date lastModified;

  private TaskScheduler taskScheduler;
  private AmazonS3 s3;

  public AmazonHostedLicenseServiceImpl() {
    super();
    log.trace("AmazonHostedLicenseServiceImpl() constructed");
  }
  
  /**
   * Initializes the Amazon S3 client from the configured access and secret keys.
   */
  protected void initialize() {
    // Must run before acquireLicenses or refreshLicenses, because readLicensesFromS3 dereferences
    // s3 and s3 stays null until this runs.
    s3 = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
    log.debug("Amazon S3 client initialized.");
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#acquireLicenses(java.lang.String)
   */
  @Override
  public void acquireLicenses(String sharedId) {
    log.debug("Preparing to acquire hosted license information from object : {}", objectKey);
    // Reading comes first because validation compares the licensed locations against the
    // assetUnits value this read sets.
    readLicensesFromS3();
    // Unlike refreshLicenses, a CannotCreateTransactionException here is not caught, so it
    // propagates and the refresh task below is never scheduled.
    validateAssetLicenseCount();

    // refreshDelay is in minutes
    taskScheduler.scheduleWithFixedDelay(new HostedLicenseUpdateTask(), new Date(new Date().getTime() + (refreshDelay * 60L * 1000L)), refreshDelay * 60L * 1000L);
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#refreshLicenses()
   */
  @Override
  public void refreshLicenses() {
    readLicensesFromS3();
    
    // A transaction failure is logged and swallowed so the scheduled task keeps running. The flags
    // just read from S3 stay in place unchecked against the location count.
    try {
      validateAssetLicenseCount();
    } catch (CannotCreateTransactionException ex) {
      log.warn("CannotCreateTransactionException occurred:  Cannot validate the asset license count against the existing locations.");
    }
  }
  
  /**
   * This method will read licenses from Amazon S3 if the licenses defined in the
   * object have been modified.
   */
  protected void readLicensesFromS3() {

    S3ObjectInputStream ois = null;
    
    S3Object obj = null;
    
    try {
      // On AmazonServiceException obj stays null, and the next block then marks the server
      // unlicensed.
      obj = s3.getObject(bucketName, objectKey);
      // Taken as soon as the object is fetched so the finally block closes it even when the object
      // is unchanged and never parsed.
      ois = obj.getObjectContent();
    } catch (AmazonServiceException ex) {
      log.error("Caught AmazonServiceException trying to get S3Object: {}", ex.toString());
    }

    try {
      if (obj != null) {
        ObjectMetadata metadata = obj.getObjectMetadata();
        Date newLastModified = metadata.getLastModified();
        log.debug("The last modified time is {} for S3 object {}", newLastModified, objectKey);
        // The first read always parses. Later reads parse only when the object is strictly newer;
        // an unchanged object keeps the flags from the last parse.
        if ((lastModified == null) || newLastModified.after(lastModified)) {
          log.debug("The license file is being read from S3 and processed.");
          ois = obj.getObjectContent();

          // HostedLicense throws RuntimeException on malformed XML. The flags and lastModified
          // then stay as before, and the exception propagates after finally closes the stream.
          HostedLicense lic = new HostedLicense(ois);
          serverLicensed = lic.isServerLicensed();
          assetLicensed = lic.isAssetLicensed();
          assetUnits = lic.getAssetUnits();
          
          // Recorded only after all three flags are set, so a failed parse leaves the old
          // timestamp and the next refresh tries the same object again.
          setLastModified(newLastModified);
          log.debug("{}", lic);
        }
      } else {
        // A failed fetch drops all licensing to none. lastModified is left as it was.
        log.error("Unable to read hosted license file.  Assuming RMS Server is NOT licensed!");
        serverLicensed = false;
        assetLicensed = false;
        assetUnits = 0;
      }
    } finally {

      if (ois != null) {
        try {
          ois.close();
        } catch (IOException ioe) {
          log.warn("IOException occurred trying to close the input stream to AmazonS3:  {}", ioe.getMessage());
        }
      }
      
    }

  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#locationLicenseAvailable()
   */
  @Override
  public boolean locationLicenseAvailable() {
    // The DAO count is narrowed to int before the comparison.
    long assetLicenseCount = locationDao.countAssetLicensedLocations().intValue();
    
    // Strict less-than: with 10 asset units and 10 licensed locations, no further location can be
    // licensed.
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
    return serverLicensed;
  }

  @Override
  public boolean isAssetLicensed() {
    return assetLicensed;
  }

  @Override
  public boolean isSchedulingLicensed() {
    return schedulingLicensed;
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
    return trialDaysCount;
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.license.LicenseService#getTrialDaysRemaining()
   */
  @Override
  public long getTrialDaysRemaining() {
    return trialDaysRemaining;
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
    // Returns the count cached by the last validateAssetLicenseCount, while
    // getCurrentAssetLocationCount queries the DAO on every call.
    return assetLocationCount;
  }
  
  @Override
  public long getCurrentAssetLocationCount() {
    return locationDao.countAssetLicensedLocations().intValue();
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

  /**
   * @return the bucketName
   */
  public String getBucketName() {
    return bucketName;
  }

  /**
   * @param bucketName the bucketName to set
   */
  public void setBucketName(String bucketName) {
    this.bucketName = bucketName;
  }

  /**
   * @return the objectKey
   */
  public String getObjectKey() {
    return objectKey;
  }

  /**
   * @param objectKey the objectKey to set
   */
  public void setObjectKey(String objectKey) {
    this.objectKey = objectKey;
  }

  /**
   * @param accessKey the accessKey to set
   */
  public void setAccessKey(String accessKey) {
    this.accessKey = accessKey;
  }

  /**
   * @param secretKey the secretKey to set
   */
  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  /**
   * @param customerKey the customerKey to set
   */
  public void setCustomerKey(String customerKey) {
    this.customerKey = customerKey;
  }

  /**
   * @param applicationKey the applicationKey to set
   */
  public void setApplicationKey(String applicationKey) {
    this.applicationKey = applicationKey;
  }

  /**
   * @param instanceKey the instanceKey to set
   */
  public void setInstanceKey(String instanceKey) {
    this.instanceKey = instanceKey;
  }

  /**
   * @param filename the filename to set
   */
  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * @return the customerKey
   */
  public String getCustomerKey() {
    return customerKey;
  }

  /**
   * @return the applicationKey
   */
  public String getApplicationKey() {
    return applicationKey;
  }

  /**
   * @return the instanceKey
   */
  public String getInstanceKey() {
    return instanceKey;
  }

  /**
   * @return the filename
   */
  public String getFilename() {
    return filename;
  }

  /**
   * @return the refreshDelay
   */
  public long getRefreshDelay() {
    return refreshDelay;
  }

  /**
   * @param refreshDelay the refreshDelay to set
   */
  public void setRefreshDelay(long refreshDelay) {
    this.refreshDelay = refreshDelay;
  }

  /**
   * @return the lastModified
   */
  public Date getLastModified() {
    return lastModified;
  }

  /**
   * @param lastModified the lastModified to set
   */
  public void setLastModified(Date lastModified) {
    this.lastModified = lastModified;
  }



  /**
   * @return the taskScheduler
   */
  public TaskScheduler getTaskScheduler() {
    return taskScheduler;
  }

  /**
   * @param taskScheduler the taskScheduler to set
   */
  public void setTaskScheduler(TaskScheduler taskScheduler) {
    this.taskScheduler = taskScheduler;
  }

  /**
   * @return the legacyService
   */
  public LegacyService getLegacyService() {
    return legacyService;
  }

  /**
   * @param legacyService the legacyService to set
   */
  public void setLegacyService(LegacyService legacyService) {
    this.legacyService = legacyService;
  }

  /**
   * This method validates the current asset licensed locations against the
   * total licensed asset units.
   * 
   * If the asset licensed locations exceed the asset units and the count of
   * asset units has changed, all legacy clients are asked to relogin so they
   * are aware of the change.
   */
  protected void validateAssetLicenseCount() {
    
    // if this is the first time being called, then the
    // last known count is the one just read.
    if (lastKnownAssetUnitCount == -1) {
      // On the first call the baseline is the count just read, so the first validation never
      // triggers a relogin.
      lastKnownAssetUnitCount = assetUnits;
    }
    
    assetLocationCount = locationDao.countAssetLicensedLocations().intValue();
    // Only a strict excess revokes the asset license; equal counts keep it.
    if (assetLocationCount > assetUnits) {
      log.error("The number of asset licensed locations ({}) exceeds the number of asset licenses ({}).", assetLocationCount, assetUnits);
      log.error("Setting RMS assetLicensed flag to false.");
      assetLicensed = false;
      
      // we don't want to bother a relogin if the asset unit count hasn't changed
      if (assetUnits != lastKnownAssetUnitCount) {
        // A relogin is sent only when the unit count changed since the last validation. false
        // limits it to connected clients.
        legacyService.reloginAllLegacyClients(false);
      }
      
    } else {
      log.debug("{} asset licensed locations.  {} asset licenses", assetLocationCount, assetUnits);
      assetLicensed = true;
    }

    // Updated on every run so the next comparison sees only a change made after this one.
    lastKnownAssetUnitCount = assetUnits;
  }
  
  /*
   * This class is used for the task scheduler to refresh the licenses
   */
  class HostedLicenseUpdateTask implements Runnable {

    private Logger log = LoggerFactory.getLogger(getClass());
    
    @Override
    public void run() {
      log.debug("HostedLicenseUpdateTask running");
      // Called on the outer instance directly, not through any Spring proxy, so the interface's
      // @Transactional does not apply to this call.
      refreshLicenses();
    }
    
  }

}
