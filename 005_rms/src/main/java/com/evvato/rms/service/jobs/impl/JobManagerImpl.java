/*
 * Manages Quartz triggers for built-in system jobs and user jobs driven by named cron schedules,
 * for control macro schedules, saved report schedules, one-shot delayed asset parameter threshold
 * alerts, and the daily firmware download trigger. Collaborators are injected through setters and
 * must be set before init or any other call, and init then makes sure the firmware download
 * trigger exists. Per-entity work is keyed by a string from the getJobName overloads, which is
 * used as the trigger group, so each schedule call for a macro, report or threshold first clears
 * that group and then adds fresh triggers. Outside init, SchedulerExceptions are logged and not
 * rethrown, so callers see false, an empty result or null.
 */
package com.evvato.rms.service.jobs.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.RmsException;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.model.report.SavedReportSchedule;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.jobs.ControlMacroTriggerBuilder;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.jobs.SavedReportTriggerBuilder;
import com.evvato.rms.service.jobs.Schedule;
import com.evvato.rms.service.misc.ConfigurationService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.dozer.Mapper;
import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.CalendarIntervalTrigger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * This implementation uses Quartz and Spring.
 */
public class JobManagerImpl implements JobManager {
	/**
	 * Logger named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Job group of the built-in jobs; cron triggers made by scheduleSystemJob share this group,
	 * and changeTimeZoneOnScheduledJobs walks only the jobs in it.
	 */
	public static final String SYSTEM_GROUP = "SYSTEM";
	public static final String USER_GROUP = "USER";
	/**
	 * Used only as the prefix of the per-report trigger group name built by
	 * getJobName(SavedReportSchedule).
	 */
	public static final String USER_REPORT_GROUP = "USER_REPORT_SCHEDULE";
	/**
	 * Trigger group of the firmware download trigger; init, saveAutoStagingSchedule and
	 * getAutoStagingSchedule all look it up under this group together with
	 * AMX_FIRMWARE_DOWNLOAD_TRIGGER.
	 */
	public static final String DEFAULT_GROUP = "DEFAULT";

	public static final String CONTROL_MACRO_JOB = "Control Macro Job";
	/**
	 * Prefix of the per-macro-schedule trigger group names, and also the job group listed by
	 * getControlMacroJobs.
	 */
	public static final String CONTROL_MACRO_SCHEDULE_GROUP = "CONTROL_MACRO_SCHEDULE";

	public static final String SAVED_REPORT_JOB = "Saved Report Job";

	/**
	 * Job that every delayed threshold trigger points to, in
	 * DELAYED_ASSET_PARAMETER_THRESHOLD_GROUP; that group name also prefixes each threshold's own
	 * trigger group.
	 */
	public static final String DELAYED_PARAMETER_THRESHOLD_JOB = "Delayed Parameter Threshold Job";
	public static final String DELAYED_ASSET_PARAMETER_THRESHOLD_GROUP = "DELAYED_ASSET_PARAMETER_THRESHOLD";

	public static final String AMX_FIRMWARE_DOWNLOAD_TRIGGER = "amxFirmwareDownloadTrigger";

	protected Scheduler scheduler;
	protected MessageSource messageSource;
	private Mapper mapper;
	private ConfigurationService configurationService;
	private ControlMacroTriggerBuilder controlMacroTriggerBuilder;
	private SavedReportTriggerBuilder savedReportTriggerBuilder;
	private ControlMacroService controlMacroService;

	/**
	 * Required default constructor.
	 */
	public JobManagerImpl() {
		log.trace("JobManagerImpl() constructed");
	}

