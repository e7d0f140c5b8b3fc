/*
 * Carries one saved-report schedule: a start and end time, an occurrence count, a recurrence type
 * and interval, seven weekday flags, ordinal and day types, a day of month and a month of year,
 * plus the owning report's id and name and its recipient list. The full constructor fills the
 * schedule values and hands id and version to BaseDto, while the report id, report name and
 * recipients arrive only through setters. Jackson gets a savedReportSchedule root name and JAXB a
 * matching root element. Under XmlAccessType.NONE JAXB binds only annotated members, and no member
 * declared in this class is annotated. toString renders a labelled dump with one value per line.
 */
package com.evvato.rms.dto.report;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@JsonRootName("savedReportSchedule")
@XmlRootElement(name="savedReportSchedule")
@XmlAccessorType(XmlAccessType.NONE)
public class SavedReportScheduleDto extends BaseDto {
	
	private static final long serialVersionUID = -3543804130019206066L;
	
	/**
	 * Id of the owning saved report, kept as a nullable Long; with savedReportName and
	 * savedReportRecipients it is never set by the full constructor, only through setters.
	 */
	private Long savedReport;
	private String savedReportName;
	private String description;
	private Date startTime;
	private Date endTime;
	/**
	 * Primitive longs and ints default to 0 under the no-arg constructor, so a schedule built that
	 * way and never set reads as zero occurrences, zero interval and zero day and month rather
	 * than as absent.
	 */
	private long numberOfOccurrences;
	private long recurringInterval;
	private boolean recursOnSunday;
	private boolean recursOnMonday;
	private boolean recursOnTuesday;
	private boolean recursOnWednesday;
	private boolean recursOnThursday;
	private boolean recursOnFriday;
	private boolean recursOnSaturday;
	private int dayOfMonth;
	private int monthOfYear;
	/**
	 * The three type codes are stored and printed as raw ints; nothing in this class checks or
	 * interprets their values.
	 */
	private int recurringType;
	private int ordinalType;
	private int dayType;
	private List<SavedReportRecipientDto> savedReportRecipients;
	
	/*
	 * Default constructor
	 */
	public SavedReportScheduleDto() {
		super();
	}
	
	/**
	 * Arguments are positional and many share a type, so a swapped pair such as dayOfMonth and
	 * monthOfYear, or two weekday flags, still compiles. numOccurrences is followed by
	 * recurringType and only then by recurringInterval, an order that differs from the field
	 * declarations. id and version go to BaseDto first.
	 */
	public SavedReportScheduleDto(long id, long version, String description, Date startTime, Date endTime, long numOccurrences, int recurringType,
			long recurringInterval, boolean recursOnSunday, boolean recursOnMonday, boolean recursOnTuesday, boolean recursOnWednesday,
			boolean recursOnThursday, boolean recursOnFriday, boolean recursOnSaturday, int ordinalType, int dayType, int dayOfMonth, int monthOfYear) {
		super(id, version);
		
		this.description = description;
		this.startTime = startTime;
		this.endTime = endTime;
		this.numberOfOccurrences = numOccurrences;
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

	public Long getSavedReport() {
		return savedReport;
	}

	public void setSavedReport(Long savedReport) {
		this.savedReport = savedReport;
	}

	public String getSavedReportName() {
		return savedReportName;
	}

	public void setSavedReportName(String savedReportName) {
		this.savedReportName = savedReportName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getRecurringType() {
		return recurringType;
	}

	public void setRecurringType(int recurringType) {
		this.recurringType = recurringType;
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

	public List<SavedReportRecipientDto> getSavedReportRecipients() {
		return savedReportRecipients;
	}

	public void setSavedReportRecipients(List<SavedReportRecipientDto> savedReportRecipients) {
		this.savedReportRecipients = savedReportRecipients;
	}
	
	@Override
    public String toString() {
        // The Formatter appends to a StringBuilder presized to 1000 chars, and a longer dump just
        // grows the builder. f.toString() inside the try returns that builder's text before
        // try-with-resources closes the Formatter.
        try (Formatter f = new Formatter(new StringBuilder(1000))) {
            f.format("SavedReportSchedule.toString()\n");
            f.format("%20s = %d\n", "id", getId());
            f.format("%20s = %d\n", "version", getVersion());
            // The same Date is passed twice because %tD and %tr each consume one argument. %tD
            // gives month/day/year with a two-digit year and %tr a 12-hour time, so 14:07:09
            // prints as 02:07:09 PM; a null date prints as null.
            f.format("%20s = %tD - %tr\n", "Start Time", startTime, startTime);
            f.format("%20s = %tD - %tr\n", "End Time", endTime, endTime);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %d\n", "Num Occurrences", numberOfOccurrences);
            // %s on an int prints the same decimal text as %d; the ordinal and day type lines
            // below use %s the same way.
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
            // Only the recipient count is printed, and only when the list is non-null, so a null
            // list and an empty one differ: the first omits the line, the second prints 0.
            if (getSavedReportRecipients() != null)
            	f.format("%20s = %d\n", "getSavedReportRecipients", getSavedReportRecipients().size());
            
            return f.toString();
        }
    }

}
