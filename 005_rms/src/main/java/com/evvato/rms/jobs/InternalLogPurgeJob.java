/*
 * Purges aged internal log records through the logging manager, which is looked up by bean name on
 * each run. How old a record must be is decided inside the manager, not here.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.logging.LoggingManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalLogPurgeJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String loggingManagerBeanName;
	
//-------------------------------------------------------------------------
	public InternalLogPurgeJob() {
		log.trace("InternalLogPurgeJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		// Uses the inherited application context with the injected name, so the setter must be
		// called before the first run.
		LoggingManager mgr = (LoggingManager) this.applicationContext.getBean(this.loggingManagerBeanName);
		// Exceptions are not caught here, so a failed purge ends the run before the finish line is
		// logged.
		mgr.purgeAgedInternalLogRecords();
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getLoggingManagerBeanName() {
		return this.loggingManagerBeanName;
	}

//-------------------------------------------------------------------------
	public void setLoggingManagerBeanName(String loggingManagerBeanName) {
		this.loggingManagerBeanName = loggingManagerBeanName;
	}

//-------------------------------------------------------------------------
	
}
