/*
 * Runs the location service's daylight-savings check and logs at info level when the check returns
 * true. The service is looked up by bean name each run. The job itself takes no further action on
 * the result.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.location.LocationService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaylightSavingsWatcherJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String locationServiceBeanName;

//-------------------------------------------------------------------------
	public DaylightSavingsWatcherJob() {
		log.trace("DaylightSavingsWatcherJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		LocationService service = (LocationService) this.applicationContext.getBean(this.locationServiceBeanName);
		// A false result is silent apart from the debug start and finish lines.
		if (service.checkForDaylightSavingsChanges()) {
			log.info("A time zone had a daylight savings change.  All clients have been informed to TIMESYNC.");
		}
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getLocationServiceBeanName() {
		return this.locationServiceBeanName;
	}

//-------------------------------------------------------------------------
	public void setLocationServiceBeanName(String locationServiceBeanName) {
		this.locationServiceBeanName = locationServiceBeanName;
	}

//-------------------------------------------------------------------------
	
}
