package com.evvato.rms.service.jobs;

import com.evvato.rms.model.report.SavedReportSchedule;

import java.util.List;

import org.quartz.Trigger;

/**
 * The Interface SavedReportTriggerBuilder.
 */
public interface SavedReportTriggerBuilder {

	
	/**
	 * Builds the trigger.
	 *
	 * @param jobName the job name
	 * @param savedReportSchedule the saved report schedule
	 * @return the trigger
	 */
	List<Trigger> buildTrigger(String jobName, SavedReportSchedule savedReportSchedule);
}
