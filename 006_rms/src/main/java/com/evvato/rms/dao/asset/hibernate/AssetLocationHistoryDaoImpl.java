package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asset Location History Dao.
 */
public class AssetLocationHistoryDaoImpl extends GenericHibernateDao<AssetLocationHistory, Long> implements AssetLocationHistoryDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Asset Location History Dao Constructor.
	 */
	public AssetLocationHistoryDaoImpl() {

		log.debug("AssetLocationHistoryDaoImpl constructed");

	}

	/**
	 * Retrieve last Asset Location History.
	 * 
	 * @param asset - the asset (not null).
	 * 
	 * @return Asset Location History, or, null.
	 */
	@Override
	public AssetLocationHistory getLastLocation(final Asset asset) {
		
		log.debug("getLastLocation()");
		
		// An open entry is one with no timeOut. If several are open, one of them is returned
		// without an exception. Null means none are open.
		Query q = factory.getCurrentSession().createQuery("from AssetLocationHistory where asset=:asset and timeOut is null");
		
		q.setEntity("asset", asset);
		
		return (AssetLocationHistory) q.setMaxResults(1).uniqueResult();
		
	}

	/**
	 * Retrieve Asset Location History for an Asset.
	 * 
	 * @param asset - the asset (not null).
	 * 
	 * @return List of Asset Location Histories. Never returns null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AssetLocationHistory> getHistoryByAsset(final Asset asset) {
		
		log.debug("getHistoryByAsset()");
		
		Query q = factory.getCurrentSession().createQuery("from AssetLocationHistory where asset=:asset order by timeIn");
		
		q.setEntity("asset", asset);
		
		return (List<AssetLocationHistory>) q.list();
		
	}
	
	/**
	 * Deletes all AssetLocationHistory that ended before the specified date.
	 * 
	 * @param date the date to delete before (exclusive).
	 * @return the number of entities affected.
	 */
	@Override
	public int deleteBefore(final Date date) {
		
		log.debug("deleteBefore: {}", date);
		
		// The comparison is strict and open entries are never removed.
		Query q = factory.getCurrentSession().createQuery("delete AssetLocationHistory a where a.timeOut < :date and a.timeOut is not null ");
		
		q.setTimestamp("date", date);
		
		return q.executeUpdate();
		
	}
	
	/**
	 * Deletes all AssetLocationHistory where timeOut was not null...that is, entities that are historic.
	 * 
	 * @return the number of entities affected.
	 */
	@Override
	public int deleteAll() {
		
		log.debug("deleteAll");
		
		// Bulk delete runs in the database and skips the session, so entries already loaded stay
		// in memory. Open entries are kept.
		Query q = factory.getCurrentSession().createQuery("delete AssetLocationHistory a where a.timeOut is not null ");
		
		return q.executeUpdate();
		
	}
	
}
