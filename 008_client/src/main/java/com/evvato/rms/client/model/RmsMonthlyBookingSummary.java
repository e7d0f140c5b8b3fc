/*
 * Holds one location's booking counts for a period between a start date and an end date. Each date
 * is kept twice, as a Date and as epoch milliseconds, and each setter updates both halves of its
 * pair. The date getters build a Date from the millisecond field, so the Date fields are read only
 * by toString.
 */
package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RmsMonthlyBookingSummary extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "monthlySummary";

    private Date endDate;
    private Date startDate;

    private long endDateMillis;
    private long location;
    private long startDateMillis;

    private RmsDailyCounts dailyCounts;

    public RmsMonthlyBookingSummary() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public Date getEndDate() {
        // Returns a new Date on every call, so a caller that changes it does not change this
        // object. If the end was never set, endDateMillis is 0 and the epoch instant comes back.
        return new Date(endDateMillis);
    }

    public void setEndDate(Date endDate) {
        // endDate must be non-null because getTime is called on it.
        this.endDateMillis = endDate.getTime();
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return new Date(startDateMillis);
    }

    public void setStartDate(Date startDate) {
        this.startDateMillis = startDate.getTime();
        this.startDate = startDate;
    }

    public long getEndDateMillis() {
        return this.endDateMillis;
    }

    public void setEndDateMillis(long endDateMillis) {
        this.endDate = new Date(endDateMillis);
        this.endDateMillis = endDateMillis;
    }

    public long getLocation() {
        return this.location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public long getStartDateMillis() {
        return this.startDateMillis;
    }

    public void setStartDateMillis(long startDateMillis) {
        this.startDate = new Date(startDateMillis);
        this.startDateMillis = startDateMillis;
    }

    public RmsDailyCounts getDailyCounts() {
        return this.dailyCounts;
    }

    public List getDailyCountsAsList() {
        if (this.dailyCounts != null) {
            return this.dailyCounts.getDailyCountsAsList();
        } else {
            // Returns a fresh empty list when no counts are set, so callers can iterate without a
            // null check.
            return new ArrayList();
        }
    }

    public void setDailyCounts(RmsDailyCounts dailyCounts) {
        this.dailyCounts = dailyCounts;
    }

    @Override
    public String toString() {
        return "RmsMonthlyBookingSummary [endDate=" + endDate + ", startDate=" + startDate + ", endDateMillis="
                + endDateMillis + ", location=" + location + ", startDateMillis=" + startDateMillis + ", dailyCounts="
                + dailyCounts + "]";
    }
}
