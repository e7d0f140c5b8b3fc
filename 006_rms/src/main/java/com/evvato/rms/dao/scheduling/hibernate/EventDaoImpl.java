/*
 * Deletes Events with no bookings and finds single Events by external id or its hashed form, all
 * through HQL on the inherited factory's current session. Both lookups follow one pattern: a null
 * input returns null without a query, otherwise the trimmed value is matched exactly and at most
 * one row is fetched.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.EventDao;
import com.evvato.rms.model.scheduling.Event;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The EventDao implementation.
 * 
 * See {@link EventDao} for operations provided.
 */
public class EventDaoImpl extends GenericHibernateDao<Event, Long> implements EventDao {

  private Logger log = LoggerFactory.getLogger(getClass());

  public EventDaoImpl() {
    log.trace("EventDaoImpl constructed");
  }

  /** {@inheritDoc} */
  @Override
  public int deleteEventsWithNoBookings() {
    log.debug("deleteEventsWithNoBookings()");

    // HQL turns is empty into a not-exists subquery; running this before the attendee cleanup lets
    // that cleanup reach attendees referenced only as organizer or on-behalf-of by the deleted
    // events.
    Query q = factory.getCurrentSession().createQuery("delete from Event e where e.bookings is empty");
    int count = q.executeUpdate();
    log.debug("Deleted {} event(s) that had no bookings", count);

    return count;
  }

  /** {@inheritDoc} */
  @Override
  public Event findByExternalEventId(String externalId) {
    log.debug("findByExternalId(\"{}\")", externalId);
    Event result = null;
    if (externalId != null) {
      Query q = factory.getCurrentSession().createQuery("from Event where externalEventId=:externalEventId");
      q.setString("externalEventId", externalId.trim());
      // The one-row cap stops uniqueResult from throwing when external ids repeat.
      result = (Event) q.setMaxResults(1).uniqueResult();
    }
    
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public Event findByHashedExternalEventId(String hashedExternalEventId) {
    log.debug("findByHashedExternalEventId(\"{}\")", hashedExternalEventId);
    Event result = null;
    if (hashedExternalEventId != null) {
      Query q = factory.getCurrentSession().createQuery("from Event where hashedExternalEventId=:hashedExternalEventId");
      q.setString("hashedExternalEventId", hashedExternalEventId.trim());
      result = (Event) q.setMaxResults(1).uniqueResult();
    }
    return result;
  }

}
