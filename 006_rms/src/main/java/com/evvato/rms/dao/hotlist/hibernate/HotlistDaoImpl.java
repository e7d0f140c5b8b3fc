/*
 * Reads and soft-deletes Hotlist entities through Hibernate: lookups by linked entity, location,
 * status type and modification time, counts, and bulk updates that set markedForDeletion instead
 * of removing rows. Several finders fill a HotlistRequest and delegate to
 * findAllByRequestCriteria, which turns each non-null request field into an equality restriction.
 * The other methods run HQL on the current session of the inherited factory field. The bulk
 * updates use versioned HQL, so the version of each touched row is incremented along with the
 * flag.
 */
package com.evvato.rms.dao.hotlist.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.hotlist.HotlistRequest;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotlistDaoImpl extends GenericHibernateDao<Hotlist, Long> implements HotlistDao
{
	private Logger	log	= LoggerFactory.getLogger(getClass());

	public HotlistDaoImpl()
	{
		this.log.trace("HotlistDaoImpl constructed");
	}

	/**
	 * Looks up the hotlist for one asset parameter that is not marked for deletion, through the
	 * criteria path. It returns null when none matches and throws IllegalStateException when more
	 * than one does, so it relies on at most one live hotlist per parameter. A null parameter
	 * leaves that restriction out, so the size check then sees every live hotlist.
	 */
	@Override
	public Hotlist findByAssetParameter(AssetParameter assetParameter)
	{
		this.log.debug("findByAssetParameter({})", assetParameter);
		Hotlist result = null;

		HotlistRequest request = new HotlistRequest();
		request.setMarkedForDeletion(false);

		request.setAssetParameter(assetParameter);
		List<Hotlist> hotlistItems = findAllByRequestCriteria(request);

		if (hotlistItems != null)
		{
			if (hotlistItems.size() > 1)
			{
				throw new IllegalStateException("Invalid Data.More than one row returned for AssetParameterId"
													+ assetParameter.getId());
			}
			if (hotlistItems.size() == 1)
			{
				result = hotlistItems.get(0);
			}
		}
		return result;
	}

	/**
	 * Matches hotlists whose statusTypes collection contains the given entity; no hidden or
	 * deletion filter is applied.
	 */
	@Override
	public List<Hotlist> findByStatusType(StatusType statusType)
	{
		this.log.debug("findByStatusType({})", statusType);
		Query q = this.factory
				.getCurrentSession()
					.createQuery("from Hotlist h where :statusType member of h.statusTypes");
		q.setEntity("statusType", statusType);
		return q.list();
	}

	/**
	 * Only the type restriction is set, so hidden and marked-for-deletion entries are included.
	 */
	@Override
	public List<Hotlist> findByHotlistType(HotlistType hotlistType)
	{
		this.log.debug("findByHotlistType({})", hotlistType);
		HotlistRequest request = new HotlistRequest();
		request.setHotlistType(hotlistType);
		return findAllByRequestCriteria(request);
	}

	@Override
	public List<Hotlist> findByLocation(Location location)
	{
		this.log.debug("findByLocation({})", location.getName());
		// In maintenance mode the query is skipped and a one-element list holds the first hotlist
		// of the location's own collection; which one is first depends on that collection's
		// iteration order. An empty collection makes next() throw NoSuchElementException.
		if (location.isMaintenanceModeEnabled())
		{
			// Maintenance mode: return the location's own first hotlist as is
			List<Hotlist> results = new ArrayList<>();
			results.add(location.getHotlists().iterator().next());
			return results;
		}
		// Otherwise a hotlist belongs to the location when its parameter's asset, its own asset or
		// its service provider request is there. Outer joins keep hotlists that have only one of
		// these links, and hidden or marked-for-deletion rows are excluded.
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"select h from Hotlist h left outer join h.assetParameter ap"
										+ " left outer join ap.asset a1"
										+ " left outer join h.asset a2"
										+ " left outer join h.serviceProviderRequest s"
										+ " where h.markedForDeletion = 0 and h.hidden = 0 and (a1.location = :loc or a2.location = :loc or s.location = :loc)");
		q.setEntity("loc", location);
		return q.list();
	}

	/**
	 * Uses the same joins as findByLocation but drops the service provider request and matches the
	 * hotlist's own location field instead. There is no maintenance-mode shortcut here.
	 */
	@Override
	public List<Hotlist> findByLocationMinusServiceProvider(Location location)
	{
		this.log.debug("findByLocationMinusServiceProvider({})", location.getName());
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"select h from Hotlist h left outer join h.assetParameter ap"
										+ " left outer join ap.asset a1" + " left outer join h.asset a2"
										+ " where h.markedForDeletion = 0 and h.hidden = 0"
										+ " and (a1.location = :loc or a2.location = :loc or h.location = :loc)");
		q.setEntity("loc", location);
		return q.list();
	}

	@Override
	public Hotlist findByNotificationProvider(NotificationProvider notificationProvider)
	{
		this.log.debug("findByNotificationProvider({})", notificationProvider.getName());
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"from Hotlist h where h.hotlistType=:ht and h.notificationProvider=:np and h.markedForDeletion = 0");
		// Binds the type as its enum ordinal, as a long, rather than as the enum value.
		q.setLong("ht", HotlistType.NOTIFICATION_PROVIDER.ordinal());
		q.setEntity("np", notificationProvider);
		// setMaxResults(1) makes uniqueResult return one row instead of throwing when several live
		// hotlists link to the provider. With no ordering, which row comes back is not fixed; null
		// means none.
		return (Hotlist) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public Hotlist findByUserContact(UserContact userContact)
	{
		this.log.debug("findByUserContact({})", userContact.getValue());
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"from Hotlist h where h.hotlistType=:ht and h.userContact=:uc and h.markedForDeletion = 0");
		// Same pattern as findByNotificationProvider, keyed on the USER_CONTACT type and the
		// contact entity.
		q.setLong("ht", HotlistType.USER_CONTACT.ordinal());
		q.setEntity("uc", userContact);
		return (Hotlist) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public Hotlist findByResourceProfile(ResourceProfile resourceProfile)
	{
		this.log.debug("findByResourceProfile({})", resourceProfile.getExternalId());
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"from Hotlist h where h.hotlistType=:ht and h.resourceProfile=:rp and h.markedForDeletion = 0");
		// Same pattern again with the RESOURCE_PROFILE type.
		q.setLong("ht", HotlistType.RESOURCE_PROFILE.ordinal());
		q.setEntity("rp", resourceProfile);
		return (Hotlist) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public Hotlist findByTrollerAndHotlistType(Troller troller, HotlistType hotlistType)
	{
		this.log.debug("findByTrollerAndHotlistType({}, {})", troller.getName(), hotlistType);
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"from Hotlist h where h.hotlistType=:ht and h.troller=:troller and h.markedForDeletion = 0");
		// The type comes from the caller here, so a null hotlistType throws NullPointerException
		// on ordinal().
		q.setLong("ht", hotlistType.ordinal());
		q.setEntity("troller", troller);
		return (Hotlist) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public int countForLocationMinusServiceProvider(Location location)
	{
		this.log.debug("countForLocationMinusServiceProvider({})", location.getName());
		// Counts with the same joins and filters as findByLocationMinusServiceProvider, so both
		// agree for one location. Casting to Number avoids depending on the exact numeric type of
		// count().
		Query q = this.factory
				.getCurrentSession()
					.createQuery(
									"select count(h) from Hotlist h left outer join h.assetParameter ap"
										+ " left outer join ap.asset a1" + " left outer join h.asset a2"
										+ " where h.markedForDeletion = 0 and h.hidden = 0"
										+ " and (a1.location = :loc or a2.location = :loc or h.location = :loc)");
		q.setEntity("loc", location);
		return ((Number) q.uniqueResult()).intValue();
	}

	@Override
	public List<Hotlist> findHotlistChanges(Date lastRequest)
	{
		this.log.debug("findHotlistChanges({})", lastRequest);
		Query q = this.factory
				.getCurrentSession()
					.createQuery("from Hotlist h where h.modified > :lastRequest");
		q.setTimestamp("lastRequest", lastRequest);
		return q.list();
	}

	@Override
	public List<Hotlist> findMarkedForDeletion()
	{
		this.log.debug("findMarkedForDeletion()");
		HotlistRequest request = new HotlistRequest();
		request.setMarkedForDeletion(true);
		// The list is sorted by modified only while Hotlist declares a field with that name, since
		// checkSortPropertyAvailable gates the order; otherwise it comes back unordered.
		request.setSortBy("modified");
		return findAllByRequestCriteria(request);
	}

	@Override
	public List<Hotlist> findAllExcludingMarkedForDeletionAndHidden()
	{
		this.log.debug("findAllExcludingMarkedForDeletion()");
		HotlistRequest request = new HotlistRequest();
		// With both flags false, only visible entries that are not marked for deletion remain.
		request.setHidden(false);
		request.setMarkedForDeletion(false);
		return findAllByRequestCriteria(request);
	}

	@Override
	public List<Hotlist> findAllByRequestCriteria(HotlistRequest request)
	{
		this.log.debug("findAllByRequestCriteria()");
		// Restrictions are combined with AND. A request with every field null returns all
		// hotlists, and a null request throws NullPointerException on the first getter.
		Criteria criteria = this.factory.getCurrentSession().createCriteria(Hotlist.class);
		if (request.getHidden() != null)
		{
			criteria.add(Restrictions.eq("hidden", request.getHidden()));
		}
		if (request.getMarkedForDeletion() != null)
		{
			criteria.add(Restrictions.eq("markedForDeletion", request.getMarkedForDeletion()));
		}
		if (request.getHotlistType() != null)
		{
			criteria.add(Restrictions.eq("hotlistType", request.getHotlistType()));
		}
		if (request.getAssetParameter() != null)
		{
			criteria.add(Restrictions.eq("assetParameter", request.getAssetParameter()));
		}
		// getDeclaredField sees only fields declared directly in Hotlist, so a sort name of an
		// inherited field is dropped and the list is unsorted.
		if ((request.getSortBy() != null) && checkSortPropertyAvailable(request.getSortBy()))
		{
			criteria.addOrder(Order.asc(request.getSortBy()));
		}

		final List<Hotlist> hotListResult = criteria.list();

		this.log.debug("returning {} hotlist records.", hotListResult.size());

		return hotListResult;
	}

	@Override
	public int countByStatusType(StatusType statusType)
	{
		this.log.debug("countByStatusType({})", statusType.getId());
		Query q = this.factory
				.getCurrentSession()
					.createQuery("select count(h) from Hotlist h where :st member of h.statusTypes");
		q.setEntity("st", statusType);
		Number count = (Number) q.uniqueResult();
		// A null count is treated as 0.
		return count != null ? count.intValue() : 0;
	}

	@Override
	public int markForDeletionByAsset(Asset asset)
	{
		// The log line tolerates a null asset, but the update still runs with it bound. The method
		// returns the number of rows updated.
		this.log.debug("markForDeletionByAsset({})", asset == null ? "null" : asset.getId());
		Query q = this.factory.getCurrentSession()
				.createQuery("update versioned Hotlist h set h.markedForDeletion = 1 where h.asset =:asset");
		q.setParameter("asset", asset);
		return q.executeUpdate();
	}

	@Override
	public int markForDeletionByAssets(Collection<Asset> assets)
	{
		this.log.debug("markForDeletionByAssets()");
		// A null or empty collection returns 0 without running a query, so no empty IN list is
		// ever bound.
		if ((assets != null) && (!assets.isEmpty()))
		{
			Query q = this.factory.getCurrentSession()
					.createQuery("update versioned Hotlist h set h.markedForDeletion = 1"
									+ " where h.asset in (:assetList)");
			q.setParameterList("assetList", assets);
			return q.executeUpdate();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int markForDeletionByParameters(Collection<AssetParameter> parameters)
	{
		this.log.debug("markForDeletionByParameters()");
		if ((parameters != null) && (!parameters.isEmpty()))
		{
			Query q = this.factory.getCurrentSession()
					.createQuery("update versioned Hotlist h set h.markedForDeletion = 1"
									+ " where h.assetParameter in (:paramList)");
			q.setParameterList("paramList", parameters);
			return q.executeUpdate();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int markforDeletionByLocations(Long... locationIds)
	{
		this.log.debug("markForDeletionByLocations()");
		// Empty varargs return 0 before any query. Matching uses the hotlist's own location id,
		// not its asset's location.
		if (locationIds.length == 0)
		{
			return 0;
		}
		Query q = this.factory.getCurrentSession()
				.createQuery("update versioned Hotlist h set h.markedForDeletion = 1 "
								+ "where h.location.id in (:locationIdsList) ");
		q.setParameterList("locationIdsList", locationIds);
		return q.executeUpdate();
	}

	/**
	 * Marks the transporter's hotlists of the given type for deletion; does nothing for a null transporter
	 */
	@Override
	public int markForDeletionByTransporter(Transporter transporter, HotlistType hotlistType)
	{
		if (transporter != null)
		{
			this.log.debug("markForDeletionByTransporter:  '{}'", transporter.getName());
			Query q = this.factory
					.getCurrentSession()
						.createQuery(
										"update versioned Hotlist h set h.markedForDeletion = 1 where h.transporter = :transporter and h.hotlistType = :hotlistType");
			q.setParameter("transporter", transporter);
			// The type is bound as the enum value here, unlike the ordinal the finders bind.
			q.setParameter("hotlistType", hotlistType);

			return q.executeUpdate();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int markForDeletionByTroller(Troller troller, HotlistType hotlistType)
	{
		// Same as markForDeletionByTransporter, keyed on the troller; a null troller updates
		// nothing and returns 0.
		if (troller != null)
		{
			this.log.debug("markForDeletionByTroller:  '{}'", troller.getName());
			Query q = this.factory
					.getCurrentSession()
						.createQuery(
										"update versioned Hotlist h set h.markedForDeletion = 1 where h.troller = :troller and h.hotlistType = :hotlistType");
			q.setParameter("troller", troller);
			q.setParameter("hotlistType", hotlistType);

			return q.executeUpdate();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int markForDeletionByResourceProfile(ResourceProfile resourceProfile, HotlistType hotlistType)
	{
		// A null profile returns 0 without running a query. Unlike the other bulk updates, this
		// one writes no log line.
		if (resourceProfile != null)
		{
			Query q = this.factory
					.getCurrentSession()
						.createQuery(
										"update versioned Hotlist h set h.markedForDeletion = 1"
											+ " where h.resourceProfile =:resource and h.hotlistType=:hotlistType");
			q.setParameter("resource", resourceProfile);
			q.setParameter("hotlistType", hotlistType);
			return q.executeUpdate();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Acts as a whitelist for sort names by reflecting on Hotlist's declared fields. A missing
	 * field is logged and yields false. A SecurityException is rethrown as a RuntimeException,
	 * which aborts the whole criteria query.
	 */
	private boolean checkSortPropertyAvailable(String field)
	{
		boolean isPresent = true;
		try
		{
			Hotlist.class.getDeclaredField(field);
		}
		catch (SecurityException e)
		{
			this.log.error(e.getMessage());
			throw new RuntimeException("Error Accessing Hotlist Properties", e);
		}
		catch (NoSuchFieldException e)
		{
			this.log.error("The specified field does not exist: " + field);
			isPresent = false;
		}
		return isPresent;
	}
}