	/**
	 * Needs scheduler and configurationService to be set first. It does nothing when the Amx
	 * Firmware Download Job is not registered in SYSTEM_GROUP. It also leaves an existing trigger
	 * untouched, so a start time changed through saveAutoStagingSchedule is not overwritten while
	 * that trigger exists. Any exception is logged and rethrown to the caller.
	 */
	public void init() throws Exception {
		try {
			// Fetch the job
			JobDetail jobDetail = scheduler.getJobDetail(JobKey.jobKey("Amx Firmware Download Job", SYSTEM_GROUP));
			if (jobDetail == null) {
				return;
			}

			// Check if trigger already exists
			Trigger firmwareDownloadTrigger = scheduler.getTrigger(TriggerKey.triggerKey(AMX_FIRMWARE_DOWNLOAD_TRIGGER, DEFAULT_GROUP));

			// If not, add default trigger for the job
			if (firmwareDownloadTrigger == null) {
				TimeZone tz = configurationService.getApplicationTimeZone();
				Calendar startTime = Calendar.getInstance(tz);
				startTime.setTime(new Date());
				long millis = startTime.getTimeInMillis();
				int hours = startTime.get(Calendar.HOUR_OF_DAY);
				int minutes = startTime.get(Calendar.MINUTE);
				int seconds = startTime.get(Calendar.SECOND);
				// Subtract hours, minutes and seconds (in millis)
				millis -= (hours * 60 * 60 + minutes * 60 + seconds) * 1000;
				// Set default trigger time: 24 hours and 9 minutes
				millis += 24 * 60 * 60 * 1000L + 9 * 60 * 1000L;
				// Worked example: at 14:30:20.250 application time, removing 52220 seconds gives
				// 00:00:00.250 today, and adding 24h9m gives 00:09:00.250 tomorrow. The
				// millisecond field is never cleared, and the int product stays below 86400000,
				// which fits.
				startTime.setTimeInMillis(millis);

				// A one-day calendar interval in the application time zone keeps the 00:09
				// wall-clock time across daylight-saving changes. Do-nothing misfire handling
				// skips runs missed while the scheduler was down instead of firing them at
				// startup.
				TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = TriggerBuilder
						.newTrigger()
						.withIdentity(TriggerKey.triggerKey(AMX_FIRMWARE_DOWNLOAD_TRIGGER, DEFAULT_GROUP))
						.forJob("Amx Firmware Download Job", SYSTEM_GROUP)
						.withSchedule(
								CalendarIntervalScheduleBuilder
										.calendarIntervalSchedule()
										.inTimeZone(tz)
										.withIntervalInDays(1)
										.withMisfireHandlingInstructionDoNothing()
						)
						.startAt(startTime.getTime())
						.withDescription("Triggers firmware files download");
				// scheduleJob(Trigger) attaches the new trigger to the job already stored under
				// the name and group given in forJob.
				scheduler.scheduleJob(triggerBuilder.build());

				log.info("Successfully created trigger <{}>...", AMX_FIRMWARE_DOWNLOAD_TRIGGER);
			} else {
				log.debug("Trigger <{}> already exists ...", AMX_FIRMWARE_DOWNLOAD_TRIGGER);
			}

		} catch (Exception e) {
			log.error("ERROR initializing Job Manager due to : " + e.getMessage());
			throw e;
		}
	}

	@Override
	public List<String> getSystemJobs() {
		return getJobs(SYSTEM_GROUP);
	}

	@Override
	public List<String> getUserJobs() {
		return getJobs(USER_GROUP);
	}

	public List<String> getControlMacroJobs() {
		return getJobs(CONTROL_MACRO_SCHEDULE_GROUP);
	}

	@Override
	public Schedule getSystemJobSchedule(String jobName) {
		Schedule schedule = null;
		try {
			@SuppressWarnings("unchecked")
			List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(JobKey.jobKey(jobName, SYSTEM_GROUP));
			if (triggers != null && triggers.size() > 0 && triggers.get(0) instanceof CronTrigger) {
				// Only the first trigger is used. The result is null when the job has no triggers,
				// its first trigger is not a cron trigger, or the scheduler fails.
				schedule = populateSchedule((CronTrigger) triggers.get(0));
			}
		} catch (SchedulerException ex) {
			log.error("SchedulerException trying to get trigger for job.", ex);
		}
		return schedule;
	}

	@Override
	public List<Schedule> getUserJobSchedules(String jobName) {
		// Each trigger of a USER_GROUP job is read as a CronTrigger, which is what scheduleUserJob
		// creates. The list is empty when the job has no triggers or the scheduler fails.
		List<Schedule> schedules = new ArrayList<>(10);
		try {
			@SuppressWarnings("unchecked")
			List<CronTrigger> triggers = (List<CronTrigger>) scheduler.getTriggersOfJob(JobKey.jobKey(jobName, USER_GROUP));
			if (triggers != null && triggers.size() > 0) {
				for (CronTrigger t : triggers) {
					schedules.add(populateSchedule(t));
				}
			}
		} catch (SchedulerException ex) {
			log.error("SchedulerException trying to get trigger for user job.", ex);
		}
		return schedules;
	}

