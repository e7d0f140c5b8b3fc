package com.evvato.rms.jobs;

import com.evvato.rms.dao.scheduling.TrollerDao;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.scheduling.TrollerService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.hibernate.StaleObjectStateException;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only purpose of this Job is to peruse the last contact timestamps stored in a cache and update the
 * communication status of any Trollers that have exceeded a certain aging period.  Only Trollers that
 * are already in the Communication Status Online state and have an entry in the Contact Cache are checked.
 * The job only runs when the system is licensed for scheduling.
 */
public class TrollerCommunicationStatusJob extends BaseJob implements StatefulJob {

    /**
     * As a StatefulJob, this job never overlaps with itself, so concurrent passes cannot update
     * the same Troller.
     */
    private Logger log = LoggerFactory.getLogger(getClass());
    
    private TrollerDao trollerDao;
    
    private TrollerService trollerService;
    
    private String trollerDaoBeanName;
    
    private String trollerServiceBeanName;
    
    private String lastContactCacheBeanName;
    
    private String configurationManagerBeanName;

    public TrollerCommunicationStatusJob() {
        log.trace("TrollerCommunicationStatusJob constructed");
    }

    /*
     * Runs on the cron schedule and marks Trollers offline whose last contact is older than the aging limit.
     */
    @Override
    public void execute(JobExecutionContext ctx) throws JobExecutionException {
        super.execute(ctx);
        
        // The license is checked before any bean lookup. When the system is unlicensed, the job
        // only logs and returns, and no bean names are needed.
        if (isSchedulingLicensed()) {
        	log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
        	
        	// get handle to Troller DAO and service
        	trollerDao = (TrollerDao) applicationContext.getBean(trollerDaoBeanName);
        	// Both fields are reassigned on each licensed run. Setter values matter only when
        	// markTrollersOffline is called directly.
        	trollerService = (TrollerService) applicationContext.getBean(trollerServiceBeanName);
            
        	// Get the last contact cache from Spring
        	ConcurrentMap<String, Date> lastContactCache = (ConcurrentMap) applicationContext.getBean(lastContactCacheBeanName);
        	// Only RuntimeException is caught. One failure stops the rest of this pass, and the
        	// remaining Trollers are checked at the next run.
        	try {
        		markTrollersOffline(lastContactCache);
        	} catch (RuntimeException ex) {
        		log.error("Caught an exception trying to mark trollers offline.", ex);
        	}	
        	log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
        } else {
        	log.debug("Not licensed for scheduling.  Aborting job...");
        }
    }
    
    /**
     * Goes through the online Trollers and looks up their last contact timestamp in the map.  If a timestamp
     * exists and it is older than the aging limit, the Troller entity is updated to show that it is offline,
     * with up to three attempts.  Trollers without a timestamp are left as they are.
     * 
     * @return  the number of Trollers marked offline
     */
    long markTrollersOffline(ConcurrentMap<String, Date> cache) {
        int agingSeconds = getTrollerOfflineAgingSeconds();
        long offlineCount = 0;
        // The time is captured once, so all Trollers in the pass share one reference instant.
        Calendar current = Calendar.getInstance();
        // This Calendar is reused for each Troller, and setTime clears the previous value before
        // the aging seconds are added.
        Calendar lastContact = Calendar.getInstance();
        List<Troller> activeTrollers = trollerDao.findByCommunicationStatus(true);
        log.debug("Checking {} Troller to see if still online.", activeTrollers.size());
        for (Troller troller : activeTrollers) {
            Date before = new Date();
            // The lookup uses the Troller name. An online Troller without a cache entry is never
            // marked offline by this job.
            Date date = cache.get(troller.getName());
            long diff = new Date().getTime() - before.getTime();
            // The read is timed, and only lookups that take more than 500 ms are logged.
            if (diff > 500) {
                log.debug("{} ms elapsed trying to read lastTrollerContact from Infinispan", diff);
            }
            if (date != null) {
                lastContact.setTime(date);
                // Example: a contact at 08:30:00 plus 300 seconds gives 08:35:00. The Troller is
                // marked offline only if that moment is strictly before current.
                lastContact.add(Calendar.SECOND, agingSeconds);
                if (lastContact.before(current)) {
                	int attempt;
                	// At most three attempts are made, and only a stale-state failure causes a
                	// retry. Other exceptions escape to execute.
                	for (attempt = 0; attempt < 3; attempt++) {
                		if (updateTrollerCommunicationStatus(troller, /* online= */false)) {
                			offlineCount++;
                            log.debug("Troller {} has exceeded the aging limit and has been marked offline", troller.getName());
                            break;
                		}
                		else {
                			log.warn("Attempt {} failed to mark troller {} offline.", attempt + 1, troller.getName());
                		}
                	}      
                	// A successful attempt breaks with attempt below 3, so this check is true only
                	// when all three attempts failed.
                	if (attempt >= 3) {
                		log.debug("Unabled to update the communication status of troller {}", troller.getName());
                	}
                }
            } else {
                log.trace("Troller {} is still online", troller.getName());
            }
            
        }
        return offlineCount;
    }
    
