/*
 * Carries one moment as separate year-to-second fields, the millisecond instant, and ready-made
 * date and time text. Nothing here derives one form from another, so whoever fills it must keep
 * them consistent. shortToString joins the two texts, and toString prints the fields as a padded
 * timestamp, then the millis, then that joined text.
 */
package com.evvato.rms.dto.misc;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A point in time split into wall-clock fields of the application time zone (month zero-based, as
 * in Calendar), the absolute instant in millis, and the date and time as localized text.
 */
public class DateTimeDto implements Serializable {

    private static final long serialVersionUID = -2810414915346522627L;

    /**
     * The int fields and millis default to 0, and the two texts default to null, when never set.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private long millis;
    private String dateText;
    private String timeText;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * The localized date and time text on one line.
     */
    public String shortToString() {
        // A null text prints as "null", so an object with neither text set gives "null null".
        return dateText + " " + timeText;
    }

    @Override
    public String toString() {
        // 200 is only the builder's starting capacity; longer text still fits.
        try (Formatter f = new Formatter(new StringBuilder(200))) {
            f.format("DateTimeDto.toString()\n");
            // Adds 1 to the zero-based month, so a stored 11 prints as 12. %02d pads with zeros,
            // so hour 9 prints as 09, and %04d pads the year to four digits.
            f.format("%20s = %04d-%02d-%02d %02d:%02d:%02d\n", "Fields", year, month + 1, day, hour, minute, second);
            f.format("%20s = %d\n", "Millis", millis);
            f.format("%20s = %s\n", "Text", shortToString());
            return f.toString();
        }
    }
}
