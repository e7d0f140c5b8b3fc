/*
 * Extends the generic DAO for history summaries with a lookup by fingerprint and a bulk purge by
 * end date.
 */
package com.evvato.rms.dao.energy;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;

import java.util.Date;

public interface EnergyConsumptionHistorySummaryDao extends GenericDao<EnergyConsumptionHistorySummary, Long> {

	public EnergyConsumptionHistorySummary findByFingerprint(String fingerprint);
	public int deleteBefore(Date date);
	
}
