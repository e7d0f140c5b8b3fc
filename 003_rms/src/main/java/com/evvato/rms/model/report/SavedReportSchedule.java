/*
 * Describes when a saved report runs and who receives it: start and end time, a recurring type
 * with interval and occurrence count, a weekday set, day-of-month, month, ordinal and day-type
 * selectors, and a list of e-mail recipients. The weekday set is a single number, recurringDays,
 * holding a product of primes that the isRecursOn and setRecursOn pairs test and change by
 * divisibility, multiplication and division. sanitize clears the selectors the chosen recurring
 * type does not use, and the recipient helpers keep each recipient's back-reference to this
 * schedule in step with the list.
 */
package com.evvato.rms.model.report;

import com.evvato.rms.enumeration.jobs.ScheduleDayType;
import com.evvato.rms.enumeration.jobs.ScheduleOrdinalType;
import com.evvato.rms.enumeration.jobs.ScheduleRecurringType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 * Defines when a saved report runs and who receives it.
 */
public class SavedReportSchedule extends BaseEntity implements Serializable, AuditableEntity {
	private static final long serialVersionUID = 363082776260837281L;
	
	/* Weekdays are distinct primes; recurringDays is the product of the primes of the selected days. */
	public static final int MONDAY = 2;
	public static final int TUESDAY = 3;
	public static final int WEDNESDAY = 5;
	public static final int THURSDAY = 7;
	public static final int FRIDAY = 11;
	public static final int SATURDAY = 13;
	public static final int SUNDAY = 17;
	
	private SavedReport savedReport;
	private String description;
	/**
	 * Starts at 1, the empty product, meaning no weekday is chosen; Monday and Friday together
	 * give 2 * 11 = 22, and all seven days give 510510.
	 */
	private long recurringDays = 1L;
	/**
	 * 0 means no day or month is set; sanitize writes 0 into whichever of these the recurring type
	 * does not use.
	 */
	private int dayOfMonth;
	private int monthOfYear;
	private long numberOfOccurrences;
	private long recurringInterval;
	private Date startTime;
	private Date endTime;
	private ScheduleRecurringType recurringType;
	private ScheduleOrdinalType ordinalType;
	private ScheduleDayType dayType;
	
	private List<SavedReportRecipient> savedReportRecipients = new ArrayList<SavedReportRecipient>();

	/**
	 * Default constructor.
	 */
	public SavedReportSchedule() {
	}
	
	/**
	 * Creates a schedule for the given saved report.
	 */
	public SavedReportSchedule(SavedReport savedReport, String description, 
			long recurringDays,
			int dayOfMonth, int monthOfYear,
			long numberOfOccurrences, long recurringInterval,
			Date startTime, Date endTime, 
			ScheduleRecurringType recurringType, ScheduleOrdinalType ordinalType, ScheduleDayType dayType) {
		// Values are stored as given, so dayOfMonth and monthOfYear skip the range checks their
		// setters apply, and recurringDays must already be a product of the weekday primes.
		this.savedReport = savedReport;
		this.description = description;
		this.recurringDays = recurringDays;
		this.dayOfMonth = dayOfMonth;
		this.monthOfYear = monthOfYear;
		this.numberOfOccurrences = numberOfOccurrences;
		this.recurringInterval = recurringInterval;
		this.startTime = startTime;
		this.endTime = endTime;
		this.recurringType = recurringType;
		this.ordinalType = ordinalType;
		this.dayType = dayType;
	}
	
	/**
	 * Creates a schedule for the given saved report with a known id.
	 */
	public SavedReportSchedule(long id, SavedReport savedReport, 
			String description, 
			long recurringDays, 
			int dayOfMonth, int monthOfYear,
			long numberOfOccurrences, long recurringInterval,
			Date startTime, Date endTime, 
			ScheduleRecurringType recurringType, ScheduleOrdinalType ordinalType, ScheduleDayType dayType) {
		this.savedReport = savedReport;
		this.description = description;
		this.recurringDays = recurringDays;
		this.dayOfMonth = dayOfMonth;
		this.monthOfYear = monthOfYear;
		this.numberOfOccurrences = numberOfOccurrences;
		this.recurringInterval = recurringInterval;
		this.startTime = startTime;
		this.endTime = endTime;
		this.recurringType = recurringType;
		this.ordinalType = ordinalType;
		this.dayType = dayType;
		// Sets the inherited id field directly; the other constructor leaves it at its default.
		this.id = id;		
	}

