/*
 * A Quartz job that deletes old bookings through the EventService bean. It reads the reporting
 * cleanup aging days from the ConfigurationManager. A value of -1 is logged as a missing setting
 * and anything below -1 as invalid, and in both cases nothing is deleted. Otherwise it moves the
 * current time back by that many days in the application time zone and passes the result as the
 * cut-off.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.scheduling.EventService;

import java.util.Calendar;
import java.util.TimeZone;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookingPurgeJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(getClass());
	private String configurationManagerBeanName;
	private String eventServiceBeanName;
	public BookingPurgeJob() {
		super();
		log.trace("BookingPurgeJob created");
	}
	
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		ConfigurationManager configManager = (ConfigurationManager) applicationContext.getBean(configurationManagerBeanName);
		EventService eventService = (EventService) applicationContext.getBean(eventServiceBeanName);
		
		int agingDays = configManager.getReportingCleanupAgingDays();
		log.trace("Reporting cleanup aging days:{}", agingDays);
		if (agingDays == -1) {
			log.error("Missing application setting [{}]. Please insert a record into the Application_Setting table with Name={}.", 
					"reporting.cleanup.aging.days", "reporting.cleanup.aging.days");
		} else if (agingDays < -1) {
			log.warn("Invalid application setting [{}]. Please assign value >=0 to the record in the Application_Setting table.", 
					"reporting.cleanup.aging.days");
		} else {
			TimeZone tz = configManager.getApplicationTimeZone();
			// The current time in the configured application zone, so the day count follows that
			// zone's calendar and not the server's.
			Calendar cutOffDate = Calendar.getInstance(tz);
			// Calendar is lenient by default, so a day number below 1 rolls into the year before.
			// For example, with agingDays 30 on day 10, the field becomes -20 and the date lands
			// on December 11 of the prior year. The time of day stays as now, and agingDays 0
			// makes the cut-off this moment.
			cutOffDate.set(Calendar.DAY_OF_YEAR, cutOffDate.get(Calendar.DAY_OF_YEAR) - agingDays); 
			log.trace("Cut off date: {}", cutOffDate);
			eventService.deleteBookingBeforeDate(cutOffDate.getTime());
		}
	}

	public String getConfigurationManagerBeanName() {
		return configurationManagerBeanName;
	}

	public void setConfigurationManagerBeanName(String configurationManagerBeanName) {
		this.configurationManagerBeanName = configurationManagerBeanName;
	}

	public String getEventServiceBeanName() {
		return eventServiceBeanName;
	}

	public void setEventServiceBeanName(String eventServiceBeanName) {
		this.eventServiceBeanName = eventServiceBeanName;
	}
}
