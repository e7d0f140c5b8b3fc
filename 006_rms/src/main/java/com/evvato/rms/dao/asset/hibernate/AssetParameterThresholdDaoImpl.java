/*
 * Queries AssetParameterThreshold rows by asset parameter, fetches batches in id order, and counts
 * rows either in total or per status type. The total count and the id-ordered batch method fit
 * together for walking the table in chunks: start from an id, take n rows, then continue past the
 * last id returned.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.misc.StatusType;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterThresholdDaoImpl extends GenericHibernateDao<AssetParameterThreshold, Long>
		implements AssetParameterThresholdDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public AssetParameterThresholdDaoImpl() {
		log.trace("AssetParameterThresholdDaoImpl constructed");
	}

	@Override
	public List<AssetParameterThreshold> findByAssetParameter(
			AssetParameter assetParameter) {
		log.debug("findByAssetParameter({})", assetParameter.getId());
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"from AssetParameterThreshold apt where apt.assetParameter=:assetParameter order by apt.name");
		// The parameter is bound as an entity, so matching uses its identifier, and the thresholds
		// come back sorted by name.
		q.setEntity("assetParameter", assetParameter);
		return q.list();
	}

	/**
	 * Returns up to numberOfAssetParameterThresholds rows with id >= id, ordered by id, so the
	 * lowest qualifying ids come back.
	 */
	@Override
	public List<AssetParameterThreshold> findConsecutiveAssetParameterThresholds(
			int numberOfAssetParameterThresholds, Long id) {
		log.debug("findConsecutiveAssetParameterThresholds()");

		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		// The ge test is inclusive. With ids 1 to 10, a batch size of 3 and id 4, the result is 4,
		// 5 and 6. Passing 6 next would return row 6 again, so the next call needs 7.
		crit.add(Restrictions.ge("id", id));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(numberOfAssetParameterThresholds);
		return crit.list();
	}

	@Override
	public Integer numberOfAssetParameterThresholds() {
		log.debug("numberOfAssetParameterThresholds()");
		Query q = factory.getCurrentSession().createQuery(
				"select count(assetParameterThreshold.id)"
						+ " from AssetParameterThreshold assetParameterThreshold");
		// A count query always yields exactly one row, so get(0) is present even for an empty
		// table, where it gives 0.
		return ((Number) q.list().get(0)).intValue();
	}

	@Override
	public int countByStatusType(StatusType statusType) {
		log.debug("countByStatusType({})", statusType.getId());
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"select count(apt) from AssetParameterThreshold apt where apt.statusType = :st");
		q.setEntity("st", statusType);
		Number count = (Number) q.uniqueResult();
		// Falls back to 0 if uniqueResult returns null, so callers always get a number.
		return count != null ? count.intValue() : 0;
	}
}
