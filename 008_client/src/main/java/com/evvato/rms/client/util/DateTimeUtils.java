package com.evvato.rms.client.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A collection of utilities for date and time processing.
 *
 */
public class DateTimeUtils {

    /**
     * Parses a date from string using the specified timezone.
     * 
     * @param formattedString
     *            The formatted string to convert
     * @param timeZone
     *            The timezone to complete the parsing.
     * @return The date.
     */
    public static Date calculateDate(final String formattedString, final TimeZone timeZone) {
        // SimpleDateFormat keeps parse state between calls, so a new one is built per call rather
        // than shared.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // The result is midnight at the start of the given day in timeZone, so the same string
        // parsed under another zone gives a different instant. Text after the date is ignored. The
        // formatter is lenient by default, so a field out of range (month 13) rolls over instead
        // of failing.
        formatter.setTimeZone(timeZone);

        try {
            return formatter.parse(formattedString);
        } catch (final ParseException ex) {
            // Rethrown unchecked with only the message, so callers need not declare
            // ParseException.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Gets new Date with time set to midnight using default timezone.
     * 
     * @param date
     *            The date to use.
     * @return New Date with time reset to midnight using the default timezone.
     */
    public static Date getStartOfDay(final Date date) {
        // Uses the JVM default zone, so the same instant can fall on a different day if the
        // default changes.
        return getStartOfDay(date.getTime(), TimeZone.getDefault());
    }

    /**
     * Gets new Date with time set to midnight using custom timezone.
     * 
     * @param millis
     *            The date specified by milliseconds.
     * @param customTimeZone
     *            The timezone to prepare the time.
     * @return New Date with time reset to midnight.
     */
    public static Date getStartOfDay(final long millis, final TimeZone customTimeZone) {
        // Fields are cleared in customTimeZone, so the result is that zone's local midnight, not
        // UTC midnight unless the zone is UTC.
        final Calendar utc = Calendar.getInstance(customTimeZone);
        utc.setTimeInMillis(millis);
        utc.set(Calendar.HOUR_OF_DAY, 0);
        utc.set(Calendar.MINUTE, 0);
        utc.set(Calendar.SECOND, 0);
        utc.set(Calendar.MILLISECOND, 0);
        return utc.getTime();
    }

    /**
     * Gets new Date with time set to 23:59:59 using default timezone.
     * 
     * @param date
     *            The date to use.
     * @return The new Date with time reset to end of day.
     */
    public static Date getEndOfDay(final Date date) {
        return getEndOfDay(date.getTime(), TimeZone.getDefault());
    }

    /**
     * Gets new Date with time set to 23:59:59 using custom timezone.
     * 
     * @param millis
     *            The date specified by milliseconds.
     * @param customTimeZone
     *            The timezone to prepare the time.
     * @return New Date with time reset to 23:59:59.
     */
    public static Date getEndOfDay(final long millis, final TimeZone customTimeZone) {
        final Calendar utc = Calendar.getInstance(customTimeZone);

        utc.setTimeInMillis(millis);

        // Last millisecond of the local day. Paired with getStartOfDay it gives an inclusive range
        // for one day.
        utc.set(Calendar.HOUR_OF_DAY, 23);
        utc.set(Calendar.MINUTE, 59);
        utc.set(Calendar.SECOND, 59);
        utc.set(Calendar.MILLISECOND, 999);

        return utc.getTime();
    }

    /**
     * Gets new Date with time set to midnight of first day of month using default timezone.
     * 
     * @param date
     *            The date to use.
     * @return New Date with time reset to start of month.
     */
    public static Date getStartOfMonth(final Date date) {
        return getStartOfMonth(date.getTime(), TimeZone.getDefault());
    }

    /**
     * Gets new Date with time set to midnight of first day of month using custom timezone.
     * 
     * @param millis
     *            The date specified by milliseconds.
     * @param customTimeZone
     *            The timezone to use to prepare the date.
     * @return New Date with time reset to start of month.
     */
    public static Date getStartOfMonth(final long millis, final TimeZone customTimeZone) {
        final Calendar utc = Calendar.getInstance(customTimeZone);
        utc.setTimeInMillis(millis);
        utc.set(Calendar.DAY_OF_MONTH, 1);
        utc.set(Calendar.HOUR_OF_DAY, 0);
        utc.set(Calendar.MINUTE, 0);
        utc.set(Calendar.SECOND, 0);
        utc.set(Calendar.MILLISECOND, 0);
        return utc.getTime();
    }

    /**
     * Gets new Date with time set to 23:59:59 of last day of month using default timezone.
     * 
     * @param date
     *            The date to use.
     * @return New Date with time reset to end of month.
     */
    public static Date getEndOfMonth(final Date date) {
        return getEndOfMonth(date.getTime(), TimeZone.getDefault());
    }

    /**
     * Gets new Date with time set to 23:59:59 of last day of month using custom timezone.
     * 
     * @param millis
     *            The date specified by milliseconds.
     * @param customTimeZone
     *            The timezone to use to prepare the date.
     * @return New Date with time reset to end of month.
     */
    public static Date getEndOfMonth(final long millis, final TimeZone customTimeZone) {
        final Calendar utc = Calendar.getInstance(customTimeZone);

        utc.setTimeInMillis(millis);

        // The day is set to 1 before the month is added so that step never clamps. For example, a
        // day in February of a leap year becomes 1 Feb 23:59:59.999, then 1 Mar, then 29 Feb
        // 23:59:59.999. Starting from the 31st without this, adding a month would clamp, and the
        // minus one day would land a day early.
        utc.set(Calendar.DAY_OF_MONTH, 1);
        utc.set(Calendar.HOUR_OF_DAY, 23);
        utc.set(Calendar.MINUTE, 59);
        utc.set(Calendar.SECOND, 59);
        utc.set(Calendar.MILLISECOND, 999);
        utc.add(Calendar.MONTH, 1);
        utc.add(Calendar.DAY_OF_MONTH, -1);

        return utc.getTime();
    }

    /**
     * Checks if the specified Dates represent the same day. Only the day, month and year are considered.
     * 
     * @param day1
     *            The first Date to compare.
     * @param day2
     *            The second Date to compare.
     * @return True if the dates match.
     */
    public static boolean daysAreEqual(final Date day1, final Date day2) {
        if (day1 == null) {
            throw new IllegalArgumentException("Argument 'Date day1' cannot be null");
        }

        if (day2 == null) {
            throw new IllegalArgumentException("Argument 'Date day2' cannot be null");
        }

        // Both sides use the default zone. They are equal only when they fall on the same local
        // calendar day there.
        final Date day1Begin = DateTimeUtils.getStartOfDay(day1);
        final Date day2Begin = DateTimeUtils.getStartOfDay(day2);

        return day1Begin.equals(day2Begin);
    }

    /**
     * Checks if the specified Dates represent the same month.
     * 
     * @param month1
     *            The first Date to compare.
     * @param month2
     *            The second Date to compare.
     * @return True if the dates match.
     */
    public static boolean monthsAreEqual(final Date month1, final Date month2) {
        if (month1 == null) {
            throw new IllegalArgumentException("Argument 'Date month1' cannot be null");
        }

        if (month2 == null) {
            throw new IllegalArgumentException("Argument 'Date month2' cannot be null");
        }

        // Months match when the start-of-month instants match, so the year counts too.
        final Date day1Begin = DateTimeUtils.getStartOfMonth(month1);
        final Date day2Begin = DateTimeUtils.getStartOfMonth(month2);

        return day1Begin.equals(day2Begin);
    }

    /**
     * Generates a time string representing the provided duration in 24 hour format with zero padded hours and minutes separated by the locale time
     * separator.
     * 
     * @param minutes
     *            The duration in minutes.
     * @return A String in the format of HH:mm or HH.mm.
     */
    public static String getFormattedTime(long minutes) {
        final Duration duration = Duration.ofMinutes(minutes);
        // The separator comes from the default locale, as found by getTimeSeparator.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH" + getTimeSeparator(Locale.getDefault()) + "mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The formatter runs in UTC, so no offset applies and the duration itself is printed.
        // For example, 90 minutes is 5,400,000 ms and prints as "01:30".
        return dateFormat.format(new Date(duration.toMillis()));
    }

    /**
     * Used to determine the time separator for a particular locale.
     * 
     * @param locale
     *            The locale.
     * @return The separator string, such as ":" or ".".
     */
    public static String getTimeSeparator(final Locale locale) {
        String separatorValue = ":";

        // A short-style time of the current moment is formatted as a sample of the locale's
        // layout.
        final DateFormat dateFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        final DateFormatSymbols dfs = new DateFormatSymbols(locale);
        final Date now = new Date();
        final String[] amPmStrings = dfs.getAmPmStrings();
        String localeTime = dateFormatter.format(now);

        // AM/PM markers and the space beside them are removed so neither is taken as the separator.
        for (int i = 0; i < amPmStrings.length; i++) {
            localeTime = localeTime.replace(dfs.getAmPmStrings()[i], "").trim();
        }

        // The first non-digit character is taken. For example, "3:45 PM" becomes "3:45" and gives
        // ":".
        for (int currentIndex = 0; currentIndex < localeTime.length(); currentIndex++) {
            if (!Character.isDigit(localeTime.charAt(currentIndex))) {
                separatorValue = localeTime.substring(currentIndex, currentIndex + 1);
                break;
            }
        }

        // Falls back to ":" when the sample held no non-digit character.
        return separatorValue.length() > 0 ? separatorValue : ":";
    }

    /**
     * Formats a date using the given pattern.
     * 
     * @param date
     *            The date to format.
     * @param timeZone
     *            The time zone for the formatting.
     * @param shortFormatPatternString
     *            The pattern to be used.
     * @return The formatted date string.
     */
    public static String getShortFormattedDate(final Date date, final TimeZone timeZone, final String shortFormatPatternString) {
        // The Calendar keeps the same instant. The output zone is set by the formatter's
        // setTimeZone.
        Validator.assertObjectNotNull(date, "Date date");

        final Calendar calendar = Calendar.getInstance(timeZone);

        final SimpleDateFormat dateFormat = new SimpleDateFormat(shortFormatPatternString);
        dateFormat.setTimeZone(timeZone);

        calendar.setTime(date);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Formats a date in short format for the given locale.
     * 
     * @param date
     *            The date to format.
     * @param timeZone
     *            The time zone for the formatting.
     * @param locale
     *            The locale.
     * @return The formatted date string.
     */
    public static String getShortFormattedDate(final Date date, final TimeZone timeZone, final Locale locale) {
        Validator.assertObjectNotNull(date, "Date date");

        final Calendar calendar = Calendar.getInstance(timeZone);

        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        dateFormat.setTimeZone(timeZone);

        calendar.setTime(date);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Formats a time using the given pattern.
     * 
     * @param time
     *            The time to format.
     * @param timeZone
     *            The time zone for the formatting.
     * @param shortFormatPatternString
     *            The pattern to be used.
     * @return The formatted time string.
     */
    public static String getShortFormattedTime(final Date time, final TimeZone timeZone, final String shortFormatPatternString) {
        Validator.assertObjectNotNull(time, "Date time");

        Calendar calendar = Calendar.getInstance(timeZone);

        SimpleDateFormat dateFormat = new SimpleDateFormat(shortFormatPatternString);
        dateFormat.setTimeZone(timeZone);

        calendar.setTime(time);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Formats a time in short format for the given locale.
     * 
     * @param time
     *            The time to format.
     * @param timeZone
     *            The time zone for the formatting.
     * @param locale
     *            The locale.
     * @return The formatted time string.
     */
    public static String getShortFormattedTime(final Date time, final TimeZone timeZone, final Locale locale) {
        Validator.assertObjectNotNull(time, "Date time");

        Calendar calendar = Calendar.getInstance(timeZone);

        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        dateFormat.setTimeZone(timeZone);

        calendar.setTime(time);

        return dateFormat.format(calendar.getTime());
    }
}