	@Override
	public boolean unscheduleControlMacroJob(ControlMacroSchedule macroSchedule) {
		boolean success = false;
		try {
			String jobName = getJobName(macroSchedule);
			// Removes every trigger in the group named by getJobName, for example
			// "CONTROL_MACRO_SCHEDULE:42" for id 42. An empty group still counts as success.
			Set<TriggerKey> keys = scheduler.getTriggerKeys(GroupMatcher.groupEquals(jobName));
			scheduler.unscheduleJobs( keys.stream().collect(Collectors.toList()) );
			success = true;
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;
	}

	/*
	 * Schedules a macro job for multiple triggers based on the specified
	 * ControlMacroSchedule.  Multiple triggers are needed to run for each day
	 * of the week and specific time of day (when ControlMacroSchedule is a daily/hourly schedule type).
	 * The multiple triggers are allocated under a single trigger group and
	 * can be managed as a single unit.
	 *
	 * Each schedule definition will run a given macro.
	 */
	@Override
	public boolean scheduleControlMacroJob(ControlMacroSchedule macroSchedule) {
		boolean success = false;
		try {
			// Clearing the macro's group first means a changed schedule replaces its old triggers
			// instead of leaving them firing beside the new ones.
			unscheduleControlMacroJob(macroSchedule);

			String jobName = getJobName(macroSchedule);
			// If scheduling one trigger fails, the triggers already added stay scheduled and false
			// is returned.
			List<Trigger> triggers = controlMacroTriggerBuilder.buildTriggers(macroSchedule, jobName);
			for (Trigger trigger : triggers) {
				scheduler.scheduleJob(trigger);
			}
			success = true;
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;
	}

	/*
	 * Checks to see if a delayed threshold job exists for this specified AssetParameterThreshold
	 */
	@Override
	public boolean isDelayedParameterThresholdJobScheduled(AssetParameterThreshold threshold) {
		boolean jobScheduled = false;
		try {
			String jobName = getJobName(threshold);
			// Any trigger left in the threshold's group counts as scheduled, so the answer turns
			// false once Quartz has removed the fired one-shot trigger or it was unscheduled.
			Set<TriggerKey> keys = scheduler.getTriggerKeys(GroupMatcher.groupEquals(jobName));
			if (keys.size() > 0) jobScheduled = true;
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		log.debug("Threshold '{}' has a time-delayed job scheduled:  {}", threshold.getName(), jobScheduled);
		return jobScheduled;
	}

	/*
	 * Unschedule a delayed threshold job for the specified AssetParameterThreshold
	 */
	@Override
	public boolean unscheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold) {
		boolean success = false;
		try {
			String jobName = getJobName(threshold);
			Set<TriggerKey> keys = scheduler.getTriggerKeys(GroupMatcher.groupEquals(jobName));
			scheduler.unscheduleJobs( keys.stream().collect(Collectors.toList()) );
			success = true;
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;

	}

	/*
	 * Schedules a job to generate an alert for the specified AssetParameterThreshold
	 * after a specified time interval (from the present).
	 * The job is tied to a SimpleTrigger which fires once, after the specified interval.
	 */
	@Override
	public boolean scheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold, String originalValue, String updatedValue, String resetValue, ParameterOperator operator, Boolean reset) {
		log.debug("Scheduling a delayed threshold job for threshold '{}'", threshold.getName());

		boolean success = false;
		try {
			// Remove the old job, just in case (if exists)
			unscheduleDelayedParameterThresholdJob(threshold);

			// Group and trigger name come from the threshold id. For example, id 7 gives group
			// "DELAYED_ASSET_PARAMETER_THRESHOLD:7" and trigger
			// "DELAYED_ASSET_PARAMETER_THRESHOLD:7:JobTrigger1". After the unschedule above, at
			// most one pending alert exists per threshold.
			String jobName = getJobName(threshold);

			// The time when the alert should be fired which is present system time plus the time interval
			// for which the alert should be delayed.
			TimeZone tz = configurationService.getApplicationTimeZone();
			Calendar timeNow = Calendar.getInstance(tz);
			// getTimeDelayInterval counts minutes and must be non-null. For example, a delay of 15
			// at 10:00 gives a fire time of 10:15. The time zone does not change the resulting
			// instant; it only sets the calendar fields that add works on.
			timeNow.add(Calendar.MINUTE, threshold.getTimeDelayInterval().intValue());

			// A default simple schedule has zero repeats, so the trigger fires once at the start
			// time.
			TriggerBuilder<SimpleTrigger> triggerBuilder =
														TriggerBuilder.newTrigger()
														.withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
														.forJob(DELAYED_PARAMETER_THRESHOLD_JOB, DELAYED_ASSET_PARAMETER_THRESHOLD_GROUP)
														.withSchedule(SimpleScheduleBuilder.simpleSchedule())
														.startAt(timeNow.getTime());

			SimpleTrigger trigger = triggerBuilder.build();

			// The values go on the trigger's own JobDataMap after build and before scheduleJob, so
			// they are stored with the trigger and handed to the job when it fires. Every value is
			// a string, and the operator is stored as its ordinal. Reordering ParameterOperator
			// constants would therefore change what already stored triggers mean.
			JobDataMap map = trigger.getJobDataMap();
			map.put("thresholdId", Long.toString(threshold.getId()));
			map.put("originalValue", originalValue);
			map.put("updatedValue", updatedValue);
			map.put("resetValue", resetValue);
			map.put("operator", Integer.toString(operator.ordinal()));
			map.put("reset", reset.toString());

			// Schedule the trigger
			scheduler.scheduleJob(trigger);
			success = true;
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;
	}

	@Override
	public boolean scheduleDelayedParameterThresholdJob(AssetParameterThreshold threshold, String originalValue, String updatedValue, String resetValue, ParameterOperator operator) {
		// Schedules a non-reset alert by passing reset as false.
		return scheduleDelayedParameterThresholdJob(threshold, originalValue, updatedValue, resetValue, operator, false);
	}

	@Override
	public boolean scheduleSystemJob(String jobName, Schedule schedule) {
		// Creates or updates the cron trigger named after the schedule in SYSTEM_GROUP; see
		// scheduleJob for the duplicate-name and invalid-cron cases.
		return scheduleJob(jobName, SYSTEM_GROUP, schedule);
	}

	@Override
	public boolean unscheduleSystemJob(String jobName, Schedule schedule) {
		return unscheduleJob(jobName, SYSTEM_GROUP, schedule);
	}

	@Override
	public boolean scheduleUserJob(String jobName, Schedule schedule) {
		return scheduleJob(jobName, USER_GROUP, schedule);
	}

	@Override
	public boolean unscheduleUserJob(String jobName, Schedule schedule) {
		return unscheduleJob(jobName, USER_GROUP, schedule);
	}

	@Override
	public void changeTimeZoneOnScheduledJobs(TimeZone oldTimeZone, TimeZone newTimeZone) {
		try {
			// First update the timezone for cron and calendar interval triggers on scheduled builtin jobs
			Set<JobKey> systemJobKeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(SYSTEM_GROUP));
			log.trace("Found {} system jobs", systemJobKeys.size());
			for (Iterator<JobKey> it = systemJobKeys.iterator(); it.hasNext();) {
				JobKey jk = it.next();
				log.debug("Getting trigger(s) of system job {}", jk.getName());
				@SuppressWarnings("unchecked")
				List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jk);
				for (Trigger t : triggers) {
					// Each trigger is rebuilt from its own builder, so its key, job, description
					// and start time carry over and only the zone changes. Any trigger that is not
					// a calendar interval trigger is handled as a cron trigger. rescheduleJob
					// replaces the stored trigger under the same key.
					if (t instanceof CalendarIntervalTrigger) {
						CalendarIntervalTrigger cit = (CalendarIntervalTrigger) t;
						CalendarIntervalScheduleBuilder cisb = (CalendarIntervalScheduleBuilder) cit.getScheduleBuilder();
						TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = cit.getTriggerBuilder();
						cit = triggerBuilder.withSchedule(cisb.inTimeZone(newTimeZone)).build();
						log.debug("Updating timezone ({}) for calendar interval trigger {}", newTimeZone.getID(), cit.getKey());
						scheduler.rescheduleJob(cit.getKey(), cit);
					}
					else {
						CronTrigger ct = (CronTrigger) t;
						CronScheduleBuilder csb = (CronScheduleBuilder) ct.getScheduleBuilder();
						TriggerBuilder<CronTrigger> triggerBuilder = ct.getTriggerBuilder();
						ct = triggerBuilder.withSchedule(csb.inTimeZone(newTimeZone)).build();
						log.debug("Updating timezone ({}) for cron trigger {}", newTimeZone.getID(), ct.getKey());
						scheduler.rescheduleJob(ct.getKey(), ct);
					}
				}
			}

			// Now update timezone on macros
			List<ControlMacroSchedule> controlMacroSchedules = controlMacroService.getAllEnabledControlMacroSchedules();
			for (ControlMacroSchedule cms : controlMacroSchedules) {
				scheduleControlMacroJob(cms);
			}
		} catch (SchedulerException ex) {
			log.error("Caught SchedulerException in changeTimeZoneOnScheduledJobs()", ex);
		}
	}

	/*
	 * Called from scheduleSystemJob, scheduleUserJob
	 * Creates or reschedules the cron trigger named after the schedule in the given group.
	 */
	private boolean scheduleJob(String jobName, String groupName, Schedule schedule) {
		boolean success = false;
		try {
			// Check for existing trigger for this schedule
			CronTrigger trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey(schedule.getName(), groupName));
			if (trigger != null) {
				// The same name on a different job is rejected, and the exception carries the
				// schedule name and the owning job's name for the message.
				if (!trigger.getJobKey().getName().equals(jobName)) {
					throw new DuplicateNameException(messageSource, "duplicate.schedule.name", new Object[] { schedule.getName(), trigger.getJobKey().getName() });
				}
				log.debug("Found existing schedule for job {}", jobName);
				// Rebuilding from the existing trigger keeps its key and its current time zone, so
				// a zone set by changeTimeZoneOnScheduledJobs survives. Only the cron expression
				// and description change.
				TriggerBuilder<CronTrigger> triggerBuilder = trigger.getTriggerBuilder();
				trigger =  triggerBuilder
												.withSchedule(CronScheduleBuilder.cronSchedule(schedule.getCronExpression()).inTimeZone(trigger.getTimeZone()))
												.withDescription(schedule.getDescription())
												.build();
				java.util.Date date = scheduler.rescheduleJob(trigger.getKey(), trigger);
				log.debug("Re-Scheduled job \"{}\" to fire {}", jobName, date);
				success = true;
			} else {
				// Build the trigger
				TriggerBuilder<CronTrigger> triggerBuilder =
						TriggerBuilder.newTrigger()
						.withIdentity(TriggerKey.triggerKey(schedule.getName(), groupName))
						.forJob(jobName, groupName)
						.withSchedule(CronScheduleBuilder.cronSchedule(schedule.getCronExpression()).inTimeZone(configurationService.getApplicationTimeZone()));
				// A new trigger uses the application time zone and, unlike the update branch,
				// takes no description from the schedule.
				trigger =  triggerBuilder.build();
				java.util.Date date = scheduler.scheduleJob(trigger);
				success = true;
				log.debug("Scheduled job \"{}\" to fire {}", jobName, date);
			}
		} catch (RuntimeException ex) {
			// A DuplicateNameException is passed on to the caller.
			if (ex instanceof DuplicateNameException) {
				throw ex;
			}
			// cronSchedule reports an unparsable expression as a RuntimeException wrapping a
			// ParseException, which is turned into an RmsException naming the expression and
			// schedule. Other runtime exceptions end in this block and false is returned.
			if (ex.getCause() != null && ex.getCause() instanceof ParseException) {
				ParseException pex = (ParseException) ex.getCause();
				log.error("ParseException", pex);
				throw new RmsException(messageSource, "invalid.cron.expression", new Object[] { schedule.getCronExpression(), schedule.getName() });
			}
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;
	}

	/*
	 * Called from unscheduleSystemJob, unscheduleUserJob
	 */
	public boolean unscheduleJob(String jobName, String groupName, Schedule schedule) {
		boolean success = false;
		try {
			// Quartz returns false when no trigger has that key. It also deletes the job if the
			// job is non-durable and left without triggers.
			success = scheduler.unscheduleJob(TriggerKey.triggerKey(schedule.getName(), groupName));
			log.debug("Unscheduled job \"{}\" - {}", jobName, success);
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		return success;
	}

	/**
	 * Returns the job names in the given job group. The list is empty on failure, so callers
	 * cannot tell a failure from an empty group.
	 */
	private List<String> getJobs(String groupName) {
		try {
			Set<JobKey> jobKeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName));
			return jobKeys.stream().map(jk -> jk.getName()).collect(Collectors.toList());
		} catch (SchedulerException e) {
			log.error("SchedulerException", e);
		}
		return new ArrayList<>();
	}

