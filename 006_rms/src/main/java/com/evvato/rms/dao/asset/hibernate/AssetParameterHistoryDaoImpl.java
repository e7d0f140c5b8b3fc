/*
 * Reads, filters, purges and flags AssetParameterHistory rows through HQL on the current Hibernate
 * session taken from the inherited factory. The per-parameter finders return rows in ascending
 * creation order. The single-date findBy widens a date to a whole day and then delegates to the
 * range version. findOldestHistory and setHistoriesSummarized both work on the summarized flag: a
 * caller can fetch rows by that flag and later mark a batch of them with one bulk update.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterHistory;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterHistoryDaoImpl extends GenericHibernateDao<AssetParameterHistory, Long> implements AssetParameterHistoryDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public AssetParameterHistoryDaoImpl() {
		log.trace("AssetParameterHistoryDaoImpl constructed");
	}

	@Override
	public int deleteBefore(Date date) {
		log.debug("deleteBefore(", date);
		// A bulk HQL delete runs in the database without loading entities, so copies already held
		// in the session are not changed. The test is strict, so rows created exactly at date are
		// kept. The result is the number of rows removed.
		Query q = factory.getCurrentSession().createQuery("delete AssetParameterHistory a where a.created < :date");
		q.setTimestamp("date", date);
		return q.executeUpdate();
	}

	@Override
	public List<AssetParameterHistory> findByAssetParameter(AssetParameter assetParameter) {
		log.debug("findByAssetParameter({})", assetParameter.getName());
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistory a where a.assetParameter=:assetParameter order by a.created asc");
		q.setEntity("assetParameter", assetParameter);
		return q.list();
	}

	@Override
	public List<AssetParameterHistory> findBy(AssetParameter assetParameter, boolean summarized, Date start, Date end) {
		log.debug("findBy({}, {}, {}, {})", new Object[] { assetParameter, summarized, start, end });
		// The between test is inclusive at both ends, so rows created exactly at start or exactly
		// at end are returned.
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistory a where a.assetParameter=:assetParameter and a.summarized=:summarized and a.created between :start and :end order by a.created asc");
		q.setEntity("assetParameter", assetParameter);
		q.setBoolean("summarized", summarized);
		q.setTimestamp("start", start);
		q.setTimestamp("end", end);
		return q.list();
	}

	@Override
	public List<AssetParameterHistory> findBy(AssetParameter assetParameter, boolean summarized, Date date) {
		log.debug("findBy({}, {}, {})", new Object[] { assetParameter, summarized, date });
		// A date at any hour becomes the range from that day's start to its end, as computed by
		// DateTimeUtils, so the range query returns that day's rows.
		Date start = DateTimeUtils.getStartOfDay(date);
		Date end = DateTimeUtils.getEndOfDay(date);
		return findBy(assetParameter, summarized, start, end);
	}

	@Override
	public AssetParameterHistory findOldestHistory(AssetParameter assetParameter, boolean summarized) {
		log.debug("findOldestHistory({})", summarized);
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistory where summarized=:summarized and assetParameter=:assetParameter order by created asc");
		// Limiting to one row stops uniqueResult from failing when several rows match. With
		// ascending order that row is the earliest created, and null comes back when nothing
		// matches.
		q.setMaxResults(1);
		q.setBoolean("summarized", summarized);
		q.setEntity("assetParameter", assetParameter);
		return (AssetParameterHistory) q.uniqueResult();
	}

	@Override
	public int setHistoriesSummarized(List<AssetParameterHistory> assetParameterHistories) {
		Session session = factory.getCurrentSession();
		// An update marked versioned also increments each row's version column, so optimistic
		// locking sees these rows as changed. The histories are bound as an IN parameter list.
		Query q = session.createQuery("update versioned AssetParameterHistory aph set summarized=1 where aph in (:histories)");
		q.setParameterList("histories", assetParameterHistories);
		int count = q.executeUpdate();
		// Flushing after the bulk update writes any other pending session changes before the count
		// is logged and returned.
		session.flush();
		log.warn("------------ Updated {} AssetParameterHistories.", count);
		return count;
	}
}