    /**
     * Updates the specified Troller object to reflect the supplied troller online or offline status.  This method
     * will absorb the StaleObjectStateException if it occurs and log an error message indicating what happened.
     * 
     * @param troller  the Troller entity to be updated
     * @param online  true if the Troller is online, false if the Troller will be marked offline
     * @return  false if a StaleObjectStateException occurs during updating, true otherwise
     */
    private boolean updateTrollerCommunicationStatus(Troller troller, boolean online) {
    	boolean success = true;
    	try {
    		// Only StaleObjectStateException is absorbed here. Other exceptions reach
    		// markTrollersOffline unchanged.
    		trollerService.updateCommunicationStatus(troller, online);
    	} catch (StaleObjectStateException ex) {
    		success = false;
    		log.error("Stale data exception occurred for troller {}", troller.getName(), ex);
    	}
    	return success;
    }

    /**
     * The value is re-read on every pass, so configuration changes apply at the next run. With 0,
     * any earlier contact counts as aged.
     */
    int getTrollerOfflineAgingSeconds() {
        ConfigurationManager configManager = (ConfigurationManager) applicationContext.getBean(configurationManagerBeanName);
        int seconds = configManager.getTrollerOfflineAgingSeconds();
        log.trace("{} = {}", "troller.offline.aging.seconds", seconds);
        return seconds;
    }

    /**
     * Called to verify that the system is licensed for the scheduling feature.  The LicenseService bean
     * may not exist, so containsBean is checked before looking it up.
     * @return  true if the system is licensed for the scheduling feature, false otherwise
     */
    private boolean isSchedulingLicensed() {
    	boolean result = false;
    	// When no bean with this name exists, the system is treated as unlicensed and the job does
    	// nothing.
    	if (applicationContext.containsBean("licenseService")) {
    		LicenseService licenseService = (LicenseService) applicationContext.getBean("licenseService");
    		if (licenseService.isSchedulingLicensed()) {
    			result = true;
    		}
    	}
    	return result;
    }
    
    public String getTrollerDaoBeanName() { return trollerDaoBeanName; }

    public void setTrollerDaoBeanName(String trollerDaoBeanName) { this.trollerDaoBeanName = trollerDaoBeanName; }

    public String getLastContactCacheBeanName() { return lastContactCacheBeanName; }

    public void setLastContactCacheBeanName(String lastContactCacheBeanName) {
        this.lastContactCacheBeanName = lastContactCacheBeanName;
    }

    public String getConfigurationManagerBeanName() {
        return configurationManagerBeanName;
    }

    public void setConfigurationManagerBeanName(String beanName) {
        configurationManagerBeanName = beanName;
    }

    public String getTrollerServiceBeanName() {
    	return trollerServiceBeanName;
    }

    public void setTrollerServiceBeanName(String beanName) {
    	trollerServiceBeanName = beanName;
    }
}
