package com.evvato.rms.jobs;

import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.transfer.TransporterService;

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
 * communication status of any Transporters that have exceeded a certain aging period.  Only Transporters that
 * are already in the Communication Status Online state and have an entry in the Contact Cache are checked.
 */
public class TransporterCommunicationStatusJob extends BaseJob implements StatefulJob {

    /**
     * As a StatefulJob, this job never runs concurrently with itself, so two passes never update
     * the same Transporter at the same time.
     */
    private Logger log = LoggerFactory.getLogger(getClass());
    
    private TransporterDao transporterDao;
    
    private TransporterService transporterService;
    
    private String transporterDaoBeanName;
    
    private String transporterServiceBeanName;
    
    private String lastContactCacheBeanName;
    
    private String configurationManagerBeanName;

    public TransporterCommunicationStatusJob() {
        log.trace("TransporterCommunicationStatusJob() constructed");
    }

    /*
     * Runs on the cron schedule and marks Transporters offline whose last contact is older than the aging limit.
     */
    @Override
    public void execute(JobExecutionContext ctx) throws JobExecutionException {
        super.execute(ctx);
        
        log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
        
        // get handle to Transporter DAO and service
       transporterDao = (TransporterDao) applicationContext.getBean(transporterDaoBeanName);
       // Both fields are replaced on every run. Values passed through the setters only matter when
       // markTransportersOffline is called without execute.
       transporterService = (TransporterService) applicationContext.getBean(transporterServiceBeanName);
        
        // Get the last contact cache from Spring
        ConcurrentMap<String, Date> lastContactCache = (ConcurrentMap) applicationContext.getBean(lastContactCacheBeanName);
        
        // Only RuntimeException is caught. A failure partway through ends this pass, and the
        // remaining Transporters wait for the next run.
        try {
            markTransportersOffline(lastContactCache);
        } catch (RuntimeException ex) {
            log.error("Caught an exception trying to mark transporters offline.", ex);
        }
            
        log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
    }
    
    /**
     * Goes through the online Transporters and looks up their last contact timestamp in the map.  If a timestamp
     * exists and it is older than the aging limit, the Transporter entity is updated to show that it is offline,
     * with up to three attempts.  Transporters without a timestamp are left as they are.
     * 
     * @return  the number of Transporters marked offline
     */
    long markTransportersOffline(ConcurrentMap<String, Date> cache) {
        int agingSeconds = getTransporterOfflineAgingSeconds();
        long offlineCount = 0;
        // The current time is taken once, so every Transporter in this pass is compared against
        // the same instant.
        Calendar current = Calendar.getInstance();
        // One Calendar is reused for each Transporter, and setTime resets it before the aging
        // seconds are added.
        Calendar lastContact = Calendar.getInstance();
        List<Transporter> activeTransporters = transporterDao.findByCommunicationStatus(true);
        log.debug("Checking {} Transporters to see if still online.", activeTransporters.size());
        for (Transporter t : activeTransporters) {
            Date before = new Date();
            // The cache is keyed by Transporter name. A Transporter with no entry is never marked
            // offline here.
            Date date = cache.get(t.getName());
            long diff = new Date().getTime() - before.getTime();
            // The cache read is timed, and only reads that take longer than 500 ms are logged.
            if (diff > 500) {
                log.debug("{} ms elapsed trying to read lastTransporterContact from Infinispan", diff);
            }
            if (date != null) {
                lastContact.setTime(date);
                // Example: a last contact at 10:00:00 with 120 aging seconds gives 10:02:00. The
                // Transporter goes offline only if that is strictly earlier than current, so at
                // exactly 10:02:00 it stays online.
                lastContact.add(Calendar.SECOND, agingSeconds);
                if (lastContact.before(current)) {
                	int attempt;
                	// Only a StaleObjectStateException leads to another attempt. Any other
                	// exception leaves this loop and the whole pass.
                	for (attempt = 0; attempt < 3; attempt++) {
                		if (updateTransporterCommunicationStatus(t, /* online= */false)) {
                			offlineCount++;
                            log.debug("Transporter {} has exceeded the aging limit and has been marked offline", t.getName());
                            break;
                		}
                		else {
                			log.warn("Attempt {} failed to mark transporter {} offline.", attempt + 1, t.getName());
                		}
                	}      
                	// The loop breaks on success with attempt below 3, so attempt reaches 3 only
                	// after three failed attempts.
                	if (attempt >= 3) {
                		log.debug("Unabled to update the communication status of transporter {}", t.getName());
                	}
                }
            } else {
                log.trace("Transporter {} is still online", t.getName());
            }
            
        }
        return offlineCount;
    }
    
    /**
     * Updates the specified Transporter object to reflect the supplied transporter online or offline status.  This method
     * will absorb the StaleObjectStateException if it occurs and log an error message indicating what happened.
     * 
     * @param transporter  the Transporter entity to be updated
     * @param online  true if the Transporter is online, false if the Transporter will be marked offline
     * @return  false if a StaleObjectStateException occurs during updating, true otherwise
     */
    private boolean updateTransporterCommunicationStatus(Transporter transporter, boolean online) {
    	boolean success = true;
    	try {
    		// Exceptions other than StaleObjectStateException are not caught and propagate to the
    		// caller.
    		transporterService.updateCommunicationStatus(transporter, online);
    	} catch (StaleObjectStateException ex) {
    		success = false;
    		log.error("Stale data exception occurred for transporter {}", transporter.getName(), ex);
    	}
    	return success;
    }
    
    /**
     * The value is read from configuration on every pass, so a change takes effect at the next
     * run. With 0, any last contact before the pass start counts as aged.
     */
    int getTransporterOfflineAgingSeconds() {
        ConfigurationManager configManager = (ConfigurationManager) applicationContext.getBean(configurationManagerBeanName);
        int seconds = configManager.getTransporterOfflineAgingSeconds();
        log.trace("{} = {}", "transporter.offline.aging.seconds", seconds);
        return seconds;
    }

    public TransporterDao getTransporterDao() { return transporterDao; }

    public void setTransporterDao(TransporterDao transporterDao) { this.transporterDao = transporterDao; }

    public String getTransporterDaoBeanName() { return transporterDaoBeanName; }

    public void setTransporterDaoBeanName(String transporterDaoBeanName) { this.transporterDaoBeanName = transporterDaoBeanName; }

    public String getTransporterServiceBeanName() { return transporterServiceBeanName; }

    public void setTransporterServiceBeanName(String transporterServiceBeanName) {
	this.transporterServiceBeanName = transporterServiceBeanName;
    }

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

    public TransporterService getTransporterService() {
    	return transporterService;
    }

    public void setTransporterService(TransporterService transporterService) {
    	this.transporterService = transporterService;
    }
}
