/*
 * Looks up AssetType rows in four ways: all types sorted by name, one type by key, the types used
 * by at least one Asset, and the types used by assets in a set of locations. The location variant
 * accepts a comma-separated id string, parses it into Long ids, and binds them as a parameter
 * list. Every query runs on the current session of the inherited factory.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetType;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetTypeDaoImpl extends GenericHibernateDao<AssetType, Long>
		implements AssetTypeDao {

	private Logger log = LoggerFactory.getLogger(getClass());
	public static final String UNKNOWN = "Unknown";

	public AssetTypeDaoImpl() {
		log.trace("AssetTypeDaoImpl constructed");
	}

	@Override
	public List<AssetType> findAll() {
		log.debug("findAll()");
		// Delegates to the inherited findByCriteria with an ascending order on name.
		return findByCriteria(Order.asc("name"));
	}

	@Override
	public AssetType findByKey(String key) {
		log.debug("findByModuleName(\"{}\")", key);
		Query q = factory.getCurrentSession().createQuery(
				"from AssetType a where a.key=:key");
		// The key is trimmed before binding, so a null key throws here. Capping the result at one
		// row means duplicate keys return one match instead of making uniqueResult fail.
		q.setString("key", key.trim());
		return (AssetType) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<AssetType> findAllInUse() {
		log.debug("findAllInUse()");
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"select distinct at from AssetType as at, Asset as a where a.assetType.id = at.id order by at.name asc");
		return q.list();
	}

	@Override
	public List<AssetType> findAssetTypesForLocations(String locationList) {
		log.debug("findAssetTypesForLocations()");

		// the comma separated ids are bound as a parameter list instead of being pasted into the query
		List<Long> locationIds = new ArrayList<Long>();
		if (locationList != null) {
			for (String token : locationList.split(",")) {
				String trimmed = token.trim();
				if (!trimmed.isEmpty()) {
					// Long.valueOf throws NumberFormatException on a non-numeric token. Blank
					// tokens are skipped, so " 3, ,7" yields the ids 3 and 7.
					locationIds.add(Long.valueOf(trimmed));
				}
			}
		}
		// A null or blank list returns an empty result without running a query with an empty IN
		// list.
		if (locationIds.isEmpty()) {
			return new ArrayList<AssetType>();
		}

		// The inner select keeps only location ids that exist in Location and are in the bound
		// list. Matching assets then supply their types, deduplicated and sorted by name.
		String query = "select distinct at from AssetType at, Asset a  "
				+ "where a.assetType.id = at.id  "
				+ "and a.location.id in  "
				+ "(select loc.id from Location loc   "
				+ " where loc.id in (:locationIds)) "
				+ " order by at.name ";
		
		Query q = factory.getCurrentSession().createQuery(query);
		q.setParameterList("locationIds", locationIds);
		return q.list();
	}

}
