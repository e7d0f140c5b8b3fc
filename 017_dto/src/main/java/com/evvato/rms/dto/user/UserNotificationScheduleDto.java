/*
 * Holds a weekly notification window: for each day from Sunday to Saturday, a flag plus a start
 * time and an end time. Every Date that comes in through a constructor or setter is copied with
 * clone, and every getter hands back a fresh clone. As a result, the stored times change only
 * through a setter, never through a Date object the caller still holds. Null passes through
 * unchanged in both directions. toString prints BaseDto's text and then all seven days.
 */
package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

public class UserNotificationScheduleDto extends BaseDto {

    private static final long serialVersionUID = 8532881570124060423L;

    /**
     * The day flag and its two times are separate fields. Nothing here checks that both times are
     * set when the flag is true, or that start comes before end.
     */
    private boolean           sunday;
    /**
     * toString shows only the time of day, but the full Date, including its date part, is stored
     * and copied.
     */
    private Date              sundayStartTime;
    private Date              sundayEndTime;

    private boolean           monday;
    private Date              mondayStartTime;
    private Date              mondayEndTime;

    private boolean           tuesday;
    private Date              tuesdayStartTime;
    private Date              tuesdayEndTime;

    private boolean           wednesday;
    private Date              wednesdayStartTime;
    private Date              wednesdayEndTime;

    private boolean           thursday;
    private Date              thursdayStartTime;
    private Date              thursdayEndTime;

    private boolean           friday;
    private Date              fridayStartTime;
    private Date              fridayEndTime;

    private boolean           saturday;
    private Date              saturdayStartTime;
    private Date              saturdayEndTime;

    /**
     * Leaves every day flag false and every time null, so toString then prints false and "null"
     * for each day.
     */
    public UserNotificationScheduleDto() {
        // empty
    }

    /**
     * Takes 21 day values in Sunday-to-Saturday order, each day as flag, start, end. Swapping two
     * Date arguments still compiles, so argument order has to be checked by eye. Each non-null
     * Date is cloned so the caller's object stays separate from this one.
     */
    public UserNotificationScheduleDto(boolean sunday, Date sundayStartTime, Date sundayEndTime, boolean monday,
            Date mondayStartTime, Date mondayEndTime, boolean tuesday, Date tuesdayStartTime, Date tuesdayEndTime,
            boolean wednesday, Date wednesdayStartTime, Date wednesdayEndTime, boolean thursday, Date thursdayStartTime,
            Date thursdayEndTime, boolean friday, Date fridayStartTime, Date fridayEndTime, boolean saturday,
            Date saturdayStartTime, Date saturdayEndTime) {
        this.sunday = sunday;
        // Date is mutable, so this clone means a later setTime on the caller's Date leaves the
        // stored time unchanged. A null argument stays null rather than failing on clone.
        this.sundayStartTime = sundayStartTime != null ? (Date) sundayStartTime.clone() : null;
        this.sundayEndTime = sundayEndTime != null ? (Date) sundayEndTime.clone() : null;
        this.monday = monday;
        this.mondayStartTime = mondayStartTime != null ? (Date) mondayStartTime.clone() : null;
        this.mondayEndTime = mondayEndTime != null ? (Date) mondayEndTime.clone() : null;
        this.tuesday = tuesday;
        this.tuesdayStartTime = tuesdayStartTime != null ? (Date) tuesdayStartTime.clone() : null;
        this.tuesdayEndTime = tuesdayEndTime != null ? (Date) tuesdayEndTime.clone() : null;
        this.wednesday = wednesday;
        this.wednesdayStartTime = wednesdayStartTime != null ? (Date) wednesdayStartTime.clone() : null;
        this.wednesdayEndTime = wednesdayEndTime != null ? (Date) wednesdayEndTime.clone() : null;
        this.thursday = thursday;
        this.thursdayStartTime = thursdayStartTime != null ? (Date) thursdayStartTime.clone() : null;
        this.thursdayEndTime = thursdayEndTime != null ? (Date) thursdayEndTime.clone() : null;
        this.friday = friday;
        this.fridayStartTime = fridayStartTime != null ? (Date) fridayStartTime.clone() : null;
        this.fridayEndTime = fridayEndTime != null ? (Date) fridayEndTime.clone() : null;
        this.saturday = saturday;
        this.saturdayStartTime = saturdayStartTime != null ? (Date) saturdayStartTime.clone() : null;
        this.saturdayEndTime = saturdayEndTime != null ? (Date) saturdayEndTime.clone() : null;
    }

