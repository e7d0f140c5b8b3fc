/*
 * Stores and queries AssetParameterHistorySummary rows: it purges old ones, fetches them by date
 * range, by asset parameter or by both, finds the one with the latest date for a parameter, and
 * saves a batch. The single-date variants turn a date into its whole-day range through
 * DateTimeUtils and delegate to the range methods. List results are copied into a new ArrayList,
 * so callers get a modifiable list separate from the one Hibernate returned.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterHistorySummaryDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterHistorySummary;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterHistorySummaryDaoImpl extends GenericHibernateDao<AssetParameterHistorySummary, Long> implements AssetParameterHistorySummaryDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public AssetParameterHistorySummaryDaoImpl() {
		log.debug("AssetParameterHistorySummaryDaoImpl constructed");
	}

	@Override
	public int deleteBefore(Date date) {
		log.debug("deleteBefore(", date);
		// This bulk delete bypasses the session cache. Summaries dated exactly at date are kept
		// because the comparison is strict.
		Query q = factory.getCurrentSession().createQuery("delete AssetParameterHistorySummary a where a.date < :date");
		q.setTimestamp("date", date);
		return q.executeUpdate();
	}

	@Override
	public List<AssetParameterHistorySummary> findByDate(Date start, Date end) {
		log.debug("findByDate({}, {})", start, end);
		List<AssetParameterHistorySummary> summaries = new ArrayList<AssetParameterHistorySummary>();
		// There is no order by clause, so rows arrive in database order, unlike the per-parameter
		// finders, which sort by date ascending.
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistorySummary a where a.date between :start and :end");
		q.setTimestamp("start", start);
		q.setTimestamp("end", end);
		summaries.addAll(q.list());
		return summaries;
	}

	@Override
	public List<AssetParameterHistorySummary> findByDate(Date date) {
		log.debug("findByDate({})", date);
		// Passing a date at any hour returns every summary from that day's start to its end, as
		// DateTimeUtils defines them.
		Date start = DateTimeUtils.getStartOfDay(date);
		Date end = DateTimeUtils.getEndOfDay(date);
		return findByDate(start, end);
	}

	@Override
	public List<AssetParameterHistorySummary> findByAssetParameter(AssetParameter assetParameter) {
		log.debug("findByAssetParameter({})", assetParameter.getName());
		List<AssetParameterHistorySummary> summaries = new ArrayList<AssetParameterHistorySummary>();
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistorySummary a where a.assetParameter=:assetParameter order by a.date asc");
		q.setEntity("assetParameter", assetParameter);
		summaries.addAll(q.list());
		return summaries;
	}

	@Override
	public List<AssetParameterHistorySummary> findByAssetParameterAndDate(AssetParameter assetParameter, Date start, Date end) {
		log.debug("findByAssetParameterAndDate({}, {}, {})", new Object[] { assetParameter, start, end });
		List<AssetParameterHistorySummary> summaries = new ArrayList<AssetParameterHistorySummary>();
		// The between test includes both bounds, and the results are sorted oldest date first.
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistorySummary a where a.assetParameter=:assetParameter and a.date between :start and :end order by a.date asc");
		q.setEntity("assetParameter", assetParameter);
		q.setTimestamp("start", start);
		q.setTimestamp("end", end);
		summaries.addAll(q.list());
		return summaries;
	}

	@Override
	public List<AssetParameterHistorySummary> findByAssetParameterAndDate(AssetParameter assetParameter, Date date) {
		log.debug("findByAssetParameterAndDate({}, {})", assetParameter, date);
		// The day is widened to its start and end first, so the range overload sees the full day
		// for this parameter.
		Date start = DateTimeUtils.getStartOfDay(date);
		Date end = DateTimeUtils.getEndOfDay(date);
		return findByAssetParameterAndDate(assetParameter, start, end);
	}

	@Override
	public AssetParameterHistorySummary findLastCreatedSummary(AssetParameter assetParameter) {
		log.debug("findLastCreatedSummary()");
		// Descending date order with a single row gives the summary with the latest date, which is
		// decided by its date value and not by insertion order. Null is returned when the
		// parameter has no summaries.
		Query q = factory.getCurrentSession().createQuery("from AssetParameterHistorySummary where assetParameter=:assetParameter order by date desc");
		q.setEntity("assetParameter", assetParameter);
		q.setMaxResults(1);
		return (AssetParameterHistorySummary) q.uniqueResult();
	}

	@Override
	public void saveSummaries(List<AssetParameterHistorySummary> summaries) {
		Session session = factory.getCurrentSession();
		// saveOrUpdate inserts summaries that have no identifier and updates those that do. An
		// empty list just reaches the flush.
		for (AssetParameterHistorySummary summary : summaries) {
			session.saveOrUpdate(summary);
		}
		// The flush sends the inserts and updates to the database within the current transaction,
		// before the method returns.
		session.flush();
	}

}
