package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asset Dao.
 */
public class AssetDaoImpl extends GenericHibernateDao<Asset, Long> implements AssetDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Asset Dao Constructor.
	 */
	public AssetDaoImpl() {

		log.trace("AssetDaoImpl constructed");

	}

	/**
	 * Find all assets ordered by name.
	 * 
	 * @return list of found assets.
	 */
	@Override
	public List<Asset> findAll() {

		log.debug("findAll()");

		// An order with no restriction returns every asset, sorted ascending by name.
		return findByCriteria(Order.asc("name"));

	}

	/**
	 * Find old style amx asset according to ClientGateway, DPS, AssetType, and NetlinxDeviceType.
	 * 
	 * @param cg - the ClientGateway (not null).
	 * @param dps - the DPS (not null).
	 * @param assetType - the AssetType (not null).
	 * @param ndt - the NetlinxDeviceType (not null).
	 * 
	 * @return asset or null
	 */
	@Override
	public Asset findOldStyleAmxAsset(final ClientGateway cg, final String dps, final AssetType assetType, final NetlinxDeviceType ndt) {

		log.debug("findOldStyleAmxAsset({}, {}, {}, {})", new Object[] { cg, dps, assetType.getName(), ndt.getName() });

		// The path through a.netlinxDevice is an inner join, so assets without a netlinx device
		// never match. The type clause also accepts an asset whose asset type id is 0 in place of
		// the given type.
		Query q = factory.getCurrentSession().createQuery("from Asset a where clientGateway=:cg and (a.assetType=:at or a.assetType.id=0) and a.netlinxDevice.netlinxDeviceType=:ndt and a.netlinxDevice.dps=:dps");

		q.setEntity("cg", cg);
		q.setEntity("at", assetType);
		q.setEntity("ndt", ndt);
		q.setString("dps", dps);

		// Limiting to one row keeps uniqueResult from throwing when several assets match. With no
		// ordering, which match comes back is not fixed. Returns null when nothing matches.
		return (Asset) q.setMaxResults(1).uniqueResult();

	}

	/**
	 * Find asset by ClientGateway and ClientKey
	 * 
	 * @param cg - the ClientGateway (not null).
	 * @param clientKey - the ClientKey.
	 * 
	 * @return Asset or null.
	 */
	@Override
	public Asset findByClientGatewayAndClientKey(final ClientGateway cg, final String clientKey) {

		log.debug("findByClientGatewayAndClientKey({}, {})", cg, clientKey);

		Query q = factory.getCurrentSession().createQuery("from Asset a where clientGateway=:clientGateway and clientKey=:clientKey");

		q.setEntity("clientGateway", cg);
		q.setString("clientKey", clientKey);

		// At most one row is fetched, so duplicate client keys under one gateway return one asset
		// instead of throwing.
		return (Asset) q.setMaxResults(1).uniqueResult();

	}
	
	/**
	 * Find asset by GlobalKey
	 * 
	 * @param globalKey - the GlobalKey
	 * @return Asset or null
	 */
	@Override
	public Asset findByGlobalKey(final String globalKey) {
		
		log.debug("findByGlobalKey({})", globalKey);

		Query q = factory.getCurrentSession().createQuery("from Asset a where globalKey=:globalKey");

		q.setString("globalKey", globalKey);

		// One row at most, so a duplicated global key yields one asset, and a missing key yields
		// null.
		return (Asset) q.setMaxResults(1).uniqueResult();
		
	}

	/**
	 * Find all assets by a collection of AssetTypes. Returned List will be empty if null/empty array.
	 * @param assetTypes - the asset types (not null or empty array).
	 * @return List of assets.
	 */
	@Override
	public List<Asset> findByAssetTypes(final AssetType ... assetTypes) {
		
		log.debug("findByAssetTypes()");
		
		// A null or empty argument returns an empty list without issuing a query, so no IN clause
		// with zero values is built.
		if (assetTypes != null && assetTypes.length > 0) {
		
			Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
			
			crit.add(Restrictions.in("assetType", assetTypes));
			// Results come grouped by asset type, then by name within each type.
			crit.addOrder(Order.asc("assetType")).addOrder(Order.asc("name"));
	
			return crit.list();
			
		}
		else {
			
			// A new, modifiable list, not a shared constant.
			return new ArrayList<Asset>(0);
			
		}
		
	}

	/**
	 * Find all assets of a particular AssetType and Location.
	 * @param assetType - the asset type desired (not null).
	 * @param location - the location desired (not null).
	 * @return base list of assets (or empty if none found).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findByAssetTypeAndLocation(final AssetType assetType, final Location location) {

		log.debug("findByAssetTypeAndLocation({}, {})", assetType, location);

		Query q = factory.getCurrentSession().createQuery("from Asset a where assetType=:assetType and location=:location");

		q.setEntity("assetType", assetType);
		q.setEntity("location", location);

		return (List<Asset>) q.list();

	}
	
	/**
	 * Find all assets by a collection of AssetTypes and a collection of Locations. An empty collection does not restrict the result.
	 * @param assetTypes - the list of asset types (not null).
	 * @param locations - the list of locations (not null).
	 * @return List of assets.
	 */
	@Override
	public List<Asset> findByAssetTypesAndLocations(final List<AssetType> assetTypes, final List<Location> locations) {
		
		// Both lists are dereferenced here, so neither may be null even though the checks below
		// test for null.
		log.debug("findByAssetTypesAndLocations  counts->({}, {})", assetTypes.size(), locations.size());
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		// An empty or null list adds no restriction. With both empty, every asset is returned.
		if (assetTypes != null && assetTypes.size() > 0) {
		
			crit.add(Restrictions.in("assetType", assetTypes));
			
		}
		
		if (locations != null && locations.size() > 0) {
			
			crit.add(Restrictions.in("location", locations));
			
		}
		
		return crit.list();
			
	}

	/**
	 * Find all assets that belong to a Location, that have at least one AssetParameter belonging to the AssetParameterType.
	 * @param assetParameterType - the AssetParameterType belonged to by at least one AssetParameter of each Asset in the list (not null).
	 * @param location - the Location that the Assets must belong to (not null).
	 * @return list of Assets that belong to the Location, that have at least one AssetParameter belonging to the AssetParameterType.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findByAssetParameterTypeAndLocation(final AssetParameterType assetParameterType, final Location location) {

		log.debug("findByAssetParameterTypeAndLocation({}, {})", assetParameterType, location);

		// The type condition sits on the join itself. Distinct collapses the repeated rows an
		// asset produces when several of its parameters have that type.
		Query q = factory.getCurrentSession().createQuery("select distinct asset from Asset as asset inner join asset.assetParameters as assetParameter with assetParameter.assetParameterType=:assetParameterType where asset.location=:location");

		q.setParameter("assetParameterType", assetParameterType);
		q.setEntity("location", location);

		return (List<Asset>) q.list();

	}

	/**
	 * Find all Assets in the specified Location that are not referenced by an RfidTag of that Location.
	 * @param location - the Location to search within (not null).
	 * @return list of Assets in the Location specified without an RfidTag there.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findTaggedByLocation(final Location location) {
		
		log.debug("findByLocation({})", location.getName());
		
		// The same location binds both the subquery and the outer filter, so a tag held in another
		// location does not exclude an asset.
		Query q = factory.getCurrentSession().createQuery("select asset from Asset as asset where asset not in (select tag.asset from RfidTag tag where tag.asset is not null and tag.location=:location) and asset.location=:location");
			
		q.setEntity("location", location);
				
		return (List<Asset>) q.list();
		
	}

	/**
	 * Finds all Assets that do not have a Location and either have no ClientGateway or a ClientGateway that has a Location.
	 * @return list of orphaned assets.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findOrphanedAssets() {
		
		log.debug("findOrphanedAssets()");
		
		// The left join keeps assets with no gateway. For those, cg.location is null, so the
		// explicit null-gateway test is what admits them.
		Query q = factory.getCurrentSession().createQuery("select a from Asset a left join a.clientGateway cg where a.location is null and (a.clientGateway is null or cg.location is not null)");
				
		return (List<Asset>) q.list();
		
	}

	/**
	 * Select x number of consecutive assets where the asset id is the starting id and assets.max = condition.
	 * @param numberOfAssets - the maximum number of assets(condition) to select.
	 * @param id - the starting asset id (condition).
	 * @return list of matching assets.
	 */	
	@Override
	public List<Asset> findConsecutiveAssets(final int numberOfAssets, final Long id) {
		
		log.debug("findConsecutiveAssets()"); 
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		// The id bound is inclusive. For example, starting id 100 with 50 requested gives at most
		// 50 assets whose ids are 100 or more.
		crit.add(Restrictions.ge("id", id));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(numberOfAssets);
		
		return crit.list();
		
	}

	/**
	 * Select x number of consecutive assets where the asset id is the starting id, assets.max = condition, and assetParameters not empty.
	 * @param numberOfAssets - the maximum number of assets(condition) to select.
	 * @param id - the starting asset id (condition).
	 * @return list of matching assets.
	 */
	@Override
	public List<Asset> findConsecutiveAssetsWithParameters(final int numberOfAssets, final Long id) {
		
		log.debug("findConsecutiveAssetsWithParameters()"); 
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		crit.add(Restrictions.ge("id", id));
		// Assets with no parameters are filtered out in the query, so they do not count toward the
		// row limit.
		crit.add(Restrictions.isNotEmpty("assetParameters"));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(numberOfAssets);
		
		return crit.list();
		
	}

	/**
	 * Select x number of consecutive assets where the asset id is the starting id, assets.max = condition, assetParameters not empty,
	 * and asset parameters with non-empty thresholds.
	 * @param numberOfAssets - the maximum number of assets(condition) to select.
	 * @param id - the starting asset id (condition).
	 * @return shallow copies of the matching assets holding only their parameters with thresholds.
	 */
	@Override
	public List<Asset> findConsecutiveAssetsWithParametersWithThresholds(
			final int numberOfAssets, 
			final Long id) {
		
		log.debug("findConsecutiveAssetsWithParametersWithThresholds()"); 
		
		List<Asset> results = new ArrayList<Asset>(0);
		
		List<Asset> assets = findConsecutiveAssetsWithParameters(numberOfAssets, id);
		
		for (Asset a : assets) {
			
			// A fresh Asset receives the copy, and the parameters below are added to it, not to
			// the loaded asset's collection.
			Asset asset = new Asset();
			
			asset.snmpSuperShallowCopy(a);	
			// Iterate through the asset parameters, looking for thresholds.
			for (AssetParameter p : a.getAssetParameters()) {
				
				// Parameters with no thresholds are left out. The asset is still returned even
				// when none of its parameters have thresholds.
				if (p.getAssetParameterThresholds().size() != 0) {
					
					asset.getAssetParameters().add(p);
					
				}
				
			}
			
			results.add(asset);
			
		}
		
		return results;
		
	}

	/**
	 * Find Assets without a Location.
	 * @return assets without a Location.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findAssetsWithoutLocations() {
		
		log.debug("findAssetsWithoutLocations()");
		
		Query q = factory.getCurrentSession().createQuery("from Asset where location is null");
				
		return (List<Asset>) q.list();
		
	}

	/**
	 * Returns the number of assets allocated to a given model
	 * @param model - the model to calculate the number of assets allocated.
	 * @return the number of assets allocated.
	 */
	@Override
	public int countByModel(final Model model) {
		
		log.debug("countByModel({})", model.getId());
		
		Query q = factory.getCurrentSession().createQuery("select count(a) from Asset a where a.model = :m");
		
		q.setEntity("m", model);
		
		// The count may come back as null rather than zero.
		Number count = (Number) q.uniqueResult();	
		
		return count != null ? count.intValue() : 0;
		
	}
	
	/**
	 * Finds all Assets that have an attached netlinx device using the given firmware file.
	 * 
	 * @param file - the firmware file (not null).
	 * @return a list of assets using the given firmware file.
	 */
	@Override
	public List<Asset> findByFirmwareFile(final FirmwareFile file) {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("select asset from Asset as asset ");
		// An asset matches only if the file is in its device type's firmware files, its model's
		// manufacturer id is 1, its asset type equals the device type's asset type, and its
		// firmware version is set.
		buffer.append("where :file in elements (asset.netlinxDevice.netlinxDeviceType.firmwareFiles) and asset.model.manufacturer.id=1 and asset.assetType=asset.netlinxDevice.netlinxDeviceType.assetType and asset.firmwareVersion is not null");
	
		Query query = factory.getCurrentSession().createQuery(buffer.toString());
		
		query.setEntity("file", file);
				
		return (List<Asset>) query.list();
		
	}

	/**
	 * Find assets by NetlinxDevice.
	 * 
	 * @param device - the NetlinxDevice (not null).
	 * @return list of Assets that match criteria.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Asset> findByNetlinxDevice(final NetlinxDevice device) {
		
		String queryString = "from Asset a where a.netlinxDevice =:device ";
		
		Query query = factory.getCurrentSession().createQuery(queryString);

		query.setEntity("device", device);
		
		return query.list();
		
	}



}
