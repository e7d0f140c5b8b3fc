package com.evvato.rms.jobs;

import com.evvato.rms.service.serviceprovider.ServiceProviderManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a scheduled job that asks the ServiceProviderManager to purge all service provider request records that
 * are older than a certain aging period.
 */
public class ServiceProviderRequestPurgeJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(getClass());

	private String serviceProviderManagerBeanName;

	public ServiceProviderRequestPurgeJob() {
		log.trace("ServiceProviderRequestPurgeJob() constructed");
	}

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		// This call must come before the getBean below, which reads the context it sets.
		super.execute(ctx);                                                             // sets Spring's applicationContext
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		// The manager is looked up by the configured bean name on each run, so the name must be
		// set through the setter first.
		ServiceProviderManager mgr = (ServiceProviderManager) applicationContext.getBean(serviceProviderManagerBeanName);
		// Nothing here is caught, so any exception from the purge propagates to Quartz.
		mgr.purgeAgedServiceProviderRequestRecords();                                   // interesting bit of logic is all inside here
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

	public String getServiceProviderManagerBeanName() {return serviceProviderManagerBeanName; }

	public void setServiceProviderManagerBeanName(String s) { serviceProviderManagerBeanName = s; }

}