    /**
     * Same as the constructor above, with id and version passed to BaseDto first.
     */
    public UserNotificationScheduleDto(long id, long version, boolean sunday, Date sundayStartTime, Date sundayEndTime,
            boolean monday, Date mondayStartTime, Date mondayEndTime, boolean tuesday, Date tuesdayStartTime,
            Date tuesdayEndTime, boolean wednesday, Date wednesdayStartTime, Date wednesdayEndTime, boolean thursday,
            Date thursdayStartTime, Date thursdayEndTime, boolean friday, Date fridayStartTime, Date fridayEndTime,
            boolean saturday, Date saturdayStartTime, Date saturdayEndTime) {
        super(id, version);
        this.sunday = sunday;
        this.sundayStartTime = sundayStartTime != null ? (Date) sundayStartTime.clone() : null;
        this.sundayEndTime = sundayEndTime != null ? (Date) sundayEndTime.clone() : null;
        this.monday = monday;
        this.mondayStartTime = mondayStartTime != null ? (Date) mondayStartTime.clone() : null;
        this.mondayEndTime = mondayEndTime != null ? (Date) mondayEndTime.clone() : null;
        this.tuesday = tuesday;
        this.tuesdayStartTime = tuesdayStartTime != null ? (Date) tuesdayStartTime.clone() : null;
        this.tuesdayEndTime = tuesdayEndTime != null ? (Date) tuesdayEndTime.clone() : null;
        this.wednesday = wednesday;
        this.wednesdayStartTime = wednesdayStartTime != null ? (Date) wednesdayStartTime.clone() : null;
        this.wednesdayEndTime = wednesdayEndTime != null ? (Date) wednesdayEndTime.clone() : null;
        this.thursday = thursday;
        this.thursdayStartTime = thursdayStartTime != null ? (Date) thursdayStartTime.clone() : null;
        this.thursdayEndTime = thursdayEndTime != null ? (Date) thursdayEndTime.clone() : null;
        this.friday = friday;
        this.fridayStartTime = fridayStartTime != null ? (Date) fridayStartTime.clone() : null;
        this.fridayEndTime = fridayEndTime != null ? (Date) fridayEndTime.clone() : null;
        this.saturday = saturday;
        this.saturdayStartTime = saturdayStartTime != null ? (Date) saturdayStartTime.clone() : null;
        this.saturdayEndTime = saturdayEndTime != null ? (Date) saturdayEndTime.clone() : null;
    }

