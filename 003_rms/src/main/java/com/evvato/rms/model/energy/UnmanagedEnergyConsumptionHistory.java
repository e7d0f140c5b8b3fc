package com.evvato.rms.model.energy;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * One row of the energy usage rollup (not persisted): the year, and for monthly and daily
 * rollups the month and day, with the usage summed over them.
 */
public class UnmanagedEnergyConsumptionHistory implements Serializable {
    private static final long serialVersionUID = -1069377357931436735L;

    private Integer year;

    private Integer month;

    private Integer day;

    private Double usage;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Double getUsage() {
        return usage;
    }

    public void setUsage(Double usage) {
        this.usage = usage;
    }

    /**
     * @return the first moment of the row's year, month (1 to 12; January when unset) and day
     *         (the 1st when unset), in the default time zone
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month == null ? 0 : month - 1, day == null ? 1 : day);
        return cal.getTime();
    }
}
