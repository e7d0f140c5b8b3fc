/*
 * Reads ResourceProfile rows through HQL on the inherited factory's current session, either as
 * single lookups by external id or by troller plus hashed external id, or as a sorted list of
 * profiles with no location. The single lookups trim their string argument and cap results at one
 * row, so duplicates never make uniqueResult throw; they do no null check first.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.ResourceProfileDao;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ResourceProfileDao} implementation.
 */
public class ResourceProfileDaoImpl extends GenericHibernateDao<ResourceProfile, Long> implements ResourceProfileDao {
  private Logger log = LoggerFactory.getLogger(getClass());

  public ResourceProfileDaoImpl() {
    log.trace("ResourceProfileDaoImpl constructed");
  }

  @Override
  public ResourceProfile findByExternalId(String externalId) {

    log.debug("findByExternalId({})", externalId);
    Query q = factory.getCurrentSession().createQuery("from ResourceProfile rp where rp.externalId = :extId");
    // A null externalId throws NullPointerException on trim.
    q.setString("extId", externalId.trim());
    return (ResourceProfile) q.setMaxResults(1).uniqueResult();
  }

  /** {@inheritDoc} */
  @Override
  public ResourceProfile findByTrollerAndHashedExternalId(Troller troller, String hashedExternalId) {
    // troller must be non-null because its id is logged before the query runs.
    log.debug("findByTrollerAndHashedExternalId({}, {})", troller.getId(), hashedExternalId);
    Query q = factory.getCurrentSession().createQuery("from ResourceProfile rp where rp.troller = :troller and rp.hashedExternalId = :extId");
    q.setEntity("troller", troller);
    q.setString("extId", hashedExternalId.trim());
    return (ResourceProfile) q.setMaxResults(1).uniqueResult();
  }

  /** {@inheritDoc} */
  @Override
  public List<ResourceProfile> findAllUnmapped() {
    log.debug("findAllUnmapped()");
    Query q = factory.getCurrentSession().createQuery("from ResourceProfile rp where rp.location is null order by rp.friendlyName asc");
    // With no matches the list is empty rather than null, and it is ordered by ascending
    // friendlyName.
    return q.list();
  }
}
