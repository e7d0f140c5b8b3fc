package com.evvato.rms.service.jobs;

import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.model.report.SavedReportSchedule;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface JobManager {

	/**
	 * Gets the system jobs.
	 *
	 * @return the system jobs
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	@Transactional(readOnly = true)
	public List<String> getSystemJobs();
	
	/**
	 * Gets the user jobs.
	 *
	 * @return the user jobs
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	@Transactional(readOnly = true)	
	public List<String> getUserJobs();

	/**
	 * Gets the system job schedule.
	 *
	 * @return the system job schedule
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	@Transactional(readOnly = true)	
	public Schedule getSystemJobSchedule(String jobName);
	

	/**
	 * Gets the user job schedules.
	 *
	 * @return the user job schedules
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	@Transactional(readOnly = true)
	public List<Schedule> getUserJobSchedules(String jobName);
	
	
	/**
	 * Schedule control macro job.
	 *
	 * @param macroSchedule the macro schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_CONTROL_MACROS"})
	public boolean scheduleControlMacroJob(ControlMacroSchedule macroSchedule);
	
	
	/**
	 * Unschedule control macro job.
	 *
	 * @param macroSchedule the macro schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_CONTROL_MACROS"})
	public boolean unscheduleControlMacroJob(ControlMacroSchedule macroSchedule);

	
	/**
	 * Schedule saved report job.
	 *
	 * @param savedReportSchedule the saved report schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_REPORTING"})
	public boolean scheduleSavedReportJob(SavedReportSchedule savedReportSchedule);
	

	/**
	 * Unschedule saved report job.
	 *
	 * @param savedReportSchedule the saved report schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_REPORTING"})
	public boolean unscheduleSavedReportJob(SavedReportSchedule savedReportSchedule);
	
	
	/**
	 * Checks whether a delayed parameter threshold job is scheduled.
	 *
	 * @param threshold the threshold
	 * @return true, if scheduled
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_CLIENTS_AND_LOCATIONS"})
	@Transactional(readOnly = true)
	public boolean isDelayedParameterThresholdJobScheduled(AssetParameterThreshold threshold);
	
	
	/**
	 * Unschedule delayed parameter threshold job.
	 *
	 * @param threshold the threshold
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_CLIENTS_AND_LOCATIONS"})
	public boolean unscheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold);
	
	
	/**
	 * Schedule delayed parameter threshold job.
	 *
	 * @param threshold the threshold
	 * @param originalValue the original value
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_CLIENTS_AND_LOCATIONS"})
	public boolean scheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold, String originalValue, String threshold1Value, String threshold2Value, ParameterOperator operator);
	
	
	/**
	 * Schedule delayed parameter threshold job.
	 *
	 * @param threshold the threshold
	 * @param originalValue the original value
	 * @param threshold1Value the threshold1 value
	 * @param threshold2Value the threshold2 value
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_CLIENTS_AND_LOCATIONS"})
	public boolean scheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold, String originalValue, String threshold1Value, String threshold2Value, ParameterOperator operator, Boolean reschedule);
	

	/**
	 * Schedule system job.
	 *
	 * @param jobName the job name
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public boolean scheduleSystemJob(String jobName, Schedule schedule);

	
	/**
	 * Unschedule system job.
	 *
	 * @param jobName the job name
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public boolean unscheduleSystemJob(String jobName, Schedule Schedule);
	
	/**
	 * Schedule user job.
	 *
	 * @param jobName the job name
	 * @param Schedule the Schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public boolean scheduleUserJob(String jobName, Schedule Schedule);

	
	/**
	 * Unschedule user job.
	 *
	 * @param jobName the job name
	 * @param Schedule the Schedule
	 * @return true, if successful
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public boolean unscheduleUserJob(String jobName, Schedule Schedule);
	
	
	
	/**
	 * Gets the control macro firing times.
	 *
	 * @param macroSchedule the macro schedule
	 * @param datesAfter the dates after
	 * @return the control macro firing times
	 */
	@Transactional(readOnly = true)
	public Set<Date> getControlMacroScheduleFireTimes(ControlMacroSchedule macroSchedule, Calendar datesAfter);

	
	/**
	 * Change time zone on scheduled jobs.
	 *
	 * @param oldTimeZone the old time zone
	 * @param newTimeZone the new time zone
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public void changeTimeZoneOnScheduledJobs(TimeZone oldTimeZone, TimeZone newTimeZone);
	
	/**
	 * Gets the auto staging schedule.
	 *
	 * @return the auto staging schedule
	 */
	public DateTimeDto getAutoStagingSchedule();
	
	/**
	 * Saves the auto staging schedule.
	 *
	 * @param autoStagingScheduleDto the auto staging schedule
	 * @return the saved auto staging schedule
	 */
	public DateTimeDto saveAutoStagingSchedule(DateTimeDto autoStagingScheduleDto);
}
