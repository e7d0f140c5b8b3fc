/*
 * Hibernate implementation of LocationDao that reads and bulk-updates Location rows through the
 * current session of the inherited factory, so every call depends on a current session being
 * bound. Lookups use Criteria or HQL. The timezone list, the group-tree ID list and the
 * tripped-threshold count use native SQL against database tables and a database function.
 * reindexLocations wraps the same session in a Hibernate Search FullTextSession to push loaded
 * entities to the full-text index.
 */
package com.evvato.rms.dao.location.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationDaoImpl extends GenericHibernateDao<Location, Long> implements LocationDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	@Override
	public List<Location> findByLocationGroup(LocationGroup locationGroup) {
		// The group's id is read for logging, so a null group throws before the query is built.
		log.debug("findByLocationGroup({})", locationGroup.getId());
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.eq("locationGroup", locationGroup));
		crit.addOrder(Order.asc("name"));
		return crit.list();
	}

	@Override
	public Location findByLocationGroupAndName(LocationGroup locationGroup, String name) {
		log.debug("findByLocationGroupAndName({}, {})", locationGroup.getId(),
				name);
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.eq("locationGroup", locationGroup));
		crit.add(Restrictions.eq("name", name));
		// Name matching is exact; if two Locations in the group share the name, uniqueResult
		// throws instead of choosing one.
		return (Location) crit.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Location> findByClientGateway(ClientGateway clientGateway) {
		log.debug("findByClientGateway({})", clientGateway.getId());
		// The left join keeps Locations that have no assets, so they still match through the
		// clientGateways membership test. Distinct collapses the rows produced by the join: a
		// Location with three assets on the gateway is returned once.
		Query q = factory.getCurrentSession()
				.createQuery(
						"select distinct loc from Location loc left join loc.assets ast "
								+ "where (:cg member of loc.clientGateways or ast.clientGateway=:cg) "
								+ "order by loc.name asc");
		q.setEntity("cg", clientGateway);
		return q.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Location> findConsecutiveLocations(
			int numberOfLocations, Long minLocationId) {
		log.debug("findConsecutiveLocations()");
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		// minLocationId is inclusive. Rows are ordered by id, so the limit takes the lowest
		// matching ids.
		crit.add(Restrictions.ge("id", minLocationId));
		crit.addOrder(Order.asc("id"));
		// Example: with ids 3, 5, 8 and 9, minLocationId 4 and numberOfLocations 2, the result is
		// 5 and 8. Because the bound is inclusive, the next page must start above the last id
		// returned.
		crit.setMaxResults(numberOfLocations);
		return crit.list();
	}

	@Override
	public List<Location> findByApplicationTimezone() {
		log.debug("findByApplicationTimezone()");
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		// Only SQL NULL matches; a Location whose timezone is an empty string is not returned.
		crit.add(Restrictions.isNull("timezone"));
		return crit.list();
	}

	@Override
	public Integer numberOfLocations() {
		log.debug("numberOfLocations()");
		Query q = factory.getCurrentSession().createQuery("select count(loc.id) from Location loc");
		// The count query always yields exactly one row; casting through Number accepts whatever
		// numeric type Hibernate returns, and intValue narrows it to an int.
		return ((Number) q.list().get(0)).intValue();
	}

	@Override
	public Integer countAssetLicensedLocations() {
		log.debug("countAssetLicensedLocations()");
		// The result is whatever the inherited getCount() returns; this method adds no filter of
		// its own.
		return getCount();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Long> findAllLocationIdsByGroupId(Long groupId) {
		log.debug("findAllLocationIdsByGroupId({})", groupId);
		SQLQuery q = factory.getCurrentSession().createSQLQuery(
				"SELECT Location_ID FROM fn_GetLocationIDListByGroupID(:groupId, 0)");
		// setLong takes a primitive, so a null groupId fails on unboxing here.
		q.setLong("groupId", groupId);
		// Registering the scalar as LONG makes the list hold Long values rather than the driver's
		// own numeric type.
		q.addScalar("Location_ID", StandardBasicTypes.LONG);
		return q.list();
	}

	@Override
	public Integer countLocationTrippedThresholds(Location location) {
		log.debug("countLocationTrippedThresholds({})", location.getName());
		// The WHERE conditions on apt and a discard the rows the left joins add without a match,
		// so only Locations with a matching asset and threshold count. Counting distinct
		// location_id for a single id gives 0 or 1: two tripped thresholds on two assets of the
		// same location still give 1.
		SQLQuery q = factory.getCurrentSession().createSQLQuery(
				"select count(distinct l.location_id) as tripped from location l left join asset a on l.location_id = a.location_id "
						+ "left join asset_parameter ap on a.asset_id=ap.asset_id "
						+ "left join asset_parameter_threshold apt on ap.parameter_id = apt.parameter_id "
						+ "where apt.enabled=1 " + "and apt.threshold_tripped=1 "
						+ "and l.maintenance_mode_enabled=0 "
						+ "and a.maintenance_mode_enabled=0 "
						+ "and l.location_id=:locationID");
		q.setLong("locationID", location.getId());
		Object result = q.uniqueResult();
		// A null result is mapped to 0, so callers always receive a number.
		if (result == null) {
			return 0;
		}
		return ((Number) result).intValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Location> findByLocationGroupWithAssets(LocationGroup locationGroup) {
		log.debug("findByLocationGroupWithAssets({})", locationGroup.getId());
		Query q = factory.getCurrentSession().createQuery(
			"from Location l where l.locationGroup=:locationGroup and l.assets is not empty order by l.name");
		q.setEntity("locationGroup", locationGroup);
		return q.list();
	}

	@Override
	public Integer reparentLocations(LocationGroup newParent, Long[] locationIds) {
		log.debug("reparentLocations({})", newParent.getId());
		Query q = factory.getCurrentSession().createQuery(
				"update versioned Location l set l.locationGroup = :lg where l.id in :locationIds");
		q.setEntity("lg", newParent);
		q.setParameterList("locationIds", locationIds);
		// The count covers only rows actually updated: for three ids where one does not exist, it
		// returns 2.
		int count = q.executeUpdate();
		log.debug("Updated {} Locations.", count);
		return count;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Location> findByLocationIds(Collection<Long> locationIds) {
		log.debug("findByLocationIds()");
		Query q = factory.getCurrentSession().createQuery(
				"from Location l where l.id in :locationIds");
		// Ids with no matching row simply produce no element; the query sets no ordering.
		q.setParameterList("locationIds", locationIds);
		return q.list();
	}
	
	@Override
	public Integer reindexLocations(Long[] locationIds) {
		log.debug("reindexLocations()");
		int count = 0;
		FullTextSession fullTextSession = Search.getFullTextSession(factory.getCurrentSession());
		for (Long id : locationIds) {
			// Each id is loaded and indexed one at a time, so duplicate ids are indexed twice and
			// counted twice.
			Location loc = findById(id, false);
			fullTextSession.index(loc);
			count++;
		}
		// Flushing pushes the queued index work now instead of waiting for the transaction to end.
		fullTextSession.flushToIndexes();
		log.debug("Reindexed {} Locations.", count);
		// The returned count is the number of ids processed, which equals the array length when no
		// call throws.
		return count;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<String> queryDistinctTimeZoneIds() {
		log.debug("queryDistinctTimeZoneIds()");
		// Null and empty timezone values are excluded, and the result is sorted by timezone.
		SQLQuery q = factory.getCurrentSession().createSQLQuery(
				"select distinct(Timezone) as tzid from Location where Timezone is not null and Timezone " +
				"!= '' order by Timezone");
		q.addScalar("tzid", StandardBasicTypes.STRING);
		return q.list();
	}

}
