package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.client.ClientGateway;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asset Parameter Dao.
 */
public class AssetParameterDaoImpl extends GenericHibernateDao<AssetParameter, Long> implements AssetParameterDao {

	/**
	 * The strings written into SYSTEM_ONLINE parameters by the two update methods.
	 */
	public static final String OFFLINE = "Offline";

	public static final String ONLINE = "Online";

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Asset Parameter Dao Constructor.
	 */
	public AssetParameterDaoImpl() {

		log.trace("AssetParameterDaoImpl constructed");

	}

	/**
	 * Return unique asset parameter according to the asset and the parameter name.
	 * 
	 * @param asset
	 *            asset.
	 * @param parameterName
	 *            parameter name.
	 * @return obtained asset parameter.
	 */
	@Override
	public AssetParameter findByAssetAndParameterName(final Asset asset, final String parameterName) {

		log.debug("findByAssetAndParameterName({}, {})", asset.getId(), parameterName);

		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset=:asset and ap.name=:name");

		q.setEntity("asset", asset);
		q.setString("name", parameterName);

		// One row at most, so two parameters sharing a name on one asset return one of them rather
		// than throwing.
		return (AssetParameter) q.setMaxResults(1).uniqueResult();

	}

	/**
	 * Find all parameters for the specified asset.
	 * 
	 * @param asset - the associated asset (not null).
	 * @return list of ordered asset parameters, or empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AssetParameter> findByAsset(final Asset asset) {

		log.debug("findByAsset({})", asset.getId());

		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset=:asset order by name");

		q.setEntity("asset", asset);

		return (List<AssetParameter>) q.list();

	}

	/**
	 * Find unique asset parameter according to the asset and the key.
	 * 
	 * @param asset - the associated asset (not null).
	 * @param key - the parameter key (not null).
	 * @return unique AssetParameter, or null.
	 */
	@Override
	public AssetParameter findByAssetAndKey(final Asset asset, final String key) {

		log.debug("findByAssetAndKey({}, {})", asset.getId(), key);

		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset=:asset and ap.key=:key");

		q.setEntity("asset", asset);
		q.setString("key", key);

		// Capped at one row. A duplicated key yields one of the matches.
		return (AssetParameter) q.setMaxResults(1).uniqueResult();

	}

	/**
	 * Update all SYSTEM_ONLINE parameters.
	 * 
	 * @param online true means the parameters are to be set to ONLINE, otherwise parameters are set to OFFLINE.
	 * @return number of parameters found, and updated.
	 */
	@Override
	public int updateSystemOnlineParameterForAll(final boolean online) {

		log.debug("updateSystemOnlineParameterForAll({})", online);

		String value = OFFLINE;

		if (online) {

			value = ONLINE;

		}

		// Versioned makes the bulk update bump each row's version, so a stale copy saved later
		// fails its optimistic lock check. Entities already in the session keep the old value.
		Query q = factory.getCurrentSession().createQuery("update versioned AssetParameter ap set ap.value = :value where ap.assetParameterType = :type");
		
		q.setString("value", value);
		q.setParameter("type", AssetParameterType.SYSTEM_ONLINE);

		int count = q.executeUpdate();

		log.debug("Updated {} Asset Parameters.", count);

		return count;

	}

	/**
	 * Update all SYSTEM_ONLINE parameters by ClientGateway.
	 * 
	 * @param clientGateway - the ClientGateway (not null).
	 * @param online - true means the parameters are to be set to ONLINE, otherwise parameters are set to OFFLINE.
	 * @return the number of parameters updated.
	 */
	@Override
	public int updateSystemOnlineParameterForClientGateway(final ClientGateway clientGateway, final boolean online) {

		log.debug("updateSystemOnlineParameterForClientGateway({}, {})", clientGateway.getClientUid(), online);

		String value = OFFLINE;

		if (online) {

			value = ONLINE;

		}

		// HQL bulk updates cannot contain joins, implicit or explicit. The gateway path is
		// therefore moved into an id subquery.
		Query q = factory.getCurrentSession().createQuery("update versioned AssetParameter ap1 set ap1.value = :value where ap1.id in (select ap2.id from AssetParameter ap2 where ap2.asset.clientGateway = :cg and ap2.assetParameterType = :type)");

		q.setString("value", value);
		q.setParameter("type", AssetParameterType.SYSTEM_ONLINE);
		q.setEntity("cg", clientGateway);

		int count  = q.executeUpdate();

		log.debug("Updated {} Asset Parameters.", count);

		return count;

	}

