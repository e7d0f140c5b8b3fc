/*
 * Adds HQL operations for history summaries to the generic Hibernate DAO, using the session
 * factory it inherits. findByFingerprint returns the first summary whose fingerprint matches, or
 * null when none does. deleteBefore removes every summary ending strictly before the cutoff and
 * returns the number of rows deleted.
 */
package com.evvato.rms.dao.energy.hibernate;

import com.evvato.rms.dao.energy.EnergyConsumptionHistorySummaryDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.energy.EnergyConsumptionHistorySummary;

import java.util.Date;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnergyConsumptionHistorySummaryDaoImpl extends GenericHibernateDao<EnergyConsumptionHistorySummary, Long> implements EnergyConsumptionHistorySummaryDao {

	private Logger log = LoggerFactory.getLogger(getClass());
	
	public EnergyConsumptionHistorySummaryDaoImpl() {
		log.debug("EnergyConsumptionHistorySummaryDaoImpl constructed");
	}
	
	@Override
	public EnergyConsumptionHistorySummary findByFingerprint(String fingerprint) {
		log.debug("findByLocations({})", fingerprint);
		Query q = factory.getCurrentSession().createQuery("from EnergyConsumptionHistorySummary e where e.fingerprint=:fingerprint");
		q.setString("fingerprint", fingerprint);
		// setMaxResults(1) keeps uniqueResult from throwing when several summaries share a
		// fingerprint, but with no ordering, which of them comes back is unspecified.
		return (EnergyConsumptionHistorySummary)q.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public int deleteBefore(Date date) {
		
		log.debug("deleteBefore: {}", date);
		
		Query q = factory.getCurrentSession().createQuery("delete EnergyConsumptionHistorySummary e where e.endDate < :date");
		// The cutoff is bound with its time of day. The bulk delete bypasses the session cache.
		q.setTimestamp("date", date);
		
		return q.executeUpdate();
	}

}
