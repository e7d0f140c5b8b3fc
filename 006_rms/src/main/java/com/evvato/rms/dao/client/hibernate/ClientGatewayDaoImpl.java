/*
 * Implements the ClientGateway queries with HQL and Criteria in the session bound to the current
 * context. Finders that join to assets use "distinct", because the join yields one row per asset,
 * and they order by gateway name. Protocol filters compare stored integers: findByProtocol binds
 * the enum ordinal, and the count queries use the literals 0 and 1. The update and delete methods
 * are HQL bulk operations, so they bypass session state and return the affected row count.
 */
package com.evvato.rms.dao.client.hibernate;

import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class ClientGatewayDaoImpl extends GenericHibernateDao<ClientGateway, Long>
		implements ClientGatewayDao
{

	//---------------------------------------------------------------------------------------------//
	// Instance Fields
	private Logger log = LoggerFactory.getLogger(getClass());

	//---------------------------------------------------------------------------------------------//
	// Constructors

	/**
	 * Default public constructor.
	 */
	public ClientGatewayDaoImpl()
	{
		super();
		log.trace("ClientGatewayDaoImpl constructed");
	}

	//---------------------------------------------------------------------------------------------//
	// Overridden Methods

	@Override
	public ClientGateway findByClientUid(String clientUid)
	{
		log.debug("findByClientUid(\"{}\")", clientUid);

		Query q = factory.getCurrentSession().createQuery(
				"from ClientGateway cg where cg.clientUid=:clientUid");
		// The uid is trimmed before it is bound, so stored uids must not carry surrounding spaces.
		// A null uid throws NullPointerException, and more than one match makes uniqueResult
		// throw. No match returns null.
		q.setString("clientUid", clientUid.trim());
		return (ClientGateway) q.uniqueResult();
	}

	@Override
	public List<ClientGateway> findByLocation(Location location)
	{
		// location.getName() runs before the query, so a null location throws NullPointerException
		// here; the same applies in the other finders that log a name.
		log.debug("findByLocation(\"{}\")", location.getName());
		Query q = factory.getCurrentSession().createQuery(
				"select distinct cg from ClientGateway cg where cg.location=:location order by cg.name asc");
			q.setEntity("location", location);
			return q.list();
	}
	
	@Override
	public List<ClientGateway> findByLocationGroup(LocationGroup group)
	{
		log.debug("findByLocation(\"{}\")", group.getName());
		Query q = factory.getCurrentSession().createQuery(
				"select distinct cg from ClientGateway cg where cg.location.locationGroup = :lg order by cg.name asc");
		q.setEntity("lg", group);
		return q.list();
	}

	@Override
	public List<ClientGateway> findByLocationOrAssetsOfType(Location location, AssetType assetType)
	{
		log.debug("findByLocationOrAssetsOfType(\"{}\", \"{}\")", location.getName(), assetType.getName());

			// The left join keeps gateways that have no assets, so they still match on their own
			// location. Without "distinct", a gateway with three qualifying assets would appear
			// three times.
			Query q = factory.getCurrentSession().createQuery(
					"select distinct cg from ClientGateway cg "
					+ "left join cg.assets ast "
					+ "where (cg.location=:location or (ast.location=:location and ast.assetType=:assetType)) "
					+ "order by cg.name asc");
			q.setEntity("location", location);
			q.setEntity("assetType", assetType);
			return q.list();
	}

	@Override
	public List<ClientGateway> findByLocationOrAssets(Location location)
	{
		log.debug("findByLocationOrAssets(\"{}\")", location.getName());
			Query q = factory.getCurrentSession().createQuery(
					"select distinct cg from ClientGateway cg "
					+ "left join cg.assets ast "
					+ "where (cg.location=:location or ast.location=:location) "
					+ "order by cg.name asc");
			q.setEntity("location", location);
			return q.list();
	}

	@Override
	public List<ClientGateway> findUnassigned()
	{
		log.debug("findUnassigned()");
			// Gateways with no location are the ones reported as unassigned.
			Query q = factory.getCurrentSession().createQuery(
					"from ClientGateway cg where cg.location is null order by cg.name asc");
			return q.list();
	}

	@Override
	public List<ClientGateway> findByProtocol(ClientCommunicationProtocol protocol)
	{
		log.debug("findByProtocol({})", protocol.name());
		Query q = factory.getCurrentSession().createQuery("from ClientGateway cg where cg.clientCommunicationProtocol = :protocol and cg.communicationActive = 1");
		// The protocol is bound by its ordinal, so reordering the enum constants changes which
		// stored rows match. Only gateways with communicationActive = 1 are returned.
		q.setInteger("protocol", protocol.ordinal());
		return q.list();
	}
	
	@Override
	public int updateCommunicationActiveForAll(boolean communicationActive) {
		log.debug("updateCommunicationActiveForAll({})", communicationActive);
		// "versioned" makes Hibernate also increment each row's version, so optimistic locking
		// sees the change. As a bulk update, it leaves gateways already loaded in the session
		// holding their old values.
		Query q = factory.getCurrentSession().createQuery("update versioned ClientGateway cg set cg.communicationActive = :commActive");
		q.setBoolean("commActive", communicationActive);
		int count = q.executeUpdate();
		log.debug("Updated {} Client Gateways.", count);
		return count;
	}
	
	@Override
	public int deleteById(Long id) {
		log.debug("deleteById({})", id);
		// The bulk delete skips entity cascades and session eviction. It returns 0 when no gateway
		// has the id, and otherwise 1, since id is the key.
		Query q = factory.getCurrentSession().createQuery("delete from ClientGateway cg where cg.id=:clientId");
		q.setLong("clientId",  id);
		int count = q.executeUpdate();
		log.debug("Deleted {} Client Gateway", count);
		return count;
	}
	
	@Override
	public List<ClientGateway> findConsecutiveClientGateways(int numberOfGateways, Long startingClientId)
	{
		log.debug("findConsecutiveClientGateways()");
			Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
			// Example: with startingClientId 10 and numberOfGateways 3, and stored ids 8, 10, 13,
			// 14, 20, this returns 10, 13 and 14. Gaps are skipped, and fewer rows come back near
			// the end.
			crit.add(Restrictions.ge("id", startingClientId));
			crit.addOrder(Order.asc("id"));
			crit.setMaxResults(numberOfGateways);
			return crit.list();
	}
	
	@Override
	public Integer numberOfClientGateways() {
		log.debug("numberOfClientGateways()");
		Query q = factory.getCurrentSession().createQuery("select count(cg.id) from ClientGateway cg");
		// A count query without grouping always yields exactly one row, so get(0) exists. Casting
		// to Number lets it accept whatever numeric type Hibernate returns for count.
		return ((Number) q.list().get(0)).intValue();
	}
	
	@Override
	public Integer countOfActiveLegacyConnections() {
		log.debug("countOfActiveLegacyConnections()");
		// Uses the same numeric protocol encoding that findByProtocol binds by ordinal, here the
		// value 0, limited to active gateways.
		Query q = factory.getCurrentSession().createQuery("select count(cg.id) from ClientGateway cg where clientCommunicationProtocol=0 and communicationActive=1");
		return ((Number) q.list().get(0)).intValue();
	}
	
	@Override
	public Integer countOfActiveRestConnections() {
		log.debug("countOfActiveRestConnections()");
		// Same as the count above, with protocol value 1.
		Query q = factory.getCurrentSession().createQuery("select count(cg.id) from ClientGateway cg where clientCommunicationProtocol=1 and communicationActive=1");
		return ((Number) q.list().get(0)).intValue();
	}
	
	@Override
	@Transactional(readOnly = true)
	public List<String> findUidOfActiveRestConnections() {
		log.debug("findUidOfActiveRestConnections()");
		Query q = factory.getCurrentSession().createQuery("select cg.clientUid from ClientGateway cg where clientCommunicationProtocol=1 and communicationActive=1");
		return q.list();
	}
	
}
