/*
 * Runs a test of the SMTP notification provider through the notification service on each firing.
 * The service is looked up by bean name every run, and the job logs only its start and finish.
 */
package com.evvato.rms.jobs;

import com.evvato.rms.service.notification.NotificationService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationProviderJob extends BaseJob {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private String notificationServiceBeanName;
	
//-------------------------------------------------------------------------
	public NotificationProviderJob() {
		log.trace("NotificationProviderJob() constructed");
	}

//-------------------------------------------------------------------------
	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		super.execute(ctx);
		log.debug("executing job {}", ctx.getJobDetail().getKey().getName());
		
		// The bean name comes from the setter and must be set before the job runs.
		NotificationService service = (NotificationService) this.applicationContext.getBean(this.notificationServiceBeanName);
		// The argument is passed as false on every run; the test result is not read here. An
		// exception from the test propagates out of execute.
		service.testSmtpNotificationProvider(false);
		log.debug("finished job {}", ctx.getJobDetail().getKey().getName());
	}

//-------------------------------------------------------------------------
	public String getNotificationServiceBeanName() {
		return this.notificationServiceBeanName;
	}

//-------------------------------------------------------------------------
	public void setNotificationServiceBeanName(String notificationServiceBeanName) {
		this.notificationServiceBeanName = notificationServiceBeanName;
	}

//-------------------------------------------------------------------------
	
}
