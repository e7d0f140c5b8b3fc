/*
 * Holds a weekly notification window for one user: for each of the seven days, a flag plus a start
 * time and an end time, along with the owning user. allowNotificationsNow finds the weekday of a
 * given instant in the user's time zone and picks that day's three fields. It passes them to
 * testDayOfWeek, which compares the instant's hour and minute with the window's hour and minute
 * read in the application time zone. Only the hour and minute of the stored Dates take part in the
 * check, so their date parts are ignored. The Date getters return clones while the setters keep
 * the passed reference, and toString and getEntityName render the state as text.
 */
package com.evvato.rms.model.user;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.TimeZone;

/**
 * Turn on/off a user's notifications based on days of week and times of day
 */
public class UserNotificationSchedule extends BaseEntity implements
		Serializable, AuditableEntity {

	private static final long serialVersionUID = -2483053677226251267L;
	/**
	 * Each day is described by a flag that turns it on and a start/end pair, and only HOUR_OF_DAY
	 * and MINUTE of that pair are read, interpreted in the application time zone.
	 */
	private boolean sunday;
	private Date sundayStartTime;
	private Date sundayEndTime;
	private boolean monday;
	private Date mondayStartTime;
	private Date mondayEndTime;
	private boolean tuesday;
	private Date tuesdayStartTime;
	private Date tuesdayEndTime;
	private boolean wednesday;
	private Date wednesdayStartTime;
	private Date wednesdayEndTime;
	private boolean thursday;
	private Date thursdayStartTime;
	private Date thursdayEndTime;
	private boolean friday;
	private Date fridayStartTime;
	private Date fridayEndTime;
	private boolean saturday;
	private Date saturdayStartTime;
	private Date saturdayEndTime;

	/**
	 * getEntityName dereferences this owner, so it must be set before that call.
	 */
	private User user;

	/**
	 * Leaves every Date field null, so the Date getters, and allowNotificationsNow on an enabled
	 * day, need those times set first.
	 */
	public UserNotificationSchedule() {
	}

	/**
	 * Arguments come in Sunday-to-Saturday order, three per day, and the Date references are
	 * stored as given.
	 */
	public UserNotificationSchedule(boolean sunday, Date sundayStartTime,
			Date sundayEndTime, boolean monday, Date mondayStartTime,
			Date mondayEndTime, boolean tuesday, Date tuesdayStartTime,
			Date tuesdayEndTime, boolean wednesday, Date wednesdayStartTime,
			Date wednesdayEndTime, boolean thursday, Date thursdayStartTime,
			Date thursdayEndTime, boolean friday, Date fridayStartTime,
			Date fridayEndTime, boolean saturday, Date saturdayStartTime,
			Date saturdayEndTime) {
		this.sunday = sunday;
		this.sundayStartTime = sundayStartTime;
		this.sundayEndTime = sundayEndTime;
		this.monday = monday;
		this.mondayStartTime = mondayStartTime;
		this.mondayEndTime = mondayEndTime;
		this.tuesday = tuesday;
		this.tuesdayStartTime = tuesdayStartTime;
		this.tuesdayEndTime = tuesdayEndTime;
		this.wednesday = wednesday;
		this.wednesdayStartTime = wednesdayStartTime;
		this.wednesdayEndTime = wednesdayEndTime;
		this.thursday = thursday;
		this.thursdayStartTime = thursdayStartTime;
		this.thursdayEndTime = thursdayEndTime;
		this.friday = friday;
		this.fridayStartTime = fridayStartTime;
		this.fridayEndTime = fridayEndTime;
		this.saturday = saturday;
		this.saturdayStartTime = saturdayStartTime;
		this.saturdayEndTime = saturdayEndTime;
	}

	public boolean isSunday() {
		return this.sunday;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}

	/**
	 * Returns a copy so a caller cannot shift the stored time through it; calling this while the
	 * field is unset throws a NullPointerException from clone.
	 */
	public Date getSundayStartTime() {
		return (Date) this.sundayStartTime.clone();
	}

	public void setSundayStartTime(Date sundayStartTime) {
		this.sundayStartTime = sundayStartTime;
	}

	public Date getSundayEndTime() {
		return (Date) this.sundayEndTime.clone();
	}

	public void setSundayEndTime(Date sundayEndTime) {
		this.sundayEndTime = sundayEndTime;
	}

	public boolean isMonday() {
		return this.monday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public Date getMondayStartTime() {
		return (Date) this.mondayStartTime.clone();
	}

	public void setMondayStartTime(Date mondayStartTime) {
		this.mondayStartTime = mondayStartTime;
	}

	public Date getMondayEndTime() {
		return (Date) this.mondayEndTime.clone();
	}

	public void setMondayEndTime(Date mondayEndTime) {
		this.mondayEndTime = mondayEndTime;
	}

	public boolean isTuesday() {
		return this.tuesday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public Date getTuesdayStartTime() {
		return (Date) this.tuesdayStartTime.clone();
	}

	public void setTuesdayStartTime(Date tuesdayStartTime) {
		this.tuesdayStartTime = tuesdayStartTime;
	}

	public Date getTuesdayEndTime() {
		return (Date) this.tuesdayEndTime.clone();
	}

	public void setTuesdayEndTime(Date tuesdayEndTime) {
		this.tuesdayEndTime = tuesdayEndTime;
	}

	public boolean isWednesday() {
		return this.wednesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public Date getWednesdayStartTime() {
		return (Date) this.wednesdayStartTime.clone();
	}

	public void setWednesdayStartTime(Date wednesdayStartTime) {
		this.wednesdayStartTime = wednesdayStartTime;
	}

	public Date getWednesdayEndTime() {
		return (Date) this.wednesdayEndTime.clone();
	}

	public void setWednesdayEndTime(Date wednesdayEndTime) {
		this.wednesdayEndTime = wednesdayEndTime;
	}

	public boolean isThursday() {
		return this.thursday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public Date getThursdayStartTime() {
		return (Date) this.thursdayStartTime.clone();
	}

	public void setThursdayStartTime(Date thursdayStartTime) {
		this.thursdayStartTime = thursdayStartTime;
	}

	public Date getThursdayEndTime() {
		return (Date) this.thursdayEndTime.clone();
	}

	public void setThursdayEndTime(Date thursdayEndTime) {
		this.thursdayEndTime = thursdayEndTime;
	}

	public boolean isFriday() {
		return this.friday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public Date getFridayStartTime() {
		return (Date) this.fridayStartTime.clone();
	}

	public void setFridayStartTime(Date fridayStartTime) {
		this.fridayStartTime = fridayStartTime;
	}

	public Date getFridayEndTime() {
		return (Date) this.fridayEndTime.clone();
	}

	public void setFridayEndTime(Date fridayEndTime) {
		this.fridayEndTime = fridayEndTime;
	}

	public boolean isSaturday() {
		return this.saturday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	public Date getSaturdayStartTime() {
		return (Date) this.saturdayStartTime.clone();
	}

	public void setSaturdayStartTime(Date saturdayStartTime) {
		this.saturdayStartTime = saturdayStartTime;
	}

	public Date getSaturdayEndTime() {
		return (Date) this.saturdayEndTime.clone();
	}

	public void setSaturdayEndTime(Date saturdayEndTime) {
		this.saturdayEndTime = saturdayEndTime;
	}
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}	

	/**
	 * Check date time against schedule to see if user should receive
	 * notifications at this time
	 *
	 * @param date Time to check
	 * @param userTz TimeZone for notification
	 * @param appTz Time Zone of application server
	 *
	 * @return True if send notification, false otherwise
	 */
	public boolean allowNotificationsNow(final Date date, final TimeZone userTz, final TimeZone appTz) {
		boolean allowed = false;

		// The weekday is taken in the user's zone, so one instant can fall on different days for
		// different users; for example, 23:30 Monday UTC is 00:30 Tuesday in a zone one hour
		// ahead.
		Calendar currentCal = Calendar.getInstance(userTz);
		currentCal.setTime(date);
		int dayOfWeek = currentCal.get(Calendar.DAY_OF_WEEK);

		// Only the matching day's flag and window are consulted, so the previous day's window
		// never carries past midnight.
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			allowed = testDayOfWeek(sunday, sundayStartTime, sundayEndTime, currentCal, appTz);
			break;
		case Calendar.MONDAY:
			allowed = testDayOfWeek(monday, mondayStartTime, mondayEndTime, currentCal, appTz);
			break;
		case Calendar.TUESDAY:
			allowed = testDayOfWeek(tuesday, tuesdayStartTime, tuesdayEndTime, currentCal, appTz);
			break;
		case Calendar.WEDNESDAY:
			allowed = testDayOfWeek(wednesday, wednesdayStartTime, wednesdayEndTime, currentCal, appTz);
			break;
		case Calendar.THURSDAY:
			allowed = testDayOfWeek(thursday, thursdayStartTime, thursdayEndTime, currentCal, appTz);
			break;
		case Calendar.FRIDAY:
			allowed = testDayOfWeek(friday, fridayStartTime, fridayEndTime, currentCal, appTz);
			break;
		case Calendar.SATURDAY:
			allowed = testDayOfWeek(saturday, saturdayStartTime, saturdayEndTime, currentCal, appTz);
			break;
		// This branch leaves the result false.
		default:
			break;
		}

		return allowed;
	}

	/**
	 * See if currentCal is in between start and end
	 *
	 * @param enabled Whether notifications are on for this day
	 * @param start Schedule start time
	 * @param end Schedule end time
	 * @param currentCal Time to check
	 * @param appTz Time zone the schedule times are read in
	 *
	 * @return True if allow notification, false otherwise
	 */
	private boolean testDayOfWeek(boolean enabled, Date start, Date end, Calendar currentCal, TimeZone appTz) {
		// The result stays false unless the day is enabled and one of the four hour/minute cases
		// below matches. A start hour after the end hour matches none of them, so a window cannot
		// span midnight.
		boolean allowed = false;

		// A disabled day returns false without reading start or end, so its times may stay null.
		if (enabled) {
			// Calendar for appTz
			Calendar startCal = Calendar.getInstance(appTz);
			Calendar endCal = Calendar.getInstance(appTz);

			// Start and end are read in appTz while currentCal is in the user's zone, so the
			// window's wall-clock hour and minute in the application zone are compared directly
			// with the user's local hour and minute.
			startCal.setTime(start);
			endCal.setTime(end);

			// Current time
			int hour = currentCal.get(Calendar.HOUR_OF_DAY);
			// Seconds and milliseconds of all three times are dropped, so 17:15:59 still counts as
			// 17:15.
			int minute = currentCal.get(Calendar.MINUTE);

			// Schedule times
			int startHour = startCal.get(Calendar.HOUR_OF_DAY);
			int startMin = startCal.get(Calendar.MINUTE);

			int endHour = endCal.get(Calendar.HOUR_OF_DAY);
			int endMin = endCal.get(Calendar.MINUTE);

			// Hours are compared first, and minutes are checked only on a boundary hour; both ends
			// are inclusive. Example: with a window of 09:30 to 17:15, a current time of 17:10
			// takes the second branch, where 10 <= 15, so it is allowed. A current time of 09:20
			// takes the fourth branch, where 30 <= 20 fails, so it is not allowed.
			if (startHour < hour && hour < endHour) {
				// Simple - start < now < end
				allowed = true;
			} else if (startHour < hour && hour == endHour) {
				// start < now = end
				allowed = (minute <= endMin);
			} else if (startHour == hour && hour == endHour) {
				// start = now = end
				allowed = (startMin <= minute && minute <= endMin);
			} else if (startHour == hour && hour < endHour) {
				// start = now < end
				allowed = (startMin <= minute);
			} else {
				// Assume outside time range
				allowed = false;
			}
		}

		return allowed;
	}

	public String toString() {
        // Builds a fixed multi-line dump with labels right-aligned in 20 columns. %tr prints each
        // time in 12-hour form with AM/PM, such as 05:15:00 PM. The fields are read directly
        // rather than through the cloning getters, so unset times print as null instead of
        // throwing.
        try (Formatter f = new Formatter(new StringBuilder(1000))) {
            f.format("UserNotificationSchedule.toString()\n");
            f.format("%20s = %d\n", "id", getId());
            f.format("%20s = %d\n", "version", getVersion());
            f.format("%20s = %s\n", "Sunday", this.isSunday());
            f.format("%20s = %tr\n", "Sun Start", this.sundayStartTime);
            f.format("%20s = %tr\n", "Sun End", this.sundayEndTime);
            f.format("%20s = %s\n", "Monday", this.isMonday());
            f.format("%20s = %tr\n", "Mon Start", this.mondayStartTime);
            f.format("%20s = %tr\n", "Mon End", this.mondayEndTime);
            f.format("%20s = %s\n", "Tuesday", this.isTuesday());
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
            // Returns the StringBuilder's text, read before try-with-resources closes the
            // Formatter.
            return f.toString();
        }
    }
    
	@Override
	public String getEntityName() {
		// Embeds the owner's own entity name, so this throws a NullPointerException when no user
		// is set.
		return String.format("notification schedule for user %s" , this.getUser().getEntityName());
	}
}
