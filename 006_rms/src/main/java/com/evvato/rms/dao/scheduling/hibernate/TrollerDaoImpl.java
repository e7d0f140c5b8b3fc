/*
 * Queries and bulk-updates Troller rows by HQL on the inherited factory's current session. It can
 * look up a Troller by trimmed name, filter by the communicationActive flag, or set that flag on
 * every Troller at once.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.TrollerDao;
import com.evvato.rms.model.scheduling.Troller;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * The TrollerDao implementation.
 * 
 * See {@link TrollerDao} for operations provided.
 */
public class TrollerDaoImpl extends GenericHibernateDao<Troller, Long> implements TrollerDao {

  private Logger log = LoggerFactory.getLogger(getClass());

  public TrollerDaoImpl() {
    log.trace("TrollerDaoImpl constructed");
  }

  /** {@inheritDoc} */
  @Override
  public Troller findByName(String name) {
    log.debug("findByName(\"{}\")", name);
    Query q = factory.getCurrentSession().createQuery("from Troller t where t.name=:trollerName");
    // A null name throws NullPointerException on trim, and stored names must equal the trimmed
    // value.
    q.setString("trollerName", name.trim());
    return (Troller) q.setMaxResults(1).uniqueResult();
  }

  /** {@inheritDoc} */
  @Override
  @Transactional(readOnly = true)
  public List<Troller> findByCommunicationStatus(boolean communicationActive) {
    // The Transactional read-only hint only takes effect when Spring calls this method through a
    // transaction proxy.
    log.debug("findByCommunicationStatus()");
    Query q = factory.getCurrentSession().createQuery("from Troller t where t.communicationActive=:commActive");
    q.setBoolean("commActive", communicationActive);
    return q.list();
  }

  /** {@inheritDoc} */
  @Override
  public int updateCommunicationActiveForAll(boolean communicationActive) {
    log.debug("updateCommunicationActiveForAll({})", communicationActive);
    // The versioned keyword makes the bulk update also increment each Troller's version, so stale
    // copies fail their optimistic lock check; Trollers already loaded in the session keep the old
    // flag.
    Query q = factory.getCurrentSession().createQuery("update versioned Troller t set t.communicationActive = :commActive");
    q.setBoolean("commActive", communicationActive);
    int count = q.executeUpdate();
    log.debug("Updated {} Trollers.", count);
    return count;
  }
}