	public SavedReport getSavedReport() {
		return savedReport;
	}

	public void setSavedReport(SavedReport savedReport) {
		this.savedReport = savedReport;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getRecurringDays() {
		return recurringDays;
	}

	public void setRecurringDays(long recurringDays) {
		this.recurringDays = recurringDays;
	}

	public long getNumberOfOccurrences() {
		return numberOfOccurrences;
	}

	public void setNumberOfOccurrences(long numberOfOccurrences) {
		this.numberOfOccurrences = numberOfOccurrences;
	}

	public long getRecurringInterval() {
		return recurringInterval;
	}

	public void setRecurringInterval(long recurringInterval) {
		this.recurringInterval = recurringInterval;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		// Values outside 0..31 are ignored and the previous day is kept, e.g. setDayOfMonth(32)
		// changes nothing; 0 is accepted as the unset value.
		if (0 <= dayOfMonth && dayOfMonth <= 31) {
			this.dayOfMonth = dayOfMonth;
		}		
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(int monthOfYear) {
		// Months outside 0..12 are ignored in the same way, so 13 leaves the stored month as it
		// was.
		if (0 <= monthOfYear && monthOfYear <= 12) {
			this.monthOfYear = monthOfYear;
		}		
	}

	public ScheduleRecurringType getRecurringType() {
		return recurringType;
	}

	public void setRecurringType(ScheduleRecurringType recurringType) {
		this.recurringType = recurringType;
	}

	public ScheduleOrdinalType getOrdinalType() {
		return ordinalType;
	}

	public void setOrdinalType(ScheduleOrdinalType ordinalType) {
		this.ordinalType = ordinalType;
	}

	public ScheduleDayType getDayType() {
		return dayType;
	}

	public void setDayType(ScheduleDayType dayType) {
		this.dayType = dayType;
	}
	
	public List<SavedReportRecipient> getSavedReportRecipients() {
		return savedReportRecipients;
	}

	public void setSavedReportRecipients(
			List<SavedReportRecipient> savedReportRecipients) {
		this.savedReportRecipients = savedReportRecipients;
	}
	
	/**
	 * @param savedReportRecipient The savedReportRecipient.
	 */
	public void addSavedReportRecipient(SavedReportRecipient savedReportRecipient) {
		if (savedReportRecipient == null) {
			throw new IllegalArgumentException("Null savedReportRecipient disallowed!");
		}
		// Points the recipient at this schedule before appending it, so its equals and hashCode,
		// which depend on the schedule, already see the owner.
		savedReportRecipient.setSavedReportSchedule(this);
		this.savedReportRecipients.add(savedReportRecipient);
	}
	
	/**
	 * @param savedReportRecipient The savedReportRecipient.
	 */
	public void removeSavedReportParameter(SavedReportRecipient savedReportRecipient) {
		if (savedReportRecipient == null) {
			throw new IllegalArgumentException("Null savedReportRecipient disallowed!");
		}
		// Removed while the back-reference is still set; once it is null, the recipient equals
		// only itself.
		this.savedReportRecipients.remove(savedReportRecipient);
		savedReportRecipient.setSavedReportSchedule(null);
	}
	
	/**
	 * Removes all saved report recipients.
	 */
	public void removeAllSavedReportRecipients() {
		// Detaches every recipient before emptying the list, so none keeps a reference to this
		// schedule afterwards.
		for (SavedReportRecipient srr : savedReportRecipients) {
			srr.setSavedReportSchedule(null);
		}
		
		savedReportRecipients.clear();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		try (Formatter formatter = new Formatter(new StringBuilder(2000))) {
			formatter.format("SavedReportSchedule.toString()\n");
			formatter.format("%20s = %d\n", "id", getId());
			formatter.format("%20s = %d\n", "version", getVersion());
			formatter.format("%20s = %tD - %tr\n", "Start Time", startTime, startTime);
			formatter.format("%20s = %tD - %tr\n", "End Time", endTime, endTime);
			formatter.format("%20s = %s\n", "Description", description);
			formatter.format("%20s = %d\n", "Num Occurrences", numberOfOccurrences);
			formatter.format("%20s = %s\n", "Recurring Type", recurringType);
			formatter.format("%20s = %d\n", "Recurring Interval", recurringInterval);
			// Each weekday flag is decoded from the prime product; with recurringDays 22 only
			// Monday and Friday print true.
			formatter.format("%20s = %b\n", "Recurs On Sunday", isOccurringDay(recurringDays, SUNDAY));
			formatter.format("%20s = %b\n", "Recurs On Monday", isOccurringDay(recurringDays, MONDAY));
			formatter.format("%20s = %b\n", "Recurs On Tuesday", isOccurringDay(recurringDays, TUESDAY));
			formatter.format("%20s = %b\n", "Recurs On Wednesday", isOccurringDay(recurringDays, WEDNESDAY));
			formatter.format("%20s = %b\n", "Recurs On Thursday", isOccurringDay(recurringDays, THURSDAY));
			formatter.format("%20s = %b\n", "Recurs On Friday", isOccurringDay(recurringDays, FRIDAY));
			formatter.format("%20s = %b\n", "Recurs On Saturday", isOccurringDay(recurringDays, SATURDAY));
			formatter.format("%20s = %s\n", "Ordinal Type", ordinalType);
			formatter.format("%20s = %s\n", "Day Type", dayType);
			formatter.format("%20s = %d\n", "Day Of Month", dayOfMonth);
			formatter.format("%20s = %d\n", "Month Of Year", monthOfYear);
			formatter.format("%20s = %s\n", "recipients", getSavedReportRecipients().toString());
			return formatter.toString();
		}
	}

	/**
	 * Divisibility test against a weekday prime, e.g. 22 % 11 == 0 so Friday is set while 22 % 3
	 * == 1 so Tuesday is not; a value of 0 reads as every day, and a dayMask of 0 throws
	 * ArithmeticException.
	 */
	public boolean isOccurringDay(long occurringDays, int dayMask) {
		return occurringDays % dayMask == 0;
	}
	
	public boolean isRecursOnSunday() {
		return recurringDays % SUNDAY == 0;
	}
	
	public void setRecursOnSunday(boolean recursOnSunday) {
		// Multiplies in the Sunday prime only when it is absent and divides it out only when
		// present, so repeated calls change nothing and other days stay intact; e.g. 22 becomes
		// 374 when set and returns to 22 when cleared.
		if (recursOnSunday && recurringDays % SUNDAY != 0) {
			recurringDays *= SUNDAY;
		} else if (!recursOnSunday && recurringDays % SUNDAY == 0) {
			recurringDays /= SUNDAY;
		}
	}
	
	public boolean isRecursOnMonday() {
		return recurringDays % MONDAY == 0;
	}
	
	public void setRecursOnMonday(boolean recursOnMonday) {
		// Same scheme with 2: from the initial 1, setting Monday gives 2, setting it again keeps
		// 2, and clearing it returns 1.
		if (recursOnMonday && recurringDays % MONDAY != 0) {
			recurringDays *= MONDAY;
		} else if (!recursOnMonday && recurringDays % MONDAY == 0) {
			recurringDays /= MONDAY;
		}
	}
	
	public boolean isRecursOnTuesday() {
		return recurringDays % TUESDAY == 0;
	}
	
	public void setRecursOnTuesday(boolean recursOnTuesday) {
		// With 3 for Tuesday, 22 becomes 66 and clearing divides back to 22, since no other
		// weekday prime is a multiple of 3.
		if (recursOnTuesday && recurringDays % TUESDAY != 0) {
			recurringDays *= TUESDAY;
		} else if (!recursOnTuesday && recurringDays % TUESDAY == 0) {
			recurringDays /= TUESDAY;
		}
	}
	
	public boolean isRecursOnWednesday() {
		return recurringDays % WEDNESDAY == 0;
	}
	
	public void setRecursOnWednesday(boolean recursOnWednesday) {
		if (recursOnWednesday && recurringDays % WEDNESDAY != 0) {
			recurringDays *= WEDNESDAY;
		} else if (!recursOnWednesday && recurringDays % WEDNESDAY == 0) {
			recurringDays /= WEDNESDAY;
		}
	}
	
	public boolean isRecursOnThursday() {
		return recurringDays % THURSDAY == 0;
	}
	
	public void setRecursOnThursday(boolean recursOnThursday) {
		if (recursOnThursday && recurringDays % THURSDAY != 0) {
			recurringDays *= THURSDAY;
		} else if (!recursOnThursday && recurringDays % THURSDAY == 0) {
			recurringDays /= THURSDAY;
		}
	}
	
	public boolean isRecursOnFriday() {
		return recurringDays % FRIDAY == 0;
	}
	
	public void setRecursOnFriday(boolean recursOnFriday) {
		if (recursOnFriday && recurringDays % FRIDAY != 0) {
			recurringDays *= FRIDAY;
		} else if (!recursOnFriday && recurringDays % FRIDAY == 0) {
			recurringDays /= FRIDAY;
		}
	}
	
	public boolean isRecursOnSaturday() {
		return recurringDays % SATURDAY == 0;
	}
	
	public void setRecursOnSaturday(boolean recursOnSaturday) {
		// Saturday uses 13; because the primes are distinct, dividing 13 out of 510510 leaves
		// 39270 with every other day still set.
		if (recursOnSaturday && recurringDays % SATURDAY != 0) {
			recurringDays *= SATURDAY;
		} else if (!recursOnSaturday && recurringDays % SATURDAY == 0) {
			recurringDays /= SATURDAY;
		}
	}
	
	/**
	 * Resets the parts of this object that are not relevant for the ScheduleRecurringType.
	 */
	public void sanitize() {
		// A null recurring type leaves every field as it is; no branch touches start and end time,
		// description or numberOfOccurrences.
		if (recurringType != null)
		switch (recurringType) {
		// A one-off run needs no interval, calendar selectors or weekdays, so all go back to their
		// unset values.
		case NOT_RECURRING:
			setRecurringInterval(0L);
			setDayOfMonth(0);
			setMonthOfYear(0);
			setOrdinalType(null);
			setDayType(null);
			setRecurringDays(1);
			break;
		case DAILY_EVERY_WEEKDAY:
			setDayOfMonth(0);
			setRecurringInterval(0L);
			setOrdinalType(null);
			setMonthOfYear(0);
			setDayType(null);
			setRecurringDays(1);
			break;
		// Keeps recurringInterval and clears every other selector.
		case DAILY_INCREMENTAL:
			setDayOfMonth(0);
			setOrdinalType(null);
			setMonthOfYear(0);
			setDayType(null);
			setRecurringDays(1);
			break;
		// The only branch that keeps recurringDays, so the chosen weekdays survive along with
		// recurringInterval.
		case WEEKLY:
			setDayOfMonth(0);
			setOrdinalType(null);
			setMonthOfYear(0);
			setDayType(null);
			break;
		// Keeps dayOfMonth and recurringInterval and resets the weekday product to 1.
		case MONTHLY_SPECIFIED_DAY:
			setMonthOfYear(0);
			setOrdinalType(null);
			setDayType(null);
			setRecurringDays(1);
			break;
		// Keeps ordinalType, dayType and recurringInterval while clearing the specific day, month
		// and weekdays.
		case MONTHLY_ORDINAL_DAY:
			setDayOfMonth(0);
			setMonthOfYear(0);
			setRecurringDays(1);
			break;
		default:
			break;
		}
	}

	@Override
	public String getEntityName() {
		// Returns the description, which is null when none was set.
		return description;
	}
}
