/*
 * A Quartz job that calls purgeAgedAuditRecords on the AuditManager bean whose name is set through
 * setAuditManagerBeanName. It relies on BaseJob.execute having first set the application and
 * security contexts and having passed the license check.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.audit.AuditManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditPurgeJob extends BaseJob  {

	private Logger log = LoggerFactory.getLogger(getClass());
	
	private String auditManagerBeanName;

	public AuditPurgeJob() {
		super();
		log.trace("AuditPurgeJob() constructed");
	}
	
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
	
		// Looked up on each firing from the context that BaseJob stored. No cut-off or age is
		// passed from this job.
		AuditManager amgr = (AuditManager)applicationContext.getBean(auditManagerBeanName);
		
		amgr.purgeAgedAuditRecords();
		log.debug("finished job {}",ctx.getJobDetail().getKey().getName());
	}

	public String getAuditManagerBeanName() {
		return auditManagerBeanName;
	}

	public void setAuditManagerBeanName(String auditManagerBeanName) {
		this.auditManagerBeanName = auditManagerBeanName;
	}
}