	/**
	 * Find SYSTEM_ONLINE parameter for associated ClientGateway.
	 * 
	 * @param clientGateway - the ClientGateway (not null).
	 * @return found AssetParameter, else null.
	 */
	@Override
	public AssetParameter findSystemOnlineParameterForClientGateway(final ClientGateway clientGateway) {

		log.debug("findSystemOnlineParameterForClientGateway({})", clientGateway.getClientUid());

		// The same subquery form as the update above, so both touch the same set of parameters.
		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap1 where ap1.id in (select ap2.id from AssetParameter ap2 where ap2.asset.clientGateway = :cg and ap2.assetParameterType = :type)");

		q.setParameter("type", AssetParameterType.SYSTEM_ONLINE);
		q.setEntity("cg", clientGateway);
		
		// No row limit here: more than one SYSTEM_ONLINE parameter under the gateway makes
		// uniqueResult throw. None gives null.
		return (AssetParameter) q.uniqueResult();

	}

	/**
	 * Select x number of consecutive Asset Parameters where the Asset Parameter id is the starting id, and assetParameters.max = condition.
	 * @param numberOfAssetParameters - the maximum number of Asset Parameters(condition) to select.
	 * @param id - the starting Asset Parameter id (condition).
	 * @return list containing matching AssetParameter's.
	 */	
	@Override
	public List<AssetParameter> findConsecutiveAssetParameters(final int numberOfAssetParameters, final Long id) {
		
		log.debug("findConsecutiveAssetParameters()"); 
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		// The id bound is inclusive, and the row limit caps the list size.
		crit.add(Restrictions.ge("id", id));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(numberOfAssetParameters);
		
		return crit.list();
		
	}
	
	/**
	 * Retrieve the number of AssetParameters
	 * @return the number of AssetParameters.
	 */
	@Override
	public Integer numberOfAssetParameters() {
		
		log.debug("numberOfAssetParameters()"); 
		
		Query q = factory.getCurrentSession().createQuery("select count(assetParameter.id) from AssetParameter assetParameter");
		
		// A count query always returns exactly one row, so get(0) holds even with no parameters,
		// giving 0.
		return ((Number) q.list().get(0)).intValue(); // Returns -> count.
				
	}
	
	/**
	 * Find power consumption parameter for specified Asset.
	 * 
	 * @param asset the associated Asset (not null).
	 * @return AssetParameter or null.
	 */
	@Override
	public AssetParameter findPowerConsumptionByAsset(final Asset asset) {
		
		log.debug("findPowerConsumptionByAsset({})", asset.getId());

		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset=:asset and ap.assetParameterType=:type");

		q.setEntity("asset", asset);
		q.setParameter("type", AssetParameterType.POWER_CONSUMPTION);
		
		// One row at most. An asset with several power consumption parameters yields one of them.
		return (AssetParameter) q.setMaxResults(1).uniqueResult();
		
	}
	
	/**
	 * Find unique asset parameter according to the asset and the AssetParameterType.
	 * 
	 * @param asset - the associated asset (not null).
	 * @param type - the AssetParameterType (not null).
	 * @return unique AssetParameter, or null.
	 */
	@Override
	public AssetParameter findByAssetAndParameterType(final Asset asset, final AssetParameterType type) {
		
		log.debug("findByAssetAndParameterType({}, {})", asset.getId(), type.name());

		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset=:asset and ap.assetParameterType=:type");

		q.setEntity("asset", asset);
		q.setParameter("type", type);
		
		return (AssetParameter) q.setMaxResults(1).uniqueResult();
		
	}

