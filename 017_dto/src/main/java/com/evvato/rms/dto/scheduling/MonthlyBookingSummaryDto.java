/*
 * Reports how many bookings fall on each day of a month for one location and binds to a
 * <monthlySummary> XML document. Each date is kept twice, as a Date and as epoch milliseconds, and
 * each date setter updates both halves of its pair. Only the millisecond values, the location and
 * the daily counts are bound to XML, in the order fixed by propOrder, so on reading XML the millis
 * setters rebuild the Date objects. The per-day counts sit in a wrapped list that is created on
 * first access.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The number of bookings on each day of a month in a location. The dates travel as millis.
 */
@XmlRootElement(name = "monthlySummary")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "location", "startDateMillis", "endDateMillis", "dailyCounts" })
public class MonthlyBookingSummaryDto implements Serializable {

    private static final long serialVersionUID = -2719542445535351019L;

    @XmlElement
    private Long location;

    // Not bound to XML; it is rebuilt from startDateMillis. After the no-argument constructor it
    // is null while startDateMillis is 0, so the two agree only once a setter has run.
    private Date startDate;

    private Date endDate;

    private long startDateMillis;

    private long endDateMillis;

    private List<DailyCountDto> dailyCounts;

    public MonthlyBookingSummaryDto() {
    }

    // Goes through the setters so the millis fields are filled too; a null startDate or endDate
    // makes getTime throw NullPointerException.
    public MonthlyBookingSummaryDto(Long location, Date startDate, Date endDate) {
        this.location = location;
        setStartDate(startDate);
        setEndDate(endDate);
    }

    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        this.startDateMillis = startDate.getTime();
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        this.endDateMillis = endDate.getTime();
    }

    @XmlElement
    public long getStartDateMillis() {
        return startDateMillis;
    }

    public void setStartDateMillis(long startDateMillis) {
        // For example, 86400000 gives a startDate one day after the epoch, 1970-01-02T00:00:00
        // UTC.
        this.startDateMillis = startDateMillis;
        this.startDate = new Date(startDateMillis);
    }

    @XmlElement
    public long getEndDateMillis() {
        return endDateMillis;
    }

    public void setEndDateMillis(long endDateMillis) {
        this.endDateMillis = endDateMillis;
        this.endDate = new Date(endDateMillis);
    }

    @XmlElementWrapper(name = "dailyCounts")
    @XmlElement(name = "dailyCount")
    public List<DailyCountDto> getDailyCounts() {
        if (dailyCounts == null) {
            dailyCounts = new ArrayList<>();
        }
        return dailyCounts;
    }

    public void setDailyCounts(List<DailyCountDto> dailyCounts) {
        this.dailyCounts = dailyCounts;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("MonthlyBookingSummaryDto.toString()\n");
            f.format("%20s = %s\n", "Location", location);
            f.format("%20s = %s\n", "StartDate", startDate);
            f.format("%20s = %s\n", "EndDate", endDate);
            f.format("%20s = %s\n", "StartDateMillis", startDateMillis);
            f.format("%20s = %s\n", "EndDateMillis", endDateMillis);
            return f.toString();
        }
    }
}