    public boolean isSunday() {
        return this.sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    /**
     * Returns a copy, so code that changes the returned Date must pass it back through
     * setSundayStartTime for the change to stick. Two calls return two distinct but equal objects.
     */
    public Date getSundayStartTime() {
        return this.sundayStartTime != null ? (Date) this.sundayStartTime.clone() : null;
    }

    public void setSundayStartTime(Date sundayStartTime) {
        // Copies the argument for the same reason as the constructors; passing null clears the
        // stored time.
        this.sundayStartTime = sundayStartTime != null ? (Date) sundayStartTime.clone() : null;
    }

    public Date getSundayEndTime() {
        return this.sundayEndTime != null ? (Date) this.sundayEndTime.clone() : null;
    }

    public void setSundayEndTime(Date sundayEndTime) {
        this.sundayEndTime = sundayEndTime != null ? (Date) sundayEndTime.clone() : null;
    }

    public boolean isMonday() {
        return this.monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    /**
     * Monday through Saturday repeat the Sunday pattern: the boolean flag is read and written as
     * is, Date getters and setters clone, and null passes through.
     */
    public Date getMondayStartTime() {
        return this.mondayStartTime != null ? (Date) this.mondayStartTime.clone() : null;
    }

    public void setMondayStartTime(Date mondayStartTime) {
        this.mondayStartTime = mondayStartTime != null ? (Date) mondayStartTime.clone() : null;
    }

    public Date getMondayEndTime() {
        return this.mondayEndTime != null ? (Date) this.mondayEndTime.clone() : null;
    }

    public void setMondayEndTime(Date mondayEndTime) {
        this.mondayEndTime = mondayEndTime != null ? (Date) mondayEndTime.clone() : null;
    }

    public boolean isTuesday() {
        return this.tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public Date getTuesdayStartTime() {
        return this.tuesdayStartTime != null ? (Date) this.tuesdayStartTime.clone() : null;
    }

    public void setTuesdayStartTime(Date tuesdayStartTime) {
        this.tuesdayStartTime = tuesdayStartTime != null ? (Date) tuesdayStartTime.clone() : null;
    }

    public Date getTuesdayEndTime() {
        return this.tuesdayEndTime != null ? (Date) this.tuesdayEndTime.clone() : null;
    }

    public void setTuesdayEndTime(Date tuesdayEndTime) {
        this.tuesdayEndTime = tuesdayEndTime != null ? (Date) tuesdayEndTime.clone() : null;
    }

    public boolean isWednesday() {
        return this.wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public Date getWednesdayStartTime() {
        return this.wednesdayStartTime != null ? (Date) this.wednesdayStartTime.clone() : null;
    }

    public void setWednesdayStartTime(Date wednesdayStartTime) {
        this.wednesdayStartTime = wednesdayStartTime != null ? (Date) wednesdayStartTime.clone() : null;
    }

    public Date getWednesdayEndTime() {
        return this.wednesdayEndTime != null ? (Date) this.wednesdayEndTime.clone() : null;
    }

    public void setWednesdayEndTime(Date wednesdayEndTime) {
        this.wednesdayEndTime = wednesdayEndTime != null ? (Date) wednesdayEndTime.clone() : null;
    }

    public boolean isThursday() {
        return this.thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public Date getThursdayStartTime() {
        return this.thursdayStartTime != null ? (Date) this.thursdayStartTime.clone() : null;
    }

    public void setThursdayStartTime(Date thursdayStartTime) {
        this.thursdayStartTime = thursdayStartTime != null ? (Date) thursdayStartTime.clone() : null;
    }

    public Date getThursdayEndTime() {
        return this.thursdayEndTime != null ? (Date) this.thursdayEndTime.clone() : null;
    }

    public void setThursdayEndTime(Date thursdayEndTime) {
        this.thursdayEndTime = thursdayEndTime != null ? (Date) thursdayEndTime.clone() : null;
    }

    public boolean isFriday() {
        return this.friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public Date getFridayStartTime() {
        return this.fridayStartTime != null ? (Date) this.fridayStartTime.clone() : null;
    }

    public void setFridayStartTime(Date fridayStartTime) {
        this.fridayStartTime = fridayStartTime != null ? (Date) fridayStartTime.clone() : null;
    }

    public Date getFridayEndTime() {
        return this.fridayEndTime != null ? (Date) this.fridayEndTime.clone() : null;
    }

    public void setFridayEndTime(Date fridayEndTime) {
        this.fridayEndTime = fridayEndTime != null ? (Date) fridayEndTime.clone() : null;
    }

    public boolean isSaturday() {
        return this.saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public Date getSaturdayStartTime() {
        return this.saturdayStartTime != null ? (Date) this.saturdayStartTime.clone() : null;
    }

    public void setSaturdayStartTime(Date saturdayStartTime) {
        this.saturdayStartTime = saturdayStartTime != null ? (Date) saturdayStartTime.clone() : null;
    }

    public Date getSaturdayEndTime() {
        return this.saturdayEndTime != null ? (Date) this.saturdayEndTime.clone() : null;
    }

    public void setSaturdayEndTime(Date saturdayEndTime) {
        this.saturdayEndTime = saturdayEndTime != null ? (Date) saturdayEndTime.clone() : null;
    }

    @Override
    public String toString() {
        // Starts with a 1000-character buffer, larger than the other DTOs, because this output has
        // 21 field lines plus BaseDto's text; the builder still grows if needed.
        try (Formatter f = new Formatter(new StringBuilder(1000))) {
            f.format("UserNotificationScheduleDto.toString()\n");
            // BaseDto's text goes after the heading and before the day lines.
            f.format(super.toString());
            f.format("%20s = %s\n", "Sunday", this.isSunday());
            // Reads the field directly instead of through the getter, so no clone is made just for
            // printing. %tr gives a 12-hour time with seconds and AM/PM in the default time zone:
            // a Date whose local time is 14:05:30 prints as 02:05:30 PM in an English locale. A
            // null field prints as "null".
            f.format("%20s = %tr\n", "Sun Start", this.sundayStartTime);
            f.format("%20s = %tr\n", "Sun End", this.sundayEndTime);
            f.format("%20s = %s\n", "Monday", this.isMonday());
            f.format("%20s = %tr\n", "Mon Start", this.mondayStartTime);
            f.format("%20s = %tr\n", "Mon End", this.mondayEndTime);
            f.format("%20s = %s\n", "Tuesday", this.isTuesday());
            // Labels differ in length ("Sun Start" is 9 characters, "Tues Start" 10), but all are
            // under 20, so %20s pads each on the left and every value starts in the same column.
            f.format("%20s = %tr\n", "Tues Start", this.tuesdayStartTime);
            f.format("%20s = %tr\n", "Tues End", this.tuesdayEndTime);
            f.format("%20s = %s\n", "Wednesday", this.isWednesday());
            f.format("%20s = %tr\n", "Wed Start", this.wednesdayStartTime);
            f.format("%20s = %tr\n", "Wed End", this.wednesdayEndTime);
            f.format("%20s = %s\n", "Thursday", this.isThursday());
            f.format("%20s = %tr\n", "Thur Start", this.thursdayStartTime);
            f.format("%20s = %tr\n", "Thur End", this.thursdayEndTime);
            f.format("%20s = %s\n", "Friday", this.isFriday());
            f.format("%20s = %tr\n", "Fri Start", this.fridayStartTime);
            f.format("%20s = %tr\n", "Fri End", this.fridayEndTime);
            f.format("%20s = %s\n", "Saturday", this.isSaturday());
            f.format("%20s = %tr\n", "Sat Start", this.saturdayStartTime);
            f.format("%20s = %tr\n", "Sat End", this.saturdayEndTime);
            // f.toString() must run before the try block closes the Formatter, because it throws
            // FormatterClosedException after close.
            return f.toString();
        }
    }
}
