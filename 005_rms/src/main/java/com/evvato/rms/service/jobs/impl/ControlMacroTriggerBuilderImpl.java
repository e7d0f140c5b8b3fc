package com.evvato.rms.service.jobs.impl;

import static org.quartz.CalendarIntervalScheduleBuilder.calendarIntervalSchedule;
import static org.quartz.CronScheduleBuilder.cronSchedule;
import static org.quartz.TriggerBuilder.newTrigger;

import com.evvato.rms.RmsException;
import com.evvato.rms.enumeration.jobs.ScheduleDayType;
import com.evvato.rms.enumeration.jobs.ScheduleOrdinalType;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.service.jobs.ControlMacroTriggerBuilder;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.DateTimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.quartz.CalendarIntervalTrigger;
import org.quartz.CronTrigger;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * The Class ControlMacroTriggerBuilderImpl.
 */
public class ControlMacroTriggerBuilderImpl implements ControlMacroTriggerBuilder {
	
	/** The log. */
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/** The Constant CONTROL_MACRO_SCHEDULE_GROUP. */
	public static final String CONTROL_MACRO_SCHEDULE_GROUP = "CONTROL_MACRO_SCHEDULE";
	
	/** The Constant CONTROL_MACRO_JOB. */
	public static final String CONTROL_MACRO_JOB = "Control Macro Job";
	
	/** The Constant KEY. */
	public static final String KEY = "invalid.cron.expression";
	
	/** The Constant CRON_MONTH_OF_YEAR_OFFSET. */
	private static final int CRON_MONTH_OF_YEAR_OFFSET = 1;
	
	/** The Constant SPACE. */
	private static final String SPACE = " ";
	
	/** The Constant DAYS_IN_WEEK. */
	private static final int DAYS_IN_WEEK = 7;
	
	/** The configuration service. */
	private ConfigurationService configurationService;
	
	/** The message source. */
	private MessageSource messageSource;
	
	
	/**
	 * Instantiates a new control macro trigger builder impl.
	 */
	public ControlMacroTriggerBuilderImpl() {
		log.trace("ControlMacroTriggerBuilderImpl constructed");
	}


	/**
	 * Builds the triggers.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the list
	 */
	@Override
	public List<Trigger> buildTriggers(ControlMacroSchedule macroSchedule, String jobName) {
		List<Trigger> triggers =  new ArrayList<Trigger>();
		// A disabled schedule, or an unlisted recurring type, yields an empty list. A null
		// recurring type throws NullPointerException at the switch.
		if (macroSchedule.isEnabled()) {
			try {
				switch (macroSchedule.getRecurringType()) {
				case NOT_RECURRING:
					// A one-off start time already in the past yields no trigger at all.
					if (macroSchedule.getStartTime().after(new Date(System.currentTimeMillis()))) {
						triggers.add(this.buildNonRecurringTrigger(macroSchedule, jobName));
					}
					break;
				case DAILY_EVERY_WEEKDAY:
					triggers.add(this.buildDailyEveryWeekdayTrigger(macroSchedule, jobName));
					break;
				case DAILY_INCREMENTAL:
					triggers.add(this.buildDailyIncrementalTrigger(macroSchedule, jobName));
					break;
				case WEEKLY:
					triggers.addAll(this.buildWeeklyTriggers(macroSchedule, jobName));
					break;
				case MONTHLY_SPECIFIED_DAY:
					triggers.add(this.buildMonthlySpecifiedDayTrigger(macroSchedule, jobName));
					break;
				case MONTHLY_ORDINAL_DAY:
					triggers.add(this.buildMonthlyOrdinalDayTrigger(macroSchedule, jobName));
					break;
				case YEARLY_SPECIFIED_DAY:
					triggers.add(this.buildYearlySpecifiedDayTrigger(macroSchedule, jobName));
					break;
				case YEARLY_ORDINAL_DAY:
					triggers.add(this.buildYearlyOrdinalDayTrigger(macroSchedule, jobName));
					break;
				default:
					break;
				}
			} catch (ParseException ex) {
				log.error("ParseException occurred building the control macro schedule trigger", ex);
				// "?" fills the expression slot of the message arguments, since the failing
				// expression is not kept.
				throw new RmsException(messageSource, KEY, new Object[] {"?", macroSchedule.getEntityName()});
			}
		}
		return triggers;
	}


