package com.evvato.rms.utility;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The server's date utilities: those of the client's {@link com.evvato.rms.client.util.DateTimeUtils}
 * plus the day of month and the next midnight in a given time zone.
 */
public class DateTimeUtils extends com.evvato.rms.client.util.DateTimeUtils {

    /**
     * @return the day of month of the date, as seen in the given time zone
     */
    public static int getDayOfMonth(final Date date, final TimeZone timeZone) {
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the next midnight (the start of tomorrow) in the given time zone
     */
    public static Date getMidnight(final TimeZone timeZone) {
        Calendar cal = Calendar.getInstance(timeZone);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
