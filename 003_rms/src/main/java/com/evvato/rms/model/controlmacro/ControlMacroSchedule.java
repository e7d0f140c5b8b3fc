package com.evvato.rms.model.controlmacro;

import com.evvato.rms.enumeration.jobs.ScheduleDayType;
import com.evvato.rms.enumeration.jobs.ScheduleOrdinalType;
import com.evvato.rms.enumeration.jobs.ScheduleRecurringType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * The Class ControlMacroSchedule.
 */
public class ControlMacroSchedule extends BaseEntity implements Serializable, AuditableEntity 
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4361937765500960079L;
	
	/**
	 * Neither the owning macro nor the enabled flag below takes part in equals or hashCode.
	 */
	private ControlMacro controlMacro;
	private boolean enabled;
	
	/** The description. */
	private String description;
	
	/** The start time. */
	private Date startTime;
	
	/** The end time. */
	private Date endTime;
	
	/** The num occurrences. */
	private long numOccurrences;
	
	/** The repeat type. */
	private ScheduleRecurringType recurringType;
	
	/** The recurring interval. */
	private long recurringInterval; // How often is this event repeated
	
	/** The recurs on sunday. */
	private boolean recursOnSunday;
	
	/** The recurs on monday. */
	private boolean recursOnMonday;
	
	/** The recurs on tuesday. */
	private boolean recursOnTuesday;
	
	/** The recurs on wednesday. */
	private boolean recursOnWednesday;
	
	/** The recurs on thursday. */
	private boolean recursOnThursday;
	
	/** The recurs on friday. */
	private boolean recursOnFriday;
	
	/** The recurs on saturday. */
	private boolean recursOnSaturday;
	
	/** The ordinal type. */
	private ScheduleOrdinalType ordinalType;
	
	/** The ordinal day. */
	private ScheduleDayType dayType; 
	
	/** The day of month. */
	private int dayOfMonth; // restricted to 0 - 31 by the setter
	
	/** The month of year. */
	private int monthOfYear; // jan (1), feb (2), etc.;
	
	/**
	 * Instantiates a new control macro schedule.
	 */
	public ControlMacroSchedule()
	{
	}
	
	/**
	 * Instantiates a new control macro schedule.
	 *
	 * @param id the id
	 * @param description the description
	 * @param startTime the start time
	 * @param endTime the end time
	 * @param numOccurrences the num occurrences
	 * @param recurringType the recurring type
	 * @param recurringInterval the recurring interval
	 * @param recursOnSunday the recurs on sunday
	 * @param recursOnMonday the recurs on monday
	 * @param recursOnTuesday the recurs on tuesday
	 * @param recursOnWednesday the recurs on wednesday
	 * @param recursOnThursday the recurs on thursday
	 * @param recursOnFriday the recurs on friday
	 * @param recursOnSaturday the recurs on saturday
	 * @param ordinalType the ordinal type
	 * @param dayType the day type
	 * @param dayOfMonth the day of month
	 * @param monthOfYear the month of year
	 */
	public ControlMacroSchedule(
			long id,
			String description, 
			Date startTime, 
			Date endTime, 
			long numOccurrences, 
			ScheduleRecurringType recurringType, 
			long recurringInterval, 
			boolean recursOnSunday,
			boolean recursOnMonday,
			boolean recursOnTuesday,
			boolean recursOnWednesday,
			boolean recursOnThursday,
			boolean recursOnFriday,
			boolean recursOnSaturday,
			ScheduleOrdinalType ordinalType,
			ScheduleDayType dayType,
			int dayOfMonth,
			int monthOfYear)
	{
		// Java requires the delegating this(...) call to come first, so id can only be assigned
		// after it. The delegated constructor also sets enabled to true.
		this(   description, 
				startTime, 
				endTime, 
				numOccurrences, 
				recurringType, 
				recurringInterval,
				recursOnSunday,
				recursOnMonday,
				recursOnTuesday,
				recursOnWednesday,
				recursOnThursday,
				recursOnFriday,
				recursOnSaturday,
				ordinalType,
				dayType,				
				dayOfMonth,
				monthOfYear);
		this.id = id;
	}
	
	/**
	 * Instantiates a new control macro schedule.
	 *
	 * @param description the description
	 * @param startTime the start time
	 * @param endTime the end time
	 * @param numOccurrences the num occurrences
	 * @param recurringType the recurring type
	 * @param recurringInterval the recurring interval
	 * @param recursOnSunday the recurs on sunday
	 * @param recursOnMonday the recurs on monday
	 * @param recursOnTuesday the recurs on tuesday
	 * @param recursOnWednesday the recurs on wednesday
	 * @param recursOnThursday the recurs on thursday
	 * @param recursOnFriday the recurs on friday
	 * @param recursOnSaturday the recurs on saturday
	 * @param ordinalType the ordinal type
	 * @param dayType the day type
	 * @param dayOfMonth the day of month
	 * @param monthOfYear the month of year
	 */
	public ControlMacroSchedule(
			String description, 
			Date startTime, 
			Date endTime, 
			long numOccurrences, 
			ScheduleRecurringType recurringType, 
			long recurringInterval, 
			boolean recursOnSunday,
			boolean recursOnMonday,
			boolean recursOnTuesday,
			boolean recursOnWednesday,
			boolean recursOnThursday,
			boolean recursOnFriday,
			boolean recursOnSaturday,
			ScheduleOrdinalType ordinalType,
			ScheduleDayType dayType,
			int dayOfMonth,
			int monthOfYear)
	{
		this.description = description;
		this.startTime = startTime;
		this.endTime = endTime;
		this.numOccurrences = numOccurrences;
		this.recurringType = recurringType;
		this.recurringInterval = recurringInterval;
		this.recursOnSunday = recursOnSunday;
		this.recursOnMonday = recursOnMonday;
		this.recursOnTuesday = recursOnTuesday;
		this.recursOnWednesday = recursOnWednesday;
		this.recursOnThursday = recursOnThursday;
		this.recursOnFriday = recursOnFriday;
		this.recursOnSaturday = recursOnSaturday;
		this.ordinalType = ordinalType;
		this.dayType = dayType;
		// Assigned directly, so these two skip the range checks in setDayOfMonth and
		// setMonthOfYear, and any int passed here is stored as given.
		this.dayOfMonth = dayOfMonth;
		this.monthOfYear = monthOfYear;
        // Both field constructors start the schedule enabled, while the no-arg constructor leaves
        // enabled at its default of false.
        this.enabled = true;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the start time.
	 *
	 * @return the start time
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Sets the start time.
	 *
	 * @param startTime the new start time
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * Gets the end time.
	 *
	 * @return the end time
	 */
	public Date getEndTime() {
		return endTime;
	}
	/**
	 * The audit name is the description, so it is null whenever no description has been set.
	 */
	@Override
	public String getEntityName() 
	{
		return description;
	}
	/**
	 * Sets the end time.
	 *
	 * @param endTime the new end time
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Gets the num occurrences.
	 *
	 * @return the num occurrences
	 */
	public long getNumOccurrences() {
		return numOccurrences;
	}

	/**
	 * Sets the num occurrences.
	 *
	 * @param numOccurrences the new num occurrences
	 */
	public void setNumOccurrences(long numOccurrences) {
		this.numOccurrences = numOccurrences;
	}

	/**
	 * Gets the repeat type.
	 *
	 * @return the repeat type
	 */
	public ScheduleRecurringType getRecurringType() {
		return recurringType;
	}

	/**
	 * Sets the repeat type.
	 *
	 * @param recurringType the new repeat type
	 */
	public void setRecurringType(ScheduleRecurringType recurringType) {
		this.recurringType = recurringType;
	}

	/**
	 * Gets the recurring interval.
	 *
	 * @return the recurring interval
	 */
	public long getRecurringInterval() {
		return recurringInterval;
	}

	/**
	 * Sets the recurring interval.
	 *
	 * @param recurringInterval the new recurring interval
	 */
	public void setRecurringInterval(long recurringInterval) {
		this.recurringInterval = recurringInterval;
	}

	/**
	 * Gets the ordinal type.
	 *
	 * @return the ordinal type
	 */
	public ScheduleOrdinalType getOrdinalType() {
		return ordinalType;
	}

	/**
	 * Sets the ordinal type.
	 *
	 * @param ordinalType the new ordinal type
	 */
	public void setOrdinalType(ScheduleOrdinalType ordinalType) {
		this.ordinalType = ordinalType;
	}

	/**
	 * Gets the ordinal day.
	 *
	 * @return the ordinal day
	 */
	public ScheduleDayType getDayType() {
		return dayType;
	}

	/**
	 * Sets the ordinal day.
	 *
	 * @param dayType the new ordinal day
	 */
	public void setDayType(ScheduleDayType dayType) {
		this.dayType = dayType;
	}

	/**
	 * Gets the day of month.
	 *
	 * @return the day of month
	 */
	public int getDayOfMonth() {
		return dayOfMonth;
	}

	/**
	 * Sets the day of month. Values outside 0 - 31 are ignored
	 *
	 * @param dayOfMonth the new day of month
	 */
	public void setDayOfMonth(int dayOfMonth) {
		// A value outside 0 to 31 is dropped without an exception and the field keeps its previous
		// value; for example setDayOfMonth(32) after setDayOfMonth(15) leaves 15. Zero is
		// accepted.
		if ( 0 <= dayOfMonth && dayOfMonth <= 31 ) {
			this.dayOfMonth = dayOfMonth;
		}
	}

	/**
	 * Gets the month of year.
	 *
	 * @return the month of year
	 */
	public int getMonthOfYear() {
		return monthOfYear;
	}

	/**
	 * Sets the month of year. Values outside 0 - 12 are ignored
	 *
	 * @param monthOfYear the new month of year
	 */
	public void setMonthOfYear(int monthOfYear) {
		// Accepts 0 through 12 inclusive, so 0 can be stored alongside the months 1 to 12. A call
		// with 13 or -1 leaves the current value unchanged and throws nothing.
		if (0 <= monthOfYear && monthOfYear <= 12 ) {
			this.monthOfYear = monthOfYear;
		}
	}

	/**
	 * Checks if is recurs on sunday.
	 *
	 * @return true, if is recurs on sunday
	 */
	public boolean isRecursOnSunday() {
		return recursOnSunday;
	}

	/**
	 * Sets the recurs on sunday.
	 *
	 * @param recursOnSunday the new recurs on sunday
	 */
	public void setRecursOnSunday(boolean recursOnSunday) {
		this.recursOnSunday = recursOnSunday;
	}

	/**
	 * Checks if is recurs on monday.
	 *
	 * @return true, if is recurs on monday
	 */
	public boolean isRecursOnMonday() {
		return recursOnMonday;
	}

	/**
	 * Sets the recurs on monday.
	 *
	 * @param recursOnMonday the new recurs on monday
	 */
	public void setRecursOnMonday(boolean recursOnMonday) {
		this.recursOnMonday = recursOnMonday;
	}

	/**
	 * Checks if is recurs on tuesday.
	 *
	 * @return true, if is recurs on tuesday
	 */
	public boolean isRecursOnTuesday() {
		return recursOnTuesday;
	}

	/**
	 * Sets the recurs on tuesday.
	 *
	 * @param recursOnTuesday the new recurs on tuesday
	 */
	public void setRecursOnTuesday(boolean recursOnTuesday) {
		this.recursOnTuesday = recursOnTuesday;
	}

	/**
	 * Checks if is recurs on wednesday.
	 *
	 * @return true, if is recurs on wednesday
	 */
	public boolean isRecursOnWednesday() {
		return recursOnWednesday;
	}

	/**
	 * Sets the recurs on wednesday.
	 *
	 * @param recursOnWednesday the new recurs on wednesday
	 */
	public void setRecursOnWednesday(boolean recursOnWednesday) {
		this.recursOnWednesday = recursOnWednesday;
	}

	/**
	 * Checks if is recurs on thursday.
	 *
	 * @return true, if is recurs on thursday
	 */
	public boolean isRecursOnThursday() {
		return recursOnThursday;
	}

	/**
	 * Sets the recurs on thursday.
	 *
	 * @param recursOnThursday the new recurs on thursday
	 */
	public void setRecursOnThursday(boolean recursOnThursday) {
		this.recursOnThursday = recursOnThursday;
	}

	/**
	 * Checks if is recurs on friday.
	 *
	 * @return true, if is recurs on friday
	 */
	public boolean isRecursOnFriday() {
		return recursOnFriday;
	}

	/**
	 * Sets the recurs on friday.
	 *
	 * @param recursOnFriday the new recurs on friday
	 */
	public void setRecursOnFriday(boolean recursOnFriday) {
		this.recursOnFriday = recursOnFriday;
	}

	/**
	 * Checks if is recurs on saturday.
	 *
	 * @return true, if is recurs on saturday
	 */
	public boolean isRecursOnSaturday() {
		return recursOnSaturday;
	}

	/**
	 * Sets the recurs on saturday.
	 *
	 * @param recursOnSaturday the new recurs on saturday
	 */
	public void setRecursOnSaturday(boolean recursOnSaturday) {
		this.recursOnSaturday = recursOnSaturday;
	}
	/**
	 * @return the controlMacro
	 */
	public ControlMacro getControlMacro() {
		return controlMacro;
	}

	/**
	 * @param controlMacro the controlMacro to set
	 */
	public void setControlMacro(ControlMacro controlMacro) {
		this.controlMacro = controlMacro;
	}

	public void setEnabled(boolean enabled) {	
		this.enabled=enabled;
	}
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Built from the recurrence fields only. Id, version, description, enabled and controlMacro do
	 * not contribute, so schedules differing only in those hash alike. Any field added here must
	 * also be compared in equals, and the other way round, so equal objects keep equal hashes.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + dayOfMonth;
		result = prime * result + ((dayType == null) ? 0 : dayType.hashCode());
		result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
		result = prime * result + monthOfYear;
		// Folds the long into an int by XOR of its upper and lower 32 bits; for example
		// numOccurrences of 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
		result = prime * result + (int) (numOccurrences ^ (numOccurrences >>> 32));
		result = prime * result + ((ordinalType == null) ? 0 : ordinalType.hashCode());
		result = prime * result + (int) (recurringInterval ^ (recurringInterval >>> 32));
		result = prime * result + ((recurringType == null) ? 0 : recurringType.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each day flag
		// moves the hash differently when set.
		result = prime * result + (recursOnFriday ? 1231 : 1237);
		result = prime * result + (recursOnMonday ? 1231 : 1237);
		result = prime * result + (recursOnSaturday ? 1231 : 1237);
		result = prime * result + (recursOnSunday ? 1231 : 1237);
		result = prime * result + (recursOnThursday ? 1231 : 1237);
		result = prime * result + (recursOnTuesday ? 1231 : 1237);
		result = prime * result + (recursOnWednesday ? 1231 : 1237);
		result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
		return result;
	}

	/**
	 * Compares exactly the fields hashed above. The getClass check means an instance of a subclass
	 * is never equal to a plain ControlMacroSchedule, even with identical fields.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ControlMacroSchedule other = (ControlMacroSchedule) obj;
		if (dayOfMonth != other.dayOfMonth)
			return false;
		// Null-safe comparison: two null day types count as equal, while null against a value is
		// unequal. The same pattern repeats for endTime, ordinalType, recurringType and startTime.
		if (dayType == null)
		{
			if (other.dayType != null)
				return false;
		}
		else if (!dayType.equals(other.dayType))
			return false;
		if (endTime == null)
		{
			if (other.endTime != null)
				return false;
		}
		else if (!endTime.equals(other.endTime))
			return false;
		if (monthOfYear != other.monthOfYear)
			return false;
		if (numOccurrences != other.numOccurrences)
			return false;
		if (ordinalType == null)
		{
			if (other.ordinalType != null)
				return false;
		}
		else if (!ordinalType.equals(other.ordinalType))
			return false;
		if (recurringInterval != other.recurringInterval)
			return false;
		if (recurringType == null)
		{
			if (other.recurringType != null)
				return false;
		}
		else if (!recurringType.equals(other.recurringType))
			return false;
		if (recursOnFriday != other.recursOnFriday)
			return false;
		if (recursOnMonday != other.recursOnMonday)
			return false;
		if (recursOnSaturday != other.recursOnSaturday)
			return false;
		if (recursOnSunday != other.recursOnSunday)
			return false;
		if (recursOnThursday != other.recursOnThursday)
			return false;
		if (recursOnTuesday != other.recursOnTuesday)
			return false;
		if (recursOnWednesday != other.recursOnWednesday)
			return false;
		if (startTime == null)
		{
			if (other.startTime != null)
				return false;
		}
		else if (!startTime.equals(other.startTime))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// The text is read inside the try block because the Formatter is closed on exit, and
		// toString on a closed Formatter throws FormatterClosedException.
		try (Formatter f = new Formatter(new StringBuilder(1000))) {
			f.format("ControlMacroSchedule.toString()\n");
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			// %tD prints the date as month/day/year and %tr the 12-hour time with AM or PM. Each
			// conversion consumes its own argument, hence each date is passed twice.
			f.format("%20s = %tD - %tr\n", "Start Time", startTime, startTime);
			f.format("%20s = %tD - %tr\n", "End Time", endTime, endTime);
			f.format("%20s = %s\n", "Description", description);
			f.format("%20s = %d\n", "Num Occurrences", numOccurrences);
			f.format("%20s = %s\n", "Recurring Type", recurringType);
			f.format("%20s = %d\n", "Recurring Interval", recurringInterval);
			f.format("%20s = %b\n", "Recurs On Sunday", recursOnSunday);
			f.format("%20s = %b\n", "Recurs On Monday", recursOnMonday);
			f.format("%20s = %b\n", "Recurs On Tuesday", recursOnTuesday);
			f.format("%20s = %b\n", "Recurs On Wednesday", recursOnWednesday);
			f.format("%20s = %b\n", "Recurs On Thursday", recursOnThursday);
			f.format("%20s = %b\n", "Recurs On Friday", recursOnFriday);
			f.format("%20s = %b\n", "Recurs On Saturday", recursOnSaturday);
			f.format("%20s = %s\n", "Ordinal Type", ordinalType);
			f.format("%20s = %s\n", "Day Type", dayType);
			f.format("%20s = %d\n", "Day Of Month", dayOfMonth);
			f.format("%20s = %d\n", "Month Of Year", monthOfYear);
			f.format("%20s = %b\n", "Enabled", enabled);
			return f.toString();
		}
	}

}
