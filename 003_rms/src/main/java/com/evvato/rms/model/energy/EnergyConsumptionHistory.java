/*
 * Entity for one interval's usage; its link to the summary is set only through the setter, with
 * nothing here updating the summary's side.
 */
package com.evvato.rms.model.energy;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * The energy used during one interval (day, month or year, as the summary says) starting at the
 * given date.
 */
public class EnergyConsumptionHistory extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 7207216419307851453L;

    /**
     * Back-reference to the owning summary; it gives the interval length that the date starts.
     */
    private EnergyConsumptionHistorySummary energyConsumptionHistorySummary;

    private Date date;

    /**
     * Primitive, so 0 until set.
     */
    private double usage;

    public EnergyConsumptionHistory() {
    }

    public EnergyConsumptionHistorySummary getEnergyConsumptionHistorySummary() {
        return energyConsumptionHistorySummary;
    }

    public void setEnergyConsumptionHistorySummary(EnergyConsumptionHistorySummary summary) {
        this.energyConsumptionHistorySummary = summary;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getUsage() {
        return usage;
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }
}
