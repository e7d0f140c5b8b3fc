/*
 * Declares per-user energy consumption lookups scoped to either one location or one location
 * group.
 */
package com.evvato.rms.dao.energy;

import com.evvato.rms.model.energy.EnergyConsumption;

import java.util.List;

public interface EnergyConsumptionDao {

	List<EnergyConsumption> getByLocationId(String username, Long locationId);
	List<EnergyConsumption> getByLocationGroupId(String username, Long groupId);
	
}