	/*
	 * Called from getSystemJobSchedule(), getUserJobSchedules().
	 */
	private Schedule populateSchedule(CronTrigger trigger) {
		// Copies only the cron expression, trigger name and description; the trigger's time zone
		// is not carried into the Schedule.
		Schedule s = new Schedule(trigger.getCronExpression());
		s.setName(trigger.getKey().getName());
		s.setDescription(trigger.getDescription());
		log.debug("Creating schedule from trigger {}:  {}", s.getName(), trigger.getCronExpression());
		return s;
	}

	/**
	 * Each overload joins a group prefix and an id with a colon. Saved reports use the id of the
	 * report rather than of the schedule, so all schedules of one report share one group.
	 */
	private String getJobName(ControlMacroSchedule macroSchedule) {
		return CONTROL_MACRO_SCHEDULE_GROUP + ":" + macroSchedule.getId();
	}

	private String getJobName(SavedReportSchedule savedReportSchedule) {
		return USER_REPORT_GROUP + ":" + savedReportSchedule.getSavedReport().getId();
	}

	private String getJobName(AssetParameterThreshold threshold) {
		return DELAYED_ASSET_PARAMETER_THRESHOLD_GROUP + ":" + threshold.getId();
	}

	/*
	 * Gets the fire times within the scheduled day for the specified macroSchedule.
	 * Returns empty set if there are none or a problem has occurred
	 *
	 */
	@Override
	public Set<Date> getControlMacroScheduleFireTimes(ControlMacroSchedule macroSchedule, Calendar scheduledDay) {
		Set<Date> fireTimes = new HashSet<>();

		// Cloning leaves scheduledDay unchanged and keeps its time zone, so the day boundaries are
		// computed in the caller's zone.
		Calendar startTime = (Calendar) scheduledDay.clone();
		// Start time is the last millisecond of the previous day
		startTime.add(Calendar.DAY_OF_YEAR, -1);
		startTime.set(Calendar.MILLISECOND, 999);
		startTime.set(Calendar.SECOND, 59);
		startTime.set(Calendar.MINUTE, 59);
		startTime.set(Calendar.HOUR_OF_DAY, 23);

		// End time is the next day, set back to midnight
		Calendar endTime = (Calendar) scheduledDay.clone();
		endTime.add(Calendar.DAY_OF_YEAR, 1);
		endTime.set(Calendar.MILLISECOND, 0);
		endTime.set(Calendar.SECOND, 0);
		endTime.set(Calendar.MINUTE, 0);
		endTime.set(Calendar.HOUR_OF_DAY, 0);

		// Worked example: for scheduledDay 10 March, start is 9 March 23:59:59.999 and end is 11
		// March 00:00:00.000. getFireTimes keeps times strictly between them, which covers every
		// millisecond of 10 March.
		String jobName = getJobName(macroSchedule);

		log.debug("----------------------------------------------------------------------");
		log.debug("MacroSchedule: {},  Macro: {},  Job: {}", macroSchedule.getDescription(), macroSchedule.getControlMacro().getName(), jobName);
		log.debug("Start: {},  End: {}", startTime.getTime(), endTime.getTime());
		try {
			// Triggers are found through the same group from getJobName that
			// scheduleControlMacroJob clears and refills.
			Set<TriggerKey> triggerKeys = scheduler.getTriggerKeys(GroupMatcher.triggerGroupEquals(jobName));
			List<Trigger> triggers = new ArrayList<>();
			for (TriggerKey tk : triggerKeys) {
				triggers.add(scheduler.getTrigger(tk));
				log.debug("  adding trigger: {} from job: {}", tk.getName(), jobName);
			}

			fireTimes.addAll(getFireTimes(triggers, startTime.getTime(), endTime.getTime()));
		} catch (SchedulerException ex) {
			log.error("SchedulerException", ex);
		}
		log.debug("----------------------------------------------------------------------");
		return fireTimes;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}