	/**
	 * Find all parameters whose trackChanges flag matches the given value.
	 * 
	 * @param trackChanges - true or false value for check
	 * @return list containing matching AssetParameter's.
	 */	
	@Override
	public List<AssetParameter> findByTrackChanges(final boolean trackChanges) {
		
		log.debug("findByTrackChanges()"); 
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		// Matches the flag exactly, true or false.
		crit.add(Restrictions.eq("trackChanges", trackChanges));
		
		return crit.list();
		
	}

	/**
	 * Find all parameters associated with the specified AssetParameterBargraph.
	 * 
	 * @param bargraph the AssetParameterBargraph (not null).
	 * @return list of AssetParameters.
	 */
	@Override
	public List<AssetParameter> findByBargraph(final AssetParameterBargraph bargraph) {
		
		log.debug("findAssetParametersByBargraph()"); 
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		crit.add(Restrictions.eq("assetParameterBargraph", bargraph));
		
		return crit.list();
				
	}
	
	/**
	 * Find the AssetParameters of type POWER_CONSUMPTION, ASSET_ONLINE, or ASSET_POWER belonging to Assets of the Model
	 * and AssetType that are not power monitored.
	 * @param model - the model desired  (not null).
	 * @param assetType - the asset type desired (not null).
	 * @return list of AssetParameters, ordered by asset id and parameter type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AssetParameter> findNonMonitoredPowerConsumptionForModel(final Model model, final AssetType assetType) {

		log.debug("findNonMonitoredPowerConsumption()");

		// These three types are bound as a list for the IN clause. Adding a type here widens the
		// result.
		ArrayList<AssetParameterType> types = new ArrayList<AssetParameterType>();
		types.add(AssetParameterType.POWER_CONSUMPTION);
		types.add(AssetParameterType.ASSET_ONLINE);
		types.add(AssetParameterType.ASSET_POWER);
		
		// The ordering puts each asset's parameters next to each other, sorted by type within the
		// asset.
		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset.powerMonitored=:monitored and ap.asset.model=:model and ap.asset.assetType=:assetType and  ap.assetParameterType in (:types) order by ap.asset.id, ap.assetParameterType");
		
		q.setParameterList("types", types);
		// Only assets whose powerMonitored is false match. A null value does not equal false.
		q.setBoolean("monitored", false);
		q.setEntity("model", model);
		q.setEntity("assetType", assetType);

		return (List<AssetParameter>) q.list();

	}
	
	
	/**
	 * Find the AssetParameters of type POWER_CONSUMPTION, ASSET_ONLINE, or ASSET_POWER belonging to Assets of the
	 * AssetType that are not power monitored.
	 * @param assetType - the asset type desired (not null).
	 * @return list of AssetParameters, ordered by asset id and parameter type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AssetParameter> findNonMonitoredPowerConsumptionForAssetType(final AssetType assetType) {

		log.debug("findNonMonitoredPowerConsumption()");

		ArrayList<AssetParameterType> types = new ArrayList<AssetParameterType>();
		types.add(AssetParameterType.POWER_CONSUMPTION);
		types.add(AssetParameterType.ASSET_ONLINE);
		types.add(AssetParameterType.ASSET_POWER);
		
		// The same query as the model variant, with the model filter removed.
		Query q = factory.getCurrentSession().createQuery("from AssetParameter ap where ap.asset.powerMonitored=:monitored and ap.asset.assetType=:assetType and  ap.assetParameterType in (:types) order by ap.asset.id, ap.assetParameterType");
		
		q.setParameterList("types", types);
		q.setBoolean("monitored", false);
		q.setEntity("assetType", assetType);

		return (List<AssetParameter>) q.list();

	}

}
