/*
 * When client time sync is enabled in configuration, asks the legacy service to sync all legacy
 * clients and then tells each REST client gateway in turn to time sync. The client service,
 * configuration manager and legacy service are looked up by bean name on every run. When the
 * setting is off, nothing is sent and the job only logs.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.misc.ConfigurationManager;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientTimeSynchronizationJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Bean names are set through the setters and resolved at run time through the inherited
	 * application context.
	 */
	private String clientServiceBeanName;
	
	private String configurationManagerBeanName;
	
	private String legacyServiceBeanName;
	
//-------------------------------------------------------------------------
	public ClientTimeSynchronizationJob() {
		log.trace("ClientTimeSynchronizationJob constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		ClientService clientService = (ClientService) this.applicationContext.getBean(this.clientServiceBeanName);
		ConfigurationManager configurationManager = (ConfigurationManager) this.applicationContext.getBean(this.configurationManagerBeanName);
		LegacyService legacyService = (LegacyService) this.applicationContext.getBean(this.legacyServiceBeanName);
	
		// Checked on every run, so switching the setting takes effect without rescheduling the
		// job.
		if (configurationManager.isClientTimeSyncEnabled()) {
			log.debug("Performing client time sync.");
			// Legacy clients are handled first; nothing here catches exceptions, so a failure
			// stops the REST gateways from being informed.
			legacyService.syncTimeForAllLegacyClients();
			List<ClientGateway> clients = clientService.getAllRestClientGateways();
			log.debug("Found {} client gateways to instruct to time sync", clients.size());
			// A failure for one gateway ends the loop and propagates out of execute, so the
			// remaining gateways are not told this run.
			for (ClientGateway clientGateway : clients) {
				clientService.informClientOfTimeSync(clientGateway);
			}
		} else {
			log.debug("Client time sync is disabled (see application.timesync.enabled setting).");
		}
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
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

	public String getLegacyServiceBeanName() {
		return legacyServiceBeanName;
	}

	public void setLegacyServiceBeanName(String legacyServiceBeanName) {
		this.legacyServiceBeanName = legacyServiceBeanName;
	}

}
