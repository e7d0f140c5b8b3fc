/*
 * Runs HQL against InternalLogQoS through the inherited factory's current session. An entry whose
 * restored value is null counts as open. getLastQoS finds the open entry for one threshold, and
 * deleteBefore removes only entries restored before a cutoff. Listing by asset orders entries by
 * tripped, and counting by status type runs one aggregate query.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.InternalLogQoSDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.logging.InternalLogQoS;
import com.evvato.rms.model.misc.StatusType;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalLogQoSDaoImpl extends GenericHibernateDao<InternalLogQoS, Long> implements InternalLogQoSDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public InternalLogQoSDaoImpl() {
		log.trace("InternalLogQoSDaoImpl constructed");		
	}
	
	@Override
	public InternalLogQoS getLastQoS(AssetParameterThreshold assetParameterThreshold) {
		log.debug("getLastQoS({})", assetParameterThreshold.getId());
		Query q = factory.getCurrentSession().createQuery("from InternalLogQoS il where " +
				"il.assetParameterThreshold=:assetParameterThreshold and il.restored is null");
		q.setEntity("assetParameterThreshold", assetParameterThreshold);
		// setMaxResults(1) stops uniqueResult from throwing when several open entries match.
		// Without an order by, the database decides which one comes back, and null means none is
		// open.
		return (InternalLogQoS) q.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public List<InternalLogQoS> getQoSByAsset(Asset asset) {
		log.debug("getQoSByAsset({})", asset.getName());
		// A null asset throws at getName before the query is built.
		Query q = factory.getCurrentSession().createQuery("from InternalLogQoS il where il.asset=:asset order by il.tripped");
		q.setEntity("asset", asset);
		return q.list();
	}

	@Override
	public int deleteBefore(Date date) {
		log.debug("deleteBefore({})", date);
		// Entries whose restored is null never satisfy the comparison, so open entries survive.
		Query q = factory.getCurrentSession().createQuery("delete InternalLogQoS il where il.restored < :date");
		// Entries restored exactly at date are kept because the comparison is strict.
		q.setTimestamp("date", date);
		return q.executeUpdate();
	}

	@Override
	public int countByStatusType(StatusType statusType) {
		log.debug("countByStatusType({})", statusType.getId());
		Query q = factory.getCurrentSession().createQuery("select count(il) from InternalLogQoS il where il.statusType = :st");
		q.setEntity("st", statusType);
		Number count = (Number) q.uniqueResult();
		// A null aggregate falls back to zero.
		return count != null ? count.intValue() : 0;
	}

}
