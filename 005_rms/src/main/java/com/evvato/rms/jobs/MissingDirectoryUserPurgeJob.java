package com.evvato.rms.jobs;

import com.evvato.rms.service.directory.DirectoryUserSync;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.user.UserService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.ldap.search.LdapUserSearch;

/**
 * Quartz Job class to purge directory users who are no longer present in the directory.
 * A directory user was once a user from the directory however they are no longer
 * in the directory.   This job will purge those users configured the max percentage
 * or max number of users.
 */

public class MissingDirectoryUserPurgeJob extends BaseJob {
   
  /**
   * SLF4j logger for the class
   */
  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Spring bean name for the configuration manager object.
   * Set in spring configuration
   */
  private String configurationManagerBeanName = null;
  
  /**
   * Spring bean name for the 
   * org.springframework.security.ldap.search.LdapUserSearch bean.
   * Set in spring configuration.
   */
  private String directoryUserSearchBeanName = null;
  
  /**
   * Spring bean name for the directory sync object.
   * Set in spring configuration.
   */
  private String dirSyncBeanName = null;

  /**
   * Maximum percent of directory only users that we can purge.
   */
  private int maxPercentUsersThreshold = -1;

  /**
   * Maximum number of directory only users that we can purge.
   */
  private int maxUsersThreshold = -1;

  /**
   * The bean name for the service class that perform purge.
   * 
   * Set in the spring configuration file.
   */
  private String userServiceBeanName = null;

//-------------------------------------------------------------------------
  /**
   * Constructor
   */
  public MissingDirectoryUserPurgeJob() {
    log.trace("MissingDirectoryUserPurgeJob() constructed");
  }

//-------------------------------------------------------------------------
  @Override
  public void execute(final JobExecutionContext ctx) throws JobExecutionException {
    super.execute(ctx);
    
    // This lookup runs before the bean-name checks below, so the configuration manager name must
    // already be set when the job fires.
    ConfigurationManager configManager =
        (ConfigurationManager) this.applicationContext.getBean(this.configurationManagerBeanName);
    
    DirectoryUserSync directoryUserSync = null;
    
    LdapUserSearch directoryUserSearchBean = null;

    String jobName = ctx.getJobDetail().getKey().getName();
    
    UserService service = null;
    
    if (log.isDebugEnabled()) {
      log.debug("execute(): job {}", jobName);
    }
    
    // Test for config manager bean
    if (configManager == null) {
      String errorMsg =
          "execute(): job name " + jobName + ", has a null ConfigurationManager bean";
      
      log.error(errorMsg);
      throw new JobExecutionException(errorMsg);
    }
    
    // job should only be run when the server is running in directory enabled mode
    if (configManager.isDirectoryEnabled()) {
      
      if (log.isInfoEnabled()) {
        log.info("execute(): job {}, server IS in directory enabled mode", jobName);
      }
      
      // If either threshold is not greater than 0 something is wrong so exit immediately
      if ((this.maxPercentUsersThreshold <= 0) || (this.maxUsersThreshold <= 0)) {
        log.warn("execute(): job was called without initalizing thresholds to values greater "
            + "than 0, the job will not be run");
        return;
      }
      
      // If these beans were not initialized then exit immediately
      if ( (this.configurationManagerBeanName == null) ||
          (this.directoryUserSearchBeanName == null) ||
          (this.dirSyncBeanName == null) ||
          (this.userServiceBeanName == null) ) {
        
        log.warn("execute(): job was called without "
            + "initalizing key bean values, the job will not be run");
        return;
      }
      
      directoryUserSync = 
          (DirectoryUserSync) this.applicationContext.getBean(this.dirSyncBeanName);
      
      service = (UserService) this.applicationContext.getBean(this.userServiceBeanName);
      
      if (log.isDebugEnabled()) {
        log.debug("execute(): userServiceBeanName {}", this.userServiceBeanName);
        log.debug("execute(): dirSyncBeanName {}", this.dirSyncBeanName);
        log.debug("execute(): maxPercentUsersThreshold {}", this.maxPercentUsersThreshold);
        log.debug("execute(): maxUsersThreshold {}", this.maxUsersThreshold);
        log.debug("execute(): service {}", service);
        log.debug("execute(): directoryUserSync {}", directoryUserSync);
      } 
      
      // Resolved last, just before the purge. A bad search bean name fails only after the other
      // beans have loaded.
      directoryUserSearchBean = 
            (LdapUserSearch) this.applicationContext.getBean(this.directoryUserSearchBeanName);
      
      //purge missing directory users
      int purgedMissingUserCount = service.purgeMissingDirectoryUsers(
          directoryUserSearchBean, this.maxPercentUsersThreshold, 
              this.maxUsersThreshold, directoryUserSync);
      
      if (log.isInfoEnabled()) {
        log.info("execute(): Job name {}, purged {} missing directory users",
          ctx.getJobDetail().getKey().getName(), purgedMissingUserCount);
      }
      
      if (log.isDebugEnabled()) {
        log.debug("execute(): finished job {}", ctx.getJobDetail().getKey().getName());
      }
    } else {
      if (log.isInfoEnabled()) {
        log.info("execute(): job {}, server is not configured for directory enabled mode"
            + ", this job will not run", jobName);
      }
    }
  }
  
