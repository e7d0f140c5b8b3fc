/*
 * Purges aged RFID tracking history records through the RFID manager, which is looked up by bean
 * name on each run. The age limit is applied inside the manager; the job only triggers the purge
 * and logs its start and finish.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.rfid.RfidManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RfidPurgeJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String rfidManagerBeanName;
	
//-------------------------------------------------------------------------
	public RfidPurgeJob() {
		log.trace("RfidPurgeJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		// Resolved through the inherited application context using the name given to the setter.
		RfidManager mgr = (RfidManager) this.applicationContext.getBean(this.rfidManagerBeanName);
		// Exceptions from the purge pass out of execute uncaught, so the finish line is skipped on
		// failure.
		mgr.purgeAgedRfidTrackingHistoryRecords();
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getRfidManagerBeanName() {
		return this.rfidManagerBeanName;
	}

//-------------------------------------------------------------------------
	public void setRfidManagerBeanName(String rfidManagerBeanName) {
		this.rfidManagerBeanName = rfidManagerBeanName;
	}

//-------------------------------------------------------------------------
	
}
