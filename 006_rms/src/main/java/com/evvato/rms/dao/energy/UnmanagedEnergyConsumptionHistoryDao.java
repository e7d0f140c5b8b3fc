/*
 * Declares queries of unmanaged energy consumption history for a user over a start-to-end date
 * range, at daily, monthly or yearly granularity. Each granularity comes in three scopes: one
 * location, a set of location ids, or one location group. All nine methods take the same username,
 * startDate and endDate leading parameters.
 */
package com.evvato.rms.dao.energy;

import com.evvato.rms.model.energy.UnmanagedEnergyConsumptionHistory;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface UnmanagedEnergyConsumptionHistoryDao {

	List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationId(String username, Date startDate, Date endDate,
			Long locationId);
	/**
	 * Takes a Set, so the same location id cannot be passed twice in one call.
	 */
	List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds);
	List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationGroupId(String username, Date startDate, Date endDate,
			Long groupId);
	
	List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationId(String username, Date startDate, Date endDate,
			Long locationId);
	List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds);
	List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate,
			Long groupId);

	List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationId(String username, Date startDate, Date endDate,
			Long locationId);
	List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds);
	List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate,
			Long groupId);
}