  /**
   * Get the Spring common name of the ConfiguationManager bean to be injected.
   * 
   * @return The Spring common name of the ConfiguationManager bean to be injected.
   */
  public String getConfigurationManagerBeanName() {
    return this.configurationManagerBeanName;
  }
  
  /**
   * Get the directory user search Spring bean name.
   * 
   * @return the directory user search Spring bean name.
   */
  public String getDirectoryUserSearchBeanName() {
    return this.directoryUserSearchBeanName;
  }
  
  /**
   * Get the dir user sync bean name.
   * 
   * @return Get the dir user sync bean name
   */
  public String getDirSyncBeanName() {
    return this.dirSyncBeanName;
  }
  
  /**
   * Get the max users percent delete threshold.
   * 
   * @return Get the max users percent delete threshold.
   */
  public String getMaxPercentUsersThreshold() {
    // Returned as a String to pair with the String setter for the same property.
    return new Integer(this.maxPercentUsersThreshold).toString();
  }
  
  /**
   * Get the max user delete threshold.
   * 
   * @return Get the max user delete threshold.
   */
  public String getMaxUsersThreshold() {
    return new Integer(this.maxUsersThreshold).toString();
  }
  
  /**
   * Set the real configuation manager bean name.
   * 
   * @param configManagerBeanName the real configuation manager bean name
   * to be injected.
   */
  public void setConfigurationManagerBeanName(
      final String configManagerBeanName) {
    
    this.configurationManagerBeanName = configManagerBeanName;
  }

  /**
   * Set the directory user search bean name.
   * 
   * @param searchBeanName the directory user search bean name
   */
  public void setDirectoryUserSearchBeanName(final String searchBeanName) {
    this.directoryUserSearchBeanName = searchBeanName;
  }
  
  /**
   * Set the dir user sync bean name.
   * 
   * @param dirSyncBeanName the dir user sync bean name
   */
  public void setDirSyncBeanName(final String dirSyncBeanName) {
    this.dirSyncBeanName = dirSyncBeanName;
  }
  
  /**
   * Called when the injected inactive directory page user delete percentage
   * threshold is set with a string value.  
   * 
   * @param maxPercentUsersThresholdStr the max percent users threshold 
   * as a string value.
   */
  public void setMaxPercentUsersThreshold(final String maxPercentUsersThresholdStr) {
    if (log.isDebugEnabled()) {
      log.debug("setMaxPercentUsersThreshold(): max percent users threshold: "
          + maxPercentUsersThresholdStr);
    }
    
    // convert the threshold to an int.  If the string is not
    // a valid number then do nothing
    try {
      // For example, "25" gives 25, while "150" or "-5" give -1. A non-number keeps the previous
      // value. 0 is accepted here but makes execute skip the purge.
      int percentValue = Integer.parseInt(maxPercentUsersThresholdStr);
      
      // if the value is outside the expected range
      // then exit with a -1 value
      if ((percentValue < 0) || (percentValue > 100)) {

        if (log.isWarnEnabled()) {
          log.warn("setMaxPercentUsersThreshold(): called with a value which "
              + "is not between 0 and 100, assigning -1 for default: " + maxPercentUsersThresholdStr);
        }
        
        percentValue = -1;
      }
      
      this.maxPercentUsersThreshold = percentValue;
    } catch (NumberFormatException nfe) {
      if (log.isWarnEnabled()) {
        log.warn("setMaxPercentUsersThreshold(): called with a String which is NOT a "
            + "valid number format: " + maxPercentUsersThresholdStr);
      }
    }
  }
  
  /**
   * Called when the injected max user delete threshold setting is called
   * with a string value.  
   * 
   * @param maxUsersThresholdStr the max users threshold 
   * as a string value.
   */
  public void setMaxUsersThreshold(final String maxUsersThresholdStr) {
    if (log.isDebugEnabled()) {
      log.debug("setMaxUsersThreshold(): max users threshold: " + maxUsersThresholdStr);
    }
    
    // convert the threshold to an int.  If the string is not
    // a valid number then do nothing
    try {
      // There is no range check here. 0 or a negative value is stored, and execute then skips the
      // purge. A null or non-numeric string keeps the previous value.
      this.maxUsersThreshold = Integer.parseInt(maxUsersThresholdStr);
    } catch (NumberFormatException nfe) {
      if (log.isWarnEnabled()) {
        log.warn("setMaxUsersThreshold(): called with a String which is NOT a valid "
            + "number format: " + maxUsersThresholdStr);
      }
    }
  }
  
  /**
   * Called by the Spring bean factory to initialize services required by the job.
   * 
   * @param userServiceName Spring bean name of the service which performs
   * actual user purge
   */
  public void setUserServiceBeanName(final String userServiceName) {
    this.userServiceBeanName = userServiceName;
  }
}
