/*
 * Turns a saved report schedule into Quartz triggers that all fire the single job SAVED_REPORT_JOB
 * in group USER_REPORT_SCHEDULE. Each trigger is named jobName:JobTriggerN in group jobName.
 * buildTrigger chooses a builder by recurring type: one-off runs use a simple trigger, daily,
 * weekly and specified-day monthly runs use calendar-interval triggers, and weekday and ordinal
 * monthly runs use cron expressions, with recurring ones evaluated in the application time zone.
 * Each recurring builder builds its trigger once, uses it to work out the end time from an end
 * date or occurrence count, then builds again with that end. The configuration service and message
 * source are injected through setters and must be set before triggers are built.
 */
package com.evvato.rms.service.jobs.impl;

import com.evvato.rms.RmsException;
import com.evvato.rms.enumeration.jobs.ScheduleDayType;
import com.evvato.rms.enumeration.jobs.ScheduleOrdinalType;
import com.evvato.rms.model.report.SavedReportSchedule;
import com.evvato.rms.service.jobs.SavedReportTriggerBuilder;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.DateTimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.CalendarIntervalTrigger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class SavedReportTriggerBuilderImpl implements SavedReportTriggerBuilder {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Used as the group of the job key that every trigger targets, not as a trigger group.
     */
    public static final String SAVED_REPORT_SCHEDULE_GROUP = "USER_REPORT_SCHEDULE";

    public static final String SAVED_REPORT_JOB = "Saved Report Job";

    private static final int DAYS_IN_WEEK = 7;

    private static final String SPACE = " ";

    /**
     * Message key for the RmsException thrown when any trigger cannot be built.
     */
    public static final String KEY = "invalid.cron.expression";

    /**
     * Supplies the application time zone; a recurring build with this unset fails with a
     * NullPointerException, which buildTrigger converts to an RmsException.
     */
    private ConfigurationService configurationService;

    private MessageSource messageSource;

    public SavedReportTriggerBuilderImpl() {
        super();
        logger.trace( getClass().getCanonicalName() + " was constructed" );
    }

    /**
     * Returns zero, one or (for weekly) several triggers. A recurring type with no matching case
     * yields an empty list, and a null type makes the enum switch throw a NullPointerException
     * that is caught below.
     */
    @Override
    public List<Trigger> buildTrigger(String jobName, SavedReportSchedule savedReportSchedule) {
        List<Trigger> triggers = new ArrayList<>();
        try {
            switch (savedReportSchedule.getRecurringType()) {
                case NOT_RECURRING:
                    // A one-off run must start more than 60000 ms (one minute) from now; otherwise
                    // the list stays empty and no error is raised.
                    if (savedReportSchedule.getStartTime().after(new Date(System.currentTimeMillis() + 60000))) {
                        triggers.add(buildNonRecurringTrigger(savedReportSchedule, jobName));
                    }
                    break;
                case DAILY_INCREMENTAL:
                    triggers.add(buildDailyIncremental(savedReportSchedule, jobName));
                    break;
                case DAILY_EVERY_WEEKDAY:
                    triggers.add(buildDailyWeekdayTrigger(savedReportSchedule, jobName));
                    break;
                case WEEKLY:
                    triggers.addAll(buildWeeklyTriggers(savedReportSchedule, jobName));
                    break;
                case MONTHLY_SPECIFIED_DAY:
                    triggers.add(buildMonthlySpecifiedDayTrigger(savedReportSchedule, jobName));
                    break;
                case MONTHLY_ORDINAL_DAY:
                    triggers.add(buildMonthlyOrdinalDayTrigger(savedReportSchedule, jobName));
                    break;
            }
        } catch (Exception e) {
            logger.error("ParseException occurred building saved report schedule trigger ...", e);
            // Every exception is converted here, not only a ParseException from a cron expression,
            // so callers only see RmsException with "?" and the entity name as message arguments.
            throw new RmsException(messageSource, KEY, new Object[] { "?", savedReportSchedule.getEntityName() });
        }
        return triggers;
    }

    protected Trigger buildNonRecurringTrigger(SavedReportSchedule savedReportSchedule, String jobName) {
        // A default simple schedule repeats zero times, so this fires once at the start time, and
        // no end time is set.
        TriggerBuilder<SimpleTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP).withSchedule(SimpleScheduleBuilder.simpleSchedule())
                .startAt(savedReportSchedule.getStartTime()).withDescription(getScheduleDescription(savedReportSchedule));
        return triggerBuilder.build();
    }

    protected Trigger buildDailyIncremental(SavedReportSchedule savedReportSchedule, String jobName) {
        TimeZone timeZone = configurationService.getApplicationTimeZone();
        Calendar startTime = Calendar.getInstance(timeZone);
        startTime.setTime(savedReportSchedule.getStartTime());

        // The schedule's long interval is cast to int and used as the day count between firings;
        // firings missed while the scheduler was down are skipped rather than replayed.
        TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP)
                .withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().inTimeZone(timeZone)
                        .withIntervalInDays((int) savedReportSchedule.getRecurringInterval())
                        .withMisfireHandlingInstructionDoNothing())
                .startAt(startTime.getTime())
                .withDescription(getScheduleDescription(savedReportSchedule));
        // This first build is only a probe with no end time, used to compute fire times; the same
        // builder then gets endAt and is built again.
        triggerBuilder.endAt(updateTriggerEndTime(savedReportSchedule, triggerBuilder.build()));
        return triggerBuilder.build();
    }

    /**
     * An explicit end date wins and is stretched to the end of that day. Otherwise a positive
     * occurrence count is converted to the end of the day of the last counted firing. With
     * neither, null is returned, which leaves the trigger with no end.
     */
    private Date updateTriggerEndTime( SavedReportSchedule savedReportSchedule, Trigger trigger ) {
        if( null != savedReportSchedule.getEndTime() )
            return DateTimeUtils.getEndOfDay( savedReportSchedule.getEndTime() );
        else if( 0 < savedReportSchedule.getNumberOfOccurrences() ) {
            // Starting one millisecond before the start lets the first getFireTimeAfter return the
            // start itself when it is a fire time.
            Date finalFireTime = new Date( savedReportSchedule.getStartTime().getTime() - 1 );
            logger.debug(  "  FinalFireTime calc: {}", finalFireTime );
            // This steps to the Nth fire time, counting the start time if it is a fire time. For
            // example, with a count of 3 and a daily trigger starting Monday 08:00, it lands on
            // Wednesday 08:00, and the end becomes the end of Wednesday.
            for( int i = 1; i <= savedReportSchedule.getNumberOfOccurrences(); i++ ) {
                finalFireTime = trigger.getFireTimeAfter( finalFireTime );
                logger.debug(  "  FinalFireTime calc: {}", finalFireTime );
            }
            return DateTimeUtils.getEndOfDay( finalFireTime );
        }
        return null;
    }

    /**
     * The cron keeps the start's time of day in the application zone; for a start at 08:30:15 the
     * expression is "15 30 8 ? * MON-FRI". The cron decides the days, so the start time is passed
     * unchanged.
     */
    protected Trigger buildDailyWeekdayTrigger(SavedReportSchedule savedReportSchedule, String jobName) throws ParseException {
        TimeZone timeZone = configurationService.getApplicationTimeZone();
        Calendar startTime = Calendar.getInstance(timeZone);
        startTime.setTime(savedReportSchedule.getStartTime());
        int seconds = startTime.get(Calendar.SECOND);
        int minutes = startTime.get(Calendar.MINUTE);
        int hours = startTime.get(Calendar.HOUR_OF_DAY);

        TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP)
                .withSchedule(CronScheduleBuilder.cronSchedule(createCronExpression(seconds, minutes, hours, "?", "*", "MON-FRI", null)).inTimeZone(timeZone))
                .startAt(savedReportSchedule.getStartTime())
                .withDescription(getScheduleDescription(savedReportSchedule));
        triggerBuilder.endAt(updateTriggerEndTime(savedReportSchedule, triggerBuilder.build()));
        return triggerBuilder.build();
    }

    protected List<Trigger> buildWeeklyTriggers(SavedReportSchedule savedReportSchedule, String jobName) {
        List<Trigger> triggers = new ArrayList<>();
        int triggersCount = 0;
        // Days are tested Sunday to Saturday with their Calendar DAY_OF_WEEK values (Sunday = 1 …
        // Saturday = 7): prime 17 maps to Sunday, then 2, 3, 5, 7, 11 and 13 to Monday through
        // Saturday. triggersCount numbers triggers consecutively, so picking Monday and Friday
        // gives JobTrigger1 on Monday and JobTrigger2 on Friday; picking no day returns an empty
        // list.
        long occurringDays = savedReportSchedule.getRecurringDays();

        // each week day is encoded by a prime factor of the recurring days value
        if (savedReportSchedule.isOccurringDay(occurringDays, 17)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 1, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 2)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 2, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 3)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 3, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 5)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 4, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 7)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 5, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 11)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 6, triggersCount));
        }
        if (savedReportSchedule.isOccurringDay(occurringDays, 13)) {
            triggersCount++;
            triggers.add(buildWeeklyTrigger(savedReportSchedule, jobName, 7, triggersCount));
        }

        return triggers;
    }

    /**
     * Builds one weekly stream for a single target day, repeating every recurringInterval weeks
     * from the first target day on or after the start. triggerId makes the trigger name unique
     * among the week's triggers.
     */
    protected Trigger buildWeeklyTrigger(SavedReportSchedule savedReportSchedule, String jobName, int targetDay, long triggerId) {
        TimeZone timeZone = configurationService.getApplicationTimeZone();
        Calendar startTime = Calendar.getInstance(timeZone);
        startTime.setTime(savedReportSchedule.getStartTime());
        // Mutates startTime in place so the first firing lands on the target day at the start's
        // time of day.
        updateCalendarWeekDay(startTime, targetDay);

        TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger" + triggerId, jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP)
                .withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().inTimeZone(timeZone)
                        .withIntervalInWeeks((int) savedReportSchedule.getRecurringInterval()).withMisfireHandlingInstructionDoNothing())
                .startAt(startTime.getTime())
                .withDescription(getScheduleDescription(savedReportSchedule));
        triggerBuilder.endAt(updateTriggerEndTime(savedReportSchedule, triggerBuilder.build()));
        return triggerBuilder.build();
    }

    /**
     * Moves the start to the chosen day of month, then repeats every recurringInterval months from
     * there.
     */
    protected Trigger buildMonthlySpecifiedDayTrigger(SavedReportSchedule savedReportSchedule, String jobName) throws ParseException {
        TimeZone timeZone = configurationService.getApplicationTimeZone();
        Calendar startTime = Calendar.getInstance(timeZone);
        startTime.setTime(savedReportSchedule.getStartTime());
        updateCalendarMonthDay(startTime, savedReportSchedule.getDayOfMonth());

        TriggerBuilder<CalendarIntervalTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP)
                .withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().inTimeZone(timeZone)
                        .withIntervalInMonths((int) savedReportSchedule.getRecurringInterval()).withMisfireHandlingInstructionDoNothing())
                .startAt(startTime.getTime())
                .withDescription(getScheduleDescription(savedReportSchedule));
        triggerBuilder.endAt(updateTriggerEndTime(savedReportSchedule, triggerBuilder.build()));
        return triggerBuilder.build();
    }

    /**
     * Builds a cron for rules such as the last day, last weekday, or the Nth given weekday of a
     * month. Seconds, minutes and hours come from the start in the application zone, and the month
     * field is anchored to the start's month.
     */
    protected Trigger buildMonthlyOrdinalDayTrigger(SavedReportSchedule savedReportSchedule, String jobName) throws ParseException {
        TimeZone timeZone = configurationService.getApplicationTimeZone();
        Calendar startTime = Calendar.getInstance(timeZone);
        startTime.setTime(savedReportSchedule.getStartTime());
        int seconds = startTime.get(Calendar.SECOND);
        int minutes = startTime.get(Calendar.MINUTE);
        int hours = startTime.get(Calendar.HOUR_OF_DAY);
        int month = startTime.get(Calendar.MONTH);
        // Quartz requires one of the day-of-month and day-of-week fields to be "?", so only one of
        // these two is overwritten below.
        String dayOfMonth = "?", dayOfWeek = "?";

        if (ScheduleOrdinalType.LAST.equals(savedReportSchedule.getOrdinalType())) {
            if (ScheduleDayType.DAY.equals(savedReportSchedule.getDayType())) {
                dayOfMonth = "L";
            } else if (ScheduleDayType.WEEKDAY.equals(savedReportSchedule.getDayType())) {
                dayOfMonth = "LW";
            } else {
                // With a day type whose getDayOfWeek is 6, this yields "6L", the last Friday of
                // the month in Quartz's Sunday = 1 numbering.
                dayOfWeek = savedReportSchedule.getDayType().getDayOfWeek() + "L";
            }
        } else {
            if (ScheduleDayType.DAY.equals(savedReportSchedule.getDayType())) {
                // Uses the enum's declaration position, so the first constant gives day "1" and
                // the second gives "2".
                dayOfMonth = Integer.toString(savedReportSchedule.getOrdinalType().ordinal() + 1);
            } else if (ScheduleDayType.WEEKDAY.equals(savedReportSchedule.getDayType())) {
                // The W suffix means the weekday nearest that day, so "1W" is the weekday closest
                // to the 1st.
                dayOfMonth = Integer.toString(savedReportSchedule.getOrdinalType().ordinal() + 1) + "W";
            } else {
                // With getDayOfWeek 2 and getOrdinal 3 this yields "2#3", the third Monday of the
                // month.
                dayOfWeek = savedReportSchedule.getDayType().getDayOfWeek() + "#" + savedReportSchedule.getOrdinalType().getOrdinal();
            }
        }

        // The month field comes from calculateMonthRecurrence, so the interval counts from the
        // start's month; the start time itself is passed unchanged because the cron picks the
        // days.
        TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder.newTrigger()
                .withIdentity(TriggerKey.triggerKey(jobName + ":JobTrigger1", jobName))
                .forJob(SAVED_REPORT_JOB, SAVED_REPORT_SCHEDULE_GROUP)
                .withSchedule(CronScheduleBuilder.cronSchedule(createCronExpression(seconds, minutes, hours, dayOfMonth,
                        calculateMonthRecurrence(month, savedReportSchedule.getRecurringInterval()), dayOfWeek, null)).inTimeZone(timeZone))
                .startAt(savedReportSchedule.getStartTime())
                .withDescription(getScheduleDescription(savedReportSchedule));
        triggerBuilder.endAt(updateTriggerEndTime(savedReportSchedule, triggerBuilder.build()));
        return triggerBuilder.build();
    }

    /**
     * Leaves the date unchanged when the start already falls on the target day.
     */
    protected void updateCalendarWeekDay(Calendar startTime, int targetDay) {
        //for calendar the first day of a week is Sunday = 1
        int startDayOfWeek = startTime.get(Calendar.DAY_OF_WEEK);

        //target day is after current day of week
        if (startDayOfWeek < targetDay) {
            startTime.set(Calendar.DAY_OF_WEEK, targetDay);
        }
        //target day is before current day of week
        else if (targetDay < startDayOfWeek) {
            // For example, a start on Friday (6) with target Tuesday (3) moves 7 + (3 − 6) = 4
            // days forward to the next Tuesday.
            int offset = DAYS_IN_WEEK + (targetDay - startDayOfWeek);
            startTime.add(Calendar.DAY_OF_YEAR, offset);
        }
    }

    /**
     * Moves to targetDay in the start's month, or in the next month if that day is earlier than
     * the start day. For example, a start on the 20th with target 5 becomes the 5th of the
     * following month, and a start on the 3rd becomes the 5th of the same month.
     */
    protected void updateCalendarMonthDay(Calendar startTime, int targetDay) {
        int startDayOfMonth = startTime.get(Calendar.DAY_OF_MONTH);
        startTime.set(Calendar.DAY_OF_MONTH, targetDay);

        if (targetDay < startDayOfMonth) {
            startTime.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Joins fields in Quartz order (seconds, minutes, hours, day of month, month, day of week)
     * with single spaces, adding year as a seventh field only when it is non-null; every caller
     * here passes null.
     */
    private String createCronExpression(Object seconds, Object minutes, Object hours, Object dayOfMonth,
                                        Object month, Object dayOfWeek, Object year) {
        StringBuilder expBuilder = new StringBuilder(1000);
        expBuilder.append(seconds).append(SPACE);
        expBuilder.append(minutes).append(SPACE);
        expBuilder.append(hours).append(SPACE);
        expBuilder.append(dayOfMonth).append(SPACE);
        expBuilder.append(month).append(SPACE);
        expBuilder.append(dayOfWeek);

        if (year != null) {
            expBuilder.append(SPACE).append(year);
        }

        return expBuilder.toString();
    }

    /**
     * Returns "first/interval", where first is the earliest month (1-12) in the same residue class
     * as the start month. For example, March (month 2, value 3) with interval 2 gives 3 % 2 = 1,
     * so "1/2" fires in Jan, Mar, May and later odd months. June with interval 3 gives 6 % 3 = 0,
     * so it uses "3/3". Interval 1 always gives "1/1". An interval of 0 throws
     * ArithmeticException, which buildTrigger wraps.
     */
    private String calculateMonthRecurrence(int month, long recurringInterval) {
        StringBuilder builder = new StringBuilder(100);
        int monthValue = (month + 1);

        //get the first month
        if (monthValue % recurringInterval == 0) {
            builder.append(recurringInterval).append("/").append(recurringInterval);
        } else {
            builder.append(monthValue % recurringInterval).append("/").append(recurringInterval);
        }

        logger.debug("CronTrigger month recurrence string: {}", builder.toString());

        return builder.toString();
    }

    /**
     * Returns the schedule description cut to at most 50 characters, or an empty string when it is
     * null.
     */
    private String getScheduleDescription(SavedReportSchedule savedReportSchedule) {
        String description = savedReportSchedule.getDescription();
        if (description != null) {
            int endIndex = description.length();
            if (50 < endIndex) {
                endIndex = 50;
            }
            return description.substring(0, endIndex);
        }
        return "";
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