	/**
	 * Schedule description.
	 *
	 * @param macroSchedule the macro schedule
	 * @return the string
	 */
	private String scheduleDescription(ControlMacroSchedule macroSchedule) {
		// Descriptions are cut to at most 50 characters. A null description throws
		// NullPointerException.
		int endIndex = macroSchedule.getDescription().length();
		if (endIndex > 50) {
			endIndex = 50;
		}
		return macroSchedule.getDescription().substring(0, endIndex);
	}
	
	/**
	 * Builds the yearly ordinal day trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 * @throws ParseException the parse exception
	 */
	protected Trigger buildYearlyOrdinalDayTrigger(ControlMacroSchedule macroSchedule, String jobName) throws ParseException {
		// Time fields are read in the application time zone, and the cron schedule is interpreted
		// in that same zone. This keeps the configured wall-clock time across daylight-saving
		// changes.
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		
		int seconds = startTime.get(Calendar.SECOND);
		int minutes = startTime.get(Calendar.MINUTE);
		int hours = startTime.get(Calendar.HOUR_OF_DAY);
		// The stored month is shifted by the same offset that converts Calendar.MONTH to cron's
		// 1-12 months.
		int month = macroSchedule.getMonthOfYear() + CRON_MONTH_OF_YEAR_OFFSET;
		String dayOfMonth = "?";
		String dayOfWeek = "?";
		// Quartz cron day syntax: "L" is the last day of the month, "LW" the last weekday, "nL"
		// the last given weekday, and "n#k" the k-th given weekday. The unused day field must stay
		// "?".
		if (ScheduleOrdinalType.LAST.equals(macroSchedule.getOrdinalType())) {
			if (ScheduleDayType.DAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = "L";
			} else if (ScheduleDayType.WEEKDAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = "LW";
			} else {
				dayOfWeek = macroSchedule.getDayType().getDayOfWeek() + "L";
			}
		} else {
			if (ScheduleDayType.DAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = Integer.toString(macroSchedule.getOrdinalType().ordinal() + 1);
			} else if (ScheduleDayType.WEEKDAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = Integer.toString(macroSchedule.getOrdinalType().ordinal() + 1) + "W";
			} else {
				dayOfWeek = macroSchedule.getDayType().getDayOfWeek() + "#" + macroSchedule.getOrdinalType().getOrdinal();
			}
		}
		
		// Trigger name and group derive from jobName. All control macro triggers point at the one
		// shared job in CONTROL_MACRO_SCHEDULE_GROUP.
		final TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder.newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob(CONTROL_MACRO_JOB, CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(cronSchedule(createCronExpression(seconds, minutes, hours, dayOfMonth, month, dayOfWeek, null))
                		  .inTimeZone(tz))
                  .startAt(macroSchedule.getStartTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for Cron Trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		return triggerBuilder.build();
	}


	/**
	 * Builds the yearly specified day trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 * @throws ParseException the parse exception
	 */
	protected Trigger buildYearlySpecifiedDayTrigger(ControlMacroSchedule macroSchedule, String jobName) throws ParseException {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		
		int seconds = startTime.get(Calendar.SECOND);
		int minutes = startTime.get(Calendar.MINUTE);
		int hours = startTime.get(Calendar.HOUR_OF_DAY);
		int dayOfMonth = macroSchedule.getDayOfMonth();
		int month = macroSchedule.getMonthOfYear() + CRON_MONTH_OF_YEAR_OFFSET;
		
		final TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder.newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob(CONTROL_MACRO_JOB, CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(cronSchedule(createCronExpression(seconds, minutes, hours, dayOfMonth, month, "?", null))
                		  .inTimeZone(tz))
                  .startAt(macroSchedule.getStartTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for Cron Trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		return triggerBuilder.build();
	}


	/**
	 * Builds the monthly ordinal day trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 * @throws ParseException the parse exception
	 */
	protected Trigger buildMonthlyOrdinalDayTrigger(ControlMacroSchedule macroSchedule, String jobName) throws ParseException {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		
		int seconds = startTime.get(Calendar.SECOND);
		int minutes = startTime.get(Calendar.MINUTE);
		int hours = startTime.get(Calendar.HOUR_OF_DAY);
		// This is the 0-based Calendar month of the start. calculateMonthRecurrence shifts it and
		// uses it to line the repetition up with the start month.
		int month = startTime.get(Calendar.MONTH);
		String dayOfMonth = "?";
		String dayOfWeek = "?";
		if (ScheduleOrdinalType.LAST.equals(macroSchedule.getOrdinalType())) {
			if (ScheduleDayType.DAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = "L";
			} else if (ScheduleDayType.WEEKDAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = "LW";
			} else {
				dayOfWeek = macroSchedule.getDayType().getDayOfWeek() + "L";
			}
		} else {
			if (ScheduleDayType.DAY.equals(macroSchedule.getDayType())) {
				// The day number is the enum position of the ordinal type plus one, so reordering
				// ScheduleOrdinalType changes which day fires. "W" moves the fire to the nearest
				// weekday.
				dayOfMonth = Integer.toString(macroSchedule.getOrdinalType().ordinal() + 1);
			} else if (ScheduleDayType.WEEKDAY.equals(macroSchedule.getDayType())) {
				dayOfMonth = Integer.toString(macroSchedule.getOrdinalType().ordinal() + 1) + "W";
			} else {
				dayOfWeek = macroSchedule.getDayType().getDayOfWeek() + "#" + macroSchedule.getOrdinalType().getOrdinal();
			}
		}
		
		// The cron month field repeats every recurringInterval months, starting from the cycle
		// that contains the start month.
		final TriggerBuilder<CronTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob(CONTROL_MACRO_JOB, CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(cronSchedule(createCronExpression(seconds, minutes, hours, dayOfMonth,
                		  calculateMonthRecurrence(month, macroSchedule.getRecurringInterval()), dayOfWeek, null))
                		  .inTimeZone(tz))
                  .startAt(macroSchedule.getStartTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for Cron Trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		return triggerBuilder.build();
	}




	/**
	 * Builds the monthly specified day trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 * @throws ParseException the parse exception
	 */
	protected Trigger buildMonthlySpecifiedDayTrigger(ControlMacroSchedule macroSchedule, String jobName) throws ParseException {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		// Moves the first fire onto the requested day of the month. The interval trigger then
		// keeps that day each month.
		updateCalendarMonthDay(startTime, macroSchedule.getDayOfMonth());
		
		// With do-nothing misfire handling, a missed fire is skipped and the trigger waits for its
		// next interval.
		final TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob(CONTROL_MACRO_JOB, CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(calendarIntervalSchedule().inTimeZone(tz)
                		  .withIntervalInMonths((int)macroSchedule.getRecurringInterval())
                		  .withMisfireHandlingInstructionDoNothing()
                  )
                  .startAt(startTime.getTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for the trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		return triggerBuilder.build();
	}


	/**
	 * Builds the weekly triggers.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the list
	 */
	private List<Trigger> buildWeeklyTriggers(ControlMacroSchedule macroSchedule, String jobName) {
		List<Trigger> triggers =  new ArrayList<Trigger>();
		// The ids run 1 to 7 in Sunday-first order over the selected days only. This keeps the
		// trigger keys unique within the job's group.
		int triggerCount = 0;
		if (macroSchedule.isRecursOnSunday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.SUNDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnMonday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.MONDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnTuesday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.TUESDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnWednesday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.WEDNESDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnThursday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.THURSDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnFriday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.FRIDAY, ++triggerCount));
		}
		if (macroSchedule.isRecursOnSaturday()) {
			triggers.add(this.buildWeeklyTrigger(macroSchedule, jobName, Calendar.SATURDAY, ++triggerCount));
		}
		return triggers;
	}


	/**
	 * Builds the weekly trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @param targetDay the target day
	 * @param triggerId the trigger id
	 * @return the trigger
	 */
	protected Trigger buildWeeklyTrigger(ControlMacroSchedule macroSchedule, String jobName, int targetDay, long triggerId) {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		updateCalendarWeekDay(startTime, targetDay);
		
		// Each selected weekday gets its own trigger, repeating every recurringInterval weeks from
		// its adjusted start.
		final TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger" + triggerId, jobName))
				  .forJob(CONTROL_MACRO_JOB, CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(calendarIntervalSchedule().inTimeZone(tz)
                		  .withIntervalInWeeks((int)macroSchedule.getRecurringInterval())
                		  .withMisfireHandlingInstructionDoNothing()
                  )
                  .startAt(startTime.getTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for the trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		
		return triggerBuilder.build();
	}


	/**
	 * Builds the daily incremental trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 */
	protected Trigger buildDailyIncrementalTrigger(ControlMacroSchedule macroSchedule, String jobName) {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		
		final TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob("Control Macro Job", CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(calendarIntervalSchedule().inTimeZone(tz)
                		  .withIntervalInDays((int)macroSchedule.getRecurringInterval())
                		  .withMisfireHandlingInstructionDoNothing()
                  )
                  .startAt(startTime.getTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for the trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		
		return triggerBuilder.build();
	}

	
	/**
	 * Builds the daily every weekday trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 * @throws ParseException the parse exception
	 */
	protected Trigger buildDailyEveryWeekdayTrigger(ControlMacroSchedule macroSchedule, String jobName) throws ParseException {
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar startTime = Calendar.getInstance(tz);
		startTime.setTime(macroSchedule.getStartTime());
		
		int seconds = startTime.get(Calendar.SECOND);
		int minutes = startTime.get(Calendar.MINUTE);
		int hours = startTime.get(Calendar.HOUR_OF_DAY);
		
		// Example: a start at 09:30:00 gives "0 30 9 ? * MON-FRI".
		final TriggerBuilder<CronTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob("Control Macro Job", CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule(cronSchedule(createCronExpression(seconds, minutes, hours, "?", "*", "MON-FRI", null))
                		  .inTimeZone(tz)
                  )
                  .startAt(macroSchedule.getStartTime())
                  .withDescription(scheduleDescription(macroSchedule));
		
		// Set 'endAt' Date for Cron Trigger
		triggerBuilder.endAt(calculateTriggerEndTime(macroSchedule, triggerBuilder.build()));
		
		return triggerBuilder.build();
	}


	/**
	 * Builds the non recurring trigger.
	 *
	 * @param macroSchedule the macro schedule
	 * @param jobName the job name
	 * @return the trigger
	 */
	protected Trigger buildNonRecurringTrigger(ControlMacroSchedule macroSchedule, String jobName) {
		
		// Without a repeat count the simple schedule fires once, at the start time.
		final TriggerBuilder<SimpleTrigger> triggerBuilder = newTrigger().withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
				  .forJob("Control Macro Job", CONTROL_MACRO_SCHEDULE_GROUP)
                  .withSchedule( SimpleScheduleBuilder.simpleSchedule()
                  ).startAt(macroSchedule.getStartTime())
                  .withDescription(scheduleDescription(macroSchedule));
		return triggerBuilder.build();
	}
	
	
	/**
	 * Update calendar week day.
	 *
	 * @param startDay the start day
	 * @param targetDay the target day
	 */
	protected void updateCalendarWeekDay(Calendar startDay, int targetDay) {
		int startDayOfWeek = startDay.get(Calendar.DAY_OF_WEEK);
		// Calendar.SUNDAY to SATURDAY are 1 to 7. A start already on the target day is left
		// unchanged.
		if (startDayOfWeek < targetDay) {
			// set the week day without affecting the working week
			startDay.set(Calendar.DAY_OF_WEEK, targetDay);
		} else if (startDayOfWeek > targetDay) {
			// move forward to the target day in the following week
			int offset = DAYS_IN_WEEK + targetDay - startDayOfWeek;
			// Example: start Wednesday (4), target Monday (2) gives an offset of 7 + 2 - 4 = 5,
			// landing on the next Monday.
			startDay.add(Calendar.DAY_OF_YEAR, offset);
		}
	}

	
	/**
	 * Update calendar month day.
	 *
	 * @param startDay the start day
	 * @param targetDay the target day
	 */
	protected void updateCalendarMonthDay(Calendar startDay, int targetDay) {
		int startDayOfMonth = startDay.get(Calendar.DAY_OF_MONTH);
		// A start past the target day moves to the next month. Example: start on the 20th with
		// target 5 gives the 5th of the following month. Setting a day the month lacks, such as 31
		// in April, rolls over into the next month because Calendar is lenient.
		if (startDayOfMonth > targetDay) {
			startDay.set(Calendar.DAY_OF_MONTH, targetDay);
			startDay.add(Calendar.MONTH, 1);
		} else if (startDayOfMonth < targetDay) {
			startDay.set(Calendar.DAY_OF_MONTH, targetDay);
		} else {
			startDay.set(Calendar.DAY_OF_MONTH, targetDay);
		}
	}
	
	
	
	/**
	 * Calculate trigger end time.
	 *
	 * @param macroSchedule the macro schedule
	 * @param trigger the trigger
	 * @return the date
	 */
	private Date calculateTriggerEndTime(ControlMacroSchedule macroSchedule, Trigger trigger) {
		// The trigger passed in has no end yet. Each builder builds once to get fire times here,
		// then builds again with the result as endAt. An explicit end time wins over an occurrence
		// count. If neither is set, this returns null and the trigger never ends.
		if (macroSchedule.getEndTime() != null) {
			return DateTimeUtils.getEndOfDay(macroSchedule.getEndTime());
		} else if (macroSchedule.getNumOccurrences() > 0) {
			Date finalFireTime = new Date(trigger.getStartTime().getTime() - 1);
			log.debug("   FFT Calc: {}", finalFireTime);
			// The loop steps to the nth fire time, counting the trigger start only if it is a fire
			// time. getFireTimeAfter returns a time strictly after its argument. Example: start
			// Monday 09:00, every 2 days, 3 occurrences gives Monday, Wednesday, then Friday, so
			// the end is the end of Friday.
			for(int i = 1; i <= macroSchedule.getNumOccurrences(); i++) {
				finalFireTime = trigger.getFireTimeAfter(finalFireTime);
				log.debug("     FFT Calc: {}", finalFireTime);
			}
			// Ending at the end of that day rather than at the fire time keeps the last fire
			// inside the trigger's window.
			return DateTimeUtils.getEndOfDay(finalFireTime);
		} else {
			return null;
		}
	}
	
	
	/**
	 * Builds the cron expression.
	 *
	 * @param seconds the seconds
	 * @param minutes the minutes
	 * @param hours the hours
	 * @param dayOfMonth the day of month
	 * @param month the month
	 * @param dayOfWeek the day of week
	 * @param year the year
	 * @return the string
	 */
	private String createCronExpression(Object seconds, Object minutes, Object hours,
			Object dayOfMonth, Object month, Object dayOfWeek, Object year) {
		// Quartz order: seconds, minutes, hours, day of month, month, day of week, with an
		// optional year. Each value is appended through its toString.
		StringBuilder exp = new StringBuilder(100);
		exp.append(seconds).append(SPACE);
		exp.append(minutes).append(SPACE);
		exp.append(hours).append(SPACE);
		exp.append(dayOfMonth).append(SPACE);
		exp.append(month).append(SPACE);
		exp.append(dayOfWeek);
		if (year != null) {
			exp.append(SPACE).append(year);
		}
		return exp.toString();
	}

	
	/**
	 * Calculates the special month recurrence string to properly configure the recurring month(s).
	 * First calculates a single recurrence in order to set the start month, then uses the recurring
	 * interval as the increment.
	 *
	 * @param month the month
	 * @param recurringinterval the recurring interval in months
	 * @return the special month recurrence string, e.g. 1/5, 2/5, etc.
	 */
	private String calculateMonthRecurrence(int month, long recurringinterval) {
		StringBuilder sb = new StringBuilder(20);
		// Converts the 0-based Calendar month to cron's 1-12 and picks the first month in the
		// cycle that contains it. Example: June (5) with interval 3 gives 6 % 3 == 0, so "3/3"
		// fires in months 3, 6, 9 and 12. May (4) gives 5 % 3 = 2, so "2/3" fires in months 2, 5,
		// 8 and 11.
		int monthVal = month + CRON_MONTH_OF_YEAR_OFFSET;
		// An interval of 0 throws ArithmeticException here.
		if (monthVal % recurringinterval == 0) {
			sb.append(recurringinterval).append("/").append(recurringinterval);
		} else {
			sb.append(monthVal % recurringinterval).append("/").append(recurringinterval);
		}
		log.debug("Calculated the CronTrigger Month recurrence string: {}", sb.toString());
		return sb.toString();
	}
	
	
	
	/**
	 * @return the configurationService
	 */
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}


	/**
	 * @param configurationService the configurationService to set
	 */
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}


	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}


	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}
}