	public ControlMacroTriggerBuilder getControlMacroTriggerBuilder() {
		return controlMacroTriggerBuilder;
	}

	public void setControlMacroTriggerBuilder(
			ControlMacroTriggerBuilder controlMacroTriggerBuilder) {
		this.controlMacroTriggerBuilder = controlMacroTriggerBuilder;
	}

	public SavedReportTriggerBuilder getSavedReportTriggerBuilder() {
		return savedReportTriggerBuilder;
	}

	public void setSavedReportTriggerBuilder(
			SavedReportTriggerBuilder savedReportTriggerBuilder) {
		this.savedReportTriggerBuilder = savedReportTriggerBuilder;
	}


	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public ControlMacroService getControlMacroService() {
		return controlMacroService;
	}

	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
	}

	/*
	 * Returns all fire times of the given triggers strictly between the start and end dates.
	 * The end date bounds the loop for triggers that repeat indefinitely.
	 */
	private Set<Date> getFireTimes(List<Trigger> triggers, Date start, Date end) {
		final Date startDate = start;
		final Date endDate = end;
		// The overridden add drops any date not strictly inside (start, end), including the end
		// instant that the loop below can reach. Being a HashSet, it keeps a time shared by
		// several triggers only once.
		Set<Date> fireTimes = new HashSet<Date> () {
			private static final long serialVersionUID = 7743633420116964691L;

			@Override
			public boolean add(Date e) {
				if (e.after(startDate) && e.before(endDate)) {
					return super.add(e);
				}
				return false;
			}
		};

		Date tempCurent = start;
		// getFireTimeAfter returns the next time strictly after its argument, so feeding each
		// result back walks a trigger's successive fire times until one passes end or none remain.
		// For example, a trigger firing hourly at :30 over 10 March yields 00:30 through 23:30,
		// which is 24 dates.
		for (Trigger trigger : triggers) {
			tempCurent = start;
			Date nextFireTime = trigger.getFireTimeAfter(tempCurent);
			while ((nextFireTime = trigger.getFireTimeAfter(tempCurent)) != null && !nextFireTime.after(end)) {
				fireTimes.add(nextFireTime);
				tempCurent = nextFireTime;
			}
		}
		return fireTimes;
	}

	@Override
	public DateTimeDto saveAutoStagingSchedule(DateTimeDto dateTimeDto) {
		// Only the time of day in the DTO is used, converted below to seconds since midnight.
		int dtoHour = dateTimeDto.getHour();
		int dtoMinute = dateTimeDto.getMinute();
		int dtoSecond = dateTimeDto.getSecond();
		Calendar startTime = Calendar.getInstance(configurationService.getApplicationTimeZone());
		startTime.setTime(new Date());
		long millis = startTime.getTimeInMillis();
		int currentHour = startTime.get(Calendar.HOUR_OF_DAY);
		int currentMinute = startTime.get(Calendar.MINUTE);
		int currentSecond = startTime.get(Calendar.SECOND);
		int dtoTime = (dtoHour * 60 * 60) + (dtoMinute * 60) + dtoSecond;
		int currentTime = (currentHour * 60 * 60) + (currentMinute * 60) + currentSecond;

		// A time more than 120 seconds ahead of now starts today; any other time starts tomorrow.
		// Example: at 10:00:00 (36000), 11:00:00 (39600) is 3600 ahead, so it starts today at
		// 11:00. A request for 10:01:00 is only 60 ahead and a request for 09:00 is behind, so
		// both start tomorrow.
		if (120 < dtoTime - currentTime) {
			// Subtracting the seconds since midnight gives midnight today, keeping the current
			// millisecond, and adding the requested offset gives the start. The int products stay
			// below 86400000, which fits.
			millis = (millis - (currentTime * 1000)) + (dtoTime * 1000);
		} else {
			millis = (millis - (currentTime * 1000)) + (24 * 60 * 60 * 1000L) + (dtoTime * 1000);
		}
		Trigger trigger = null;
		try {
			// The existing trigger is rebuilt with only a new start time, so its daily interval
			// and time zone stay. rescheduleJob's first fire time is converted to a DateTimeDto by
			// the Dozer mapper.
			trigger = scheduler.getTrigger(TriggerKey.triggerKey(AMX_FIRMWARE_DOWNLOAD_TRIGGER, DEFAULT_GROUP));
			startTime.setTimeInMillis(millis);
			TriggerBuilder<? extends Trigger> triggerBuilder = trigger.getTriggerBuilder();
			triggerBuilder.startAt(startTime.getTime());
			trigger = triggerBuilder.build();
			Date date = scheduler.rescheduleJob(trigger.getKey(), trigger);
			return this.getMapper().map(date, DateTimeDto.class);
		} catch (SchedulerException e) {
			log.error("Error saving trigger <{}>.", AMX_FIRMWARE_DOWNLOAD_TRIGGER, e);
		}
		return null;
	}

	@Override
	public DateTimeDto getAutoStagingSchedule() {
		Trigger trigger = null;
		try {
			trigger = scheduler.getTrigger(TriggerKey.triggerKey(AMX_FIRMWARE_DOWNLOAD_TRIGGER, DEFAULT_GROUP));
			DateTimeDto dateTimeDto = new DateTimeDto();
			// Reads the trigger's start time, not its next fire time, as hour, minute and second
			// in the application time zone. Because the interval keeps wall-clock time, these
			// fields still give the daily time after the start has passed.
			Date startDate = trigger.getStartTime();
			Calendar startTime = Calendar.getInstance(configurationService.getApplicationTimeZone());
			startTime.setTime(startDate);
			int hour = startTime.get(Calendar.HOUR_OF_DAY);
			int minute = startTime.get(Calendar.MINUTE);
			int second = startTime.get(Calendar.SECOND);
			// Date.toString formats the instant in the JVM default time zone.
			dateTimeDto.setDateText(startTime.getTime().toString());
			dateTimeDto.setHour(hour);
			dateTimeDto.setMinute(minute);
			dateTimeDto.setSecond(second);
			return dateTimeDto;
		} catch (SchedulerException e) {
			log.error("ERROR retrieving trigger <{}> due to : ", AMX_FIRMWARE_DOWNLOAD_TRIGGER, e);
		}
		return null;
	}

	public Mapper getMapper() {
		return mapper;
	}

	/**
	 * The Dozer mapper is used only by saveAutoStagingSchedule, to convert the fire Date into a
	 * DateTimeDto.
	 */
	public void setMapper(Mapper dozerBeanMapper) {
		this.mapper = dozerBeanMapper;
	}

	@Override
	public boolean scheduleSavedReportJob(SavedReportSchedule savedReportSchedule) {
		boolean success = false;
		try {
			// unschedule the job, if existing
			unscheduleSavedReportJob(savedReportSchedule);

			// Trigger group per saved report; for example, report id 5 gives
			// "USER_REPORT_SCHEDULE:5".
			String jobName = getJobName(savedReportSchedule);
			// As with macros, a failure partway through leaves earlier triggers scheduled and
			// returns false.
			List<Trigger> triggers = savedReportTriggerBuilder.buildTrigger(jobName, savedReportSchedule);

			for (Trigger trigger : triggers) {
				scheduler.scheduleJob(trigger);
			}
			success = true;
		} catch (SchedulerException e) {
			log.error("SchedulerException", e);
		}
		return success;
	}

	@Override
	public boolean unscheduleSavedReportJob(SavedReportSchedule savedReportSchedule) {
		boolean success = false;
		try {
			String jobName = getJobName(savedReportSchedule);
			// Clears every trigger in the report's group, which includes triggers added for other
			// schedules of the same report.
			Set<TriggerKey> keys = scheduler.getTriggerKeys(GroupMatcher.groupEquals(jobName));
			scheduler.unscheduleJobs( keys.stream().collect(Collectors.toList()) );
			success = true;
		} catch (SchedulerException e) {
			log.error("SchedulerException", e);
		}
		return success;
	}
}
