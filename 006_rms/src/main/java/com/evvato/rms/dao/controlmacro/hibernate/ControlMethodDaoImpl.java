/*
 * Hibernate queries for control methods on the current session, filtering by asset, parent group,
 * key or fingerprint. Single-row lookups either cap the result at one row or use uniqueResult,
 * which throws when more than one row matches. The common-methods query builds HQL text from asset
 * ids and counts fingerprint matches across the assets. deleteByAsset removes rows with a bulk HQL
 * delete.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMethodDaoImpl extends
		GenericHibernateDao<ControlMethod, Long> implements ControlMethodDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMethodDaoImpl() {
		log.trace("ControlMethodDaoImpl constructed");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethod> findByAsset(Asset asset) {
		// asset must be non-null; its name is logged before the query runs.
		log.debug("findByAsset({})", asset.getName());
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("asset", asset));
		return crit.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethod> findByParent(
			ControlMethodGroup controlMethodGroup) {
		// Matches on the controlMethodGroup property; a null group throws at this log line before
		// any query runs.
		log.debug("findByParent({})", controlMethodGroup.getName());
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("controlMethodGroup", controlMethodGroup));
		return crit.list();
	}

	@Override
	public ControlMethod findByAssetAndKey(Asset asset, String keyname) {
		log.debug("findByAssetAndKey({}-{})", asset.getName(), keyname);
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"from ControlMethod cm where cm.key = :key and asset = :asset");
		q.setString("key", keyname);
		q.setEntity("asset", asset);
		// uniqueResult returns null when nothing matches and throws if the asset has two methods
		// with the same key.
		return (ControlMethod) q.uniqueResult();
	}

	@Override
	public ControlMethod findByAssetAndFingerprint(Asset asset,
			String fingerprint) {
		log.debug("findByAssetAndFingerprint({}-{})", asset.getName(),
				fingerprint);
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"from ControlMethod cm where cm.fingerprint = :fingerprint and asset = :asset");
		q.setString("fingerprint", fingerprint);
		q.setEntity("asset", asset);
		// The single fetched row is returned, or null when no method of the asset has the
		// fingerprint; with no order clause, which of several matches is fetched is unspecified.
		q.setMaxResults(1);
		@SuppressWarnings("unchecked")
		List<ControlMethod> methods = q.list();
		if (methods != null && methods.size() > 0) {
			if (methods.size() > 1) {
				log.error("asset: {} in location: {} has {} methods named: {}",
						asset.getName(), (asset.getLocation() != null) ? asset
								.getLocation().getName() : "orphaned",
						methods.size(), methods.get(0).getName());
			}
			return (methods.get(0));
		} else
			return null;
	}

	/**
	 * Returns the methods of the first asset whose fingerprint is present on
	 * every one of the given assets.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethod> findCommonMethodsByAssets(List<Asset> assets) {
		// Builds a comma-separated id list by prefixing each id with a comma and then cutting off
		// the leading one, so ids 7, 9 and 12 give ",7,9,12" and then "7,9,12". An empty list
		// makes substring(1) throw, so assets must hold at least one element.
		String assetList = "";
		for (Asset asset : assets) {
			assetList += "," + asset.getId();
		}
		assetList = assetList.substring(1);
		log.debug("findCommonMethodsByAssets asset count={}", assets.size());
		// The subquery keeps fingerprints that occur, among the listed assets' methods, as many
		// times as there are assets. The outer query returns the first asset's methods that carry
		// one of them, sorted by name. With assets 7, 9 and 12, a fingerprint found only on 7 and
		// 9 counts 2, not 3, and is dropped. Because rows are counted, a fingerprint repeated on
		// one asset adds to the count, and an asset listed twice raises the target without raising
		// the count.
		String query = String
				.format("select cm from ControlMethod cm where cm.asset.id = %d "
						+ " and cm.fingerprint in "
						+ " (select fingerprint from ControlMethod cmf "
						+ "    where cmf.asset.id in (%s) "
						+ "    group by cmf.fingerprint "
						+ "    having count(cmf.fingerprint) = %d) order by cm.name ",

				assets.get(0).getId(), assetList, assets.size());

		Query q = factory.getCurrentSession().createQuery(query);
		List<ControlMethod> methods = q.list();
		log.debug("findCommonMethodsByAssets method count={}", methods.size());
		return methods;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethod> findByFingerprint(String fingerprint) {
		// Matches across all assets, with no ordering.
		log.debug("findByFingerprint({})", fingerprint);
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"from ControlMethod cm where cm.fingerprint = :fingerprint");
		q.setString("fingerprint", fingerprint);
		return q.list();
	}

	@Override
	public ControlMethod findTopByFingerprint(String fingerprint) {
		log.debug("findTopByFingerprint({})", fingerprint);
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("fingerprint", fingerprint));
		crit.setMaxResults(1);
		// The result is capped at one row, so uniqueResult gives an arbitrary matching method, or
		// null, and does not throw when a fingerprint repeats.
		return (ControlMethod) crit.uniqueResult();
	}

	@Override
	public int deleteByAsset(Asset asset) {
		log.debug("deleteByAsset: {}", asset.getName());
		Query q = factory
				.getCurrentSession()
				.createQuery("delete ControlMethod cm where cm.asset = :asset");
		q.setEntity("asset", asset);
		// As an HQL bulk delete, this runs directly against the database and returns the number of
		// rows removed; ControlMethod objects already loaded in the session are not updated, and
		// no entity-level cascades run.
		return q.executeUpdate();
	}

}
