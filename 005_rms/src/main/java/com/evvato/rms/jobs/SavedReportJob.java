package com.evvato.rms.jobs;

import com.evvato.rms.service.report.SavedReportService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Job to execute a saved report that has been scheduled.
 * 
 * The numeric ID of the saved report is taken from the trigger name, between its first and second ":".
 */
public class SavedReportJob extends BaseJob {

	public static final String SAVED_REPORT_JOB_NAME = "Saved Report Job";
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private String savedReportServiceBeanName;

	public SavedReportJob() {
		logger.trace(getClass().getCanonicalName() + " constructed ...");
	}

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		super.execute(context);                                                // sets Spring's applicationContext
		logger.debug(">>>  Executing job {}", context.getJobDetail().getKey().getName());
		// The service bean is looked up by its configured name on every run, so that name must be
		// set before the job fires.
		SavedReportService reportService = (SavedReportService) applicationContext.getBean(savedReportServiceBeanName);
		String jobName = context.getTrigger().getKey().getName();              // this gives us an ID for the saved report row
		// True when the trigger has no later fire time, meaning this is the final run of the
		// schedule.
		boolean lastFire = context.getNextFireTime() == null;
		// The trigger name must contain at least two ':' characters. For example,
		// "report:42:daily" yields 42.
		final int idDelimiter1 = jobName.indexOf(':');
		final int idDelimiter2 = jobName.indexOf(':', idDelimiter1 + 1);
		// A missing second ':' or non-numeric text throws here, outside the try, so the exception
		// escapes execute.
		long savedReportId = Long.parseLong(jobName.substring(idDelimiter1 + 1, idDelimiter2));
		try {
			reportService.executeSavedReport(savedReportId, lastFire);
		} catch (Exception e) {
			logger.error(">>>   ERROR executing job : " + context.getJobDetail().getKey().getName(), e);
		}
		logger.debug(">>>   Finished job {}", context.getJobDetail().getKey().getName());
	}

	public String getSavedReportServiceBeanName() { return savedReportServiceBeanName; }

	public void setSavedReportServiceBeanName(String beanName) { savedReportServiceBeanName = beanName; }
}
