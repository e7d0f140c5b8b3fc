/*
 * Describes when a control macro runs. It holds start and end DateTimeDto values, an occurrence
 * count, a recurrence type and interval, seven weekday flags, and ordinal, day-type, day-of-month
 * and month fields, plus the macro reference, the macro name and an enabled flag. The full
 * constructor sets the schedule fields but not controlMacro, controlMacroName or enabled, so those
 * must be set through their setters afterwards. toString dumps every schedule field for logs.
 */
package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.io.Serializable;
import java.util.Formatter;

public class ControlMacroScheduleDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -2909777082938878586L;

	private Long controlMacro;
	private String controlMacroName;
	/**
	 * This is a boxed Boolean, so unlike the primitive flags below it stays null when never set.
	 */
	private Boolean enabled;
	
	private String description;

	private DateTimeDto startTime;
	private DateTimeDto endTime;
	
	/**
	 * Primitive counts, codes and flags default to 0 or false when the no-argument constructor is
	 * used.
	 */
	private long numOccurrences;
	
	/**
	 * No range or meaning is enforced for recurringType or the other int codes in this class; any
	 * value is stored and returned as given.
	 */
	private int recurringType;
	private long recurringInterval;
	
	//Weekly recurrance
	private boolean recursOnSunday;
	private boolean recursOnMonday;
	private boolean recursOnTuesday;
	private boolean recursOnWednesday;
	private boolean recursOnThursday;
	private boolean recursOnFriday;
	private boolean recursOnSaturday;
	
	//Monthly/Yearly recurrance
	private int ordinalType;
	/**
	 * dayOfMonth and monthOfYear are plain ints with no bounds check, so a value such as 31 for a
	 * 30-day month is stored without complaint.
	 */
	private int dayType;
	private int dayOfMonth;
	private int monthOfYear;

	public ControlMacroScheduleDto() {

	}

	/**
	 * The arguments map one-to-one onto fields in declaration order. With nineteen positional
	 * parameters, including runs of ints and seven booleans in a row, swapped arguments still
	 * compile, so check the order at every call.
	 */
	public ControlMacroScheduleDto(long id, long version, String description, DateTimeDto startTime,
			DateTimeDto endTime, long numOccurrences, int recurringType, long recurringInterval, boolean recursOnSunday,
			boolean recursOnMonday, boolean recursOnTuesday, boolean recursOnWednesday, boolean recursOnThursday,
			boolean recursOnFriday, boolean recursOnSaturday, int ordinalType, int dayType, int dayOfMonth,
			int monthOfYear) {
		// id and version go to the superclass constructor, and the DateTimeDto values are kept by
		// reference.
		super(id, version);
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
		this.dayOfMonth = dayOfMonth;
		this.monthOfYear = monthOfYear;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DateTimeDto getStartTime() {
		return startTime;
	}

	public void setStartTime(DateTimeDto startTime) {
		this.startTime = startTime;
	}

	public DateTimeDto getEndTime() {
		return endTime;
	}

	public void setEndTime(DateTimeDto endTime) {
		this.endTime = endTime;
	}

	public long getNumOccurrences() {
		return numOccurrences;
	}

	public void setNumOccurrences(long numOccurrences) {
		this.numOccurrences = numOccurrences;
	}

	public int getRecurringType() {
		return recurringType;
	}

	public void setRecurringType(int recurringType) {
		this.recurringType = recurringType;
	}

	public long getRecurringInterval() {
		return recurringInterval;
	}

	public void setRecurringInterval(long recurringInterval) {
		this.recurringInterval = recurringInterval;
	}

	public boolean isRecursOnSunday() {
		return recursOnSunday;
	}

	public void setRecursOnSunday(boolean recursOnSunday) {
		this.recursOnSunday = recursOnSunday;
	}

	public boolean isRecursOnMonday() {
		return recursOnMonday;
	}

	public void setRecursOnMonday(boolean recursOnMonday) {
		this.recursOnMonday = recursOnMonday;
	}

	public boolean isRecursOnTuesday() {
		return recursOnTuesday;
	}

	public void setRecursOnTuesday(boolean recursOnTuesday) {
		this.recursOnTuesday = recursOnTuesday;
	}

	public boolean isRecursOnWednesday() {
		return recursOnWednesday;
	}

	public void setRecursOnWednesday(boolean recursOnWednesday) {
		this.recursOnWednesday = recursOnWednesday;
	}

	public boolean isRecursOnThursday() {
		return recursOnThursday;
	}

	public void setRecursOnThursday(boolean recursOnThursday) {
		this.recursOnThursday = recursOnThursday;
	}

	public boolean isRecursOnFriday() {
		return recursOnFriday;
	}

	public void setRecursOnFriday(boolean recursOnFriday) {
		this.recursOnFriday = recursOnFriday;
	}

	public boolean isRecursOnSaturday() {
		return recursOnSaturday;
	}

	public void setRecursOnSaturday(boolean recursOnSaturday) {
		this.recursOnSaturday = recursOnSaturday;
	}

	public int getOrdinalType() {
		return ordinalType;
	}

	public void setOrdinalType(int ordinalType) {
		this.ordinalType = ordinalType;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(int monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public void setControlMacro(Long controlMacro) {
		this.controlMacro = controlMacro;
	}

	public Long getControlMacro() {
		return controlMacro;
	}

	public void setControlMacroName(String controlMacroName) {
		this.controlMacroName = controlMacroName;
	}

	public String getControlMacroName() {
		return controlMacroName;
	}

	/**
	 * The setter takes a Boolean, so null is accepted and kept.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	@Override
	public String toString() {
		// Uses a larger 1000-char buffer for this longer dump. id and version come from the
		// inherited getters. The macro reference and macro name are not printed.
		try (Formatter f = new Formatter(new StringBuilder(1000))) {
			f.format("ControlMacroSchedule.toString()\n");
			f.format("%20s = %d\n", "id", this.getId());
			f.format("%20s = %d\n", "version", this.getVersion());
			// Start and end times go on the line after their label, with each DateTimeDto's
			// toString padded to at least 20 columns. A null time prints as null.
			f.format("%20s = \n%20s\n", "Start Time", this.startTime);
			f.format("%20s = \n%20s\n", "End Time", this.endTime);
			// The description uses %s, so a null description prints as null.
			f.format("%20s = %s\n", "Description", this.description);
			f.format("%20s = %d\n", "Num Occurrences", this.numOccurrences);
			f.format("%20s = %d\n", "Recurring Type", this.recurringType);
			f.format("%20s = %d\n", "Recurring Interval", this.recurringInterval);
			f.format("%20s = %b\n", "Recurs On Sunday", this.recursOnSunday);
			f.format("%20s = %b\n", "Recurs On Monday", this.recursOnMonday);
			f.format("%20s = %b\n", "Recurs On Tuesday", this.recursOnTuesday);
			f.format("%20s = %b\n", "Recurs On Wednesday", this.recursOnWednesday);
			f.format("%20s = %b\n", "Recurs On Thursday", this.recursOnThursday);
			f.format("%20s = %b\n", "Recurs On Friday", this.recursOnFriday);
			f.format("%20s = %b\n", "Recurs On Saturday", this.recursOnSaturday);
			f.format("%20s = %d\n", "Ordinal Type", this.ordinalType);
			f.format("%20s = %d\n", "Day Type", this.dayType);
			f.format("%20s = %d\n", "Day Of Month", this.dayOfMonth);
			f.format("%20s = %d\n", "Month Of Year", this.monthOfYear);
			// %b prints false for a null enabled value, so the dump cannot tell an unset schedule
			// from a disabled one.
			f.format("%20s = %b\n", "Enabled", this.enabled);

			return f.toString();
		}
	}
}
