package com.evvato.rms.model.energy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The energy usage by asset type of a location or location group (not persisted).
 */
public class EnergyConsumptionSummary implements Serializable {
    private static final long serialVersionUID = -3757458914932452712L;

    private List<EnergyConsumption> energyConsumptions = new ArrayList<>();

    public List<EnergyConsumption> getEnergyConsumptions() {
        return energyConsumptions;
    }

    public void setEnergyConsumptions(List<EnergyConsumption> energyConsumptions) {
        this.energyConsumptions = energyConsumptions;
    }

    /**
     * @return the usage summed over all asset types
     */
    public double getTotalWattageUsage() {
        double total = 0;
        for (EnergyConsumption consumption : energyConsumptions) {
            if (consumption.getWattageUsage() != null) {
                total += consumption.getWattageUsage();
            }
        }
        return total;
    }
}
