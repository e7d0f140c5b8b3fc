/*
 * Marks REST client gateways offline when their last-contact time, held in a shared concurrent map
 * bean keyed by client UID, is older than a configured number of seconds. Each run, execute looks
 * up the gateway DAO, the client service and that map by bean name, then hands the map to
 * markClientsOffline. That method lists the UIDs of active REST connections and compares each
 * cached time, plus the aging seconds, against one "now". For each stale client it calls
 * updateClientGatewayCommunicationStatus up to three times. The helpers use the DAO and service
 * fields that execute sets, so execute must run first; as a Quartz StatefulJob, one job detail
 * does not run concurrently with itself.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.misc.ConfigurationManager;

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
 * This class handles the job of marking clients offline in the database if 
 * they have not had any interaction with the server within a configurable amount of time.
 *
 */
public class ClientCommunicationStatusJob extends BaseJob implements StatefulJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Bean names are injected through the setters and resolved against the inherited application
	 * context each time the job runs, not at construction.
	 */
	private String clientGatewayDaoBeanName;
	
	private String clientServiceBeanName;
	
	private String configurationManagerBeanName;
	
	private String lastContactBeanName;
	
	/**
	 * Overwritten on every execute and read by updateClientGatewayCommunicationStatus; null until
	 * the first run.
	 */
	private ClientService clientService;

	private ClientGatewayDao clientGatewayDao;
	
//-------------------------------------------------------------------------
	public ClientCommunicationStatusJob() {
		log.trace("ClientCommunicationStatusJob constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		this.clientGatewayDao = (ClientGatewayDao) this.applicationContext.getBean(this.clientGatewayDaoBeanName);		
		this.clientService = (ClientService) this.applicationContext.getBean(this.clientServiceBeanName);
		// Unchecked cast: the named bean must be a ConcurrentMap from client UID to last-contact
		// Date, or the cast or later reads fail.
		ConcurrentMap<String, Date> lastContactCache = (ConcurrentMap<String, Date>) this.applicationContext.getBean(this.lastContactBeanName);
		try {
			this.markClientsOffline(lastContactCache);
		} catch (RuntimeException ex) {
			this.log.error("Caught an exception trying to mark clients offline.", ex);
		}
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

	/**
	 * This method retrieves the aging seconds from configuration and iterates through the REST clients.
	 * For each client, we compare the last contact time to the current time; if the aging seconds have
	 * elapsed, we mark that client offline.
	 */
	long markClientsOffline(ConcurrentMap<String, Date> cache) {
		// Read on every run, so a changed setting applies from the next run.
		int agingSeconds = getClientOfflineAgingSeconds();
		int attempt;
		long offlineCount = 0;
		Date lastContactTime;
		boolean success;
		// Captured once before the loop, so every client is measured against the same instant
		// however long the loop takes.
		Calendar current = Calendar.getInstance();
		// Reused for each client; setTime below resets it before the seconds are added.
		Calendar lastContact = Calendar.getInstance();
		List<String> clientUids = this.clientGatewayDao.findUidOfActiveRestConnections();
		log.debug("Checking {} REST clients to see if still online.", clientUids.size());
		Date before;
		long diff;
		for (String clientUid : clientUids) {
			before = new Date();
			lastContactTime = cache.get(clientUid);
			// Times only the cache read and logs it when it exceeds 500 ms.
			diff = new Date().getTime() - before.getTime();
			if (diff > 500) {
				log.debug("{} ms elapsed trying to read lastContact from Infinispan", diff);
			}
			
			// A UID with no cached time is skipped and never marked offline.
			if (lastContactTime != null) {
				lastContact.setTime(lastContactTime);
				lastContact.add(Calendar.SECOND, agingSeconds);
				// Example: last contact 10:00:00 with 300 aging seconds gives 10:05:00; a current
				// time of 10:05:01 is after it, so the client goes offline, but exactly 10:05:00
				// is not before current and the client stays online.
				if (lastContact.before(current)) {
					success = false;
					attempt = 0;
					// Only a stale-object failure returns false and is retried; any other
					// exception leaves this loop, stops the remaining clients and is caught in
					// execute.
					while (!success && (attempt < 3)) {
						success = updateClientGatewayCommunicationStatus(clientUid);
						if (success) {
							offlineCount++;
							log.debug("Client {} has exceeded the aging limit and has been marked offline", clientUid);
						} else {
							attempt++;
							log.warn("Attempt {} failed to mark client {} offline.", attempt, clientUid);
						}
					} 
					if (!success) {
						log.debug("Unabled to update the communication status of client {}", clientUid);
					}
				} else {
					log.trace("Client {} is still online", clientUid);
				}
			}
		}
		if (offlineCount > 0) {
			log.debug("Marked {} REST clients offline.", offlineCount);
		}
		// execute ignores this count; it is returned only to callers of this method.
		return offlineCount;
	}

	/**
	 * Returns false only for StaleObjectStateException; other exceptions from the service pass
	 * straight through.
	 */
	private boolean updateClientGatewayCommunicationStatus(String clientUid) {
		boolean success = true;
		try {
			clientService.updateClientGatewayCommunicationStatus(clientUid, false, true);
		} catch (StaleObjectStateException ex) {
			success = false;
			log.error("Stale data exception occurred for client {}", clientUid, ex);
		}
		return success;
	}
	/**
	 * This retrieves the aging seconds from configuration
	 */
	int getClientOfflineAgingSeconds() {
		ConfigurationManager configManager = (ConfigurationManager) this.applicationContext.getBean(this.configurationManagerBeanName);
		int seconds = configManager.getClientOfflineAgingSeconds();
		log.trace("client.offline.aging.seconds = {}", seconds);
		return seconds;
	}

//-------------------------------------------------------------------------
	public String getClientServiceBeanName() {
		return clientServiceBeanName;
	}

	public void setClientServiceBeanName(String clientServiceBeanName) {
		this.clientServiceBeanName = clientServiceBeanName;
	}

	public String getConfigurationManagerBeanName() {
		return configurationManagerBeanName;
	}

	public void setConfigurationManagerBeanName(String configurationManagerBeanName) {
		this.configurationManagerBeanName = configurationManagerBeanName;
	}

	public String getClientGatewayDaoBeanName() {
		return clientGatewayDaoBeanName;
	}

	public void setClientGatewayDaoBeanName(String clientGatewayDaoBeanName) {
		this.clientGatewayDaoBeanName = clientGatewayDaoBeanName;
	}

	public String getLastContactBeanName() {
		return lastContactBeanName;
	}

	public void setLastContactBeanName(String lastContactBeanName) {
		this.lastContactBeanName = lastContactBeanName;
	
	}

}
