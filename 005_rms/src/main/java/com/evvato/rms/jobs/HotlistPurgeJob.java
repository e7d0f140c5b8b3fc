/*
 * Purges the hotlist through the hotlist service, which is looked up by bean name on each run. The
 * work is a single service call, bracketed by start and finish debug lines.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.hotlist.HotlistService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotlistPurgeJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String hotlistServiceBeanName;
	
//-------------------------------------------------------------------------
	public HotlistPurgeJob() {
		log.trace("HotlistPurgeJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		// The bean name must be set through the setter before the job runs, since the lookup uses
		// it directly.
		HotlistService service = (HotlistService) this.applicationContext.getBean(this.hotlistServiceBeanName);
		// Exceptions from the purge are not caught, so the finish line is not logged when it
		// fails.
		service.purgeHotlist();
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getHotlistServiceBeanName() {
		return this.hotlistServiceBeanName;
	}

//-------------------------------------------------------------------------
	public void setHotlistServiceBeanName(String hotlistServiceBeanName) {
		this.hotlistServiceBeanName = hotlistServiceBeanName;
	}

//-------------------------------------------------------------------------
	
}
