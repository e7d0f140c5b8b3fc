/*
 * Finds and bulk-deletes Attendee rows with HQL on the inherited factory's current session, which
 * must already be bound, usually by a surrounding transaction.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.AttendeeDao;
import com.evvato.rms.model.scheduling.Attendee;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>AttendeeDao</code> implementation. See {@link AttendeeDao} for operations provided.
 */
public class AttendeeDaoImpl extends GenericHibernateDao<Attendee, Long> implements AttendeeDao {
  private Logger log = LoggerFactory.getLogger(getClass());

  public AttendeeDaoImpl() {
    log.trace("AttendeeDaoImpl constructed");
  }

  /** {@inheritDoc} */
  @Override
  public Attendee findByFriendlyName(String friendlyName) {
    log.debug("findByFriendlyName(\"{}\")", friendlyName);
    Query q = factory.getCurrentSession().createQuery("from Attendee where friendlyName=:friendlyName");
    // A null name throws NullPointerException on trim, and stored names must equal the trimmed
    // value.
    q.setString("friendlyName", friendlyName.trim());
    // The one-row limit keeps uniqueResult from throwing when several attendees share a name.
    return (Attendee) q.setMaxResults(1).uniqueResult();
  }

  /** {@inheritDoc} */
  @Override
  public int deleteAttendeeWithNoBookings() {
    log.debug("deleteAttendeeWithNoBookings()");
    StringBuilder query = new StringBuilder(500);
    query.append("Delete Attendee a where a.id not in (Select ea.attendeeId from EventAttendee ea)");
    // The is not null filters matter: NOT IN against a subquery holding a NULL is never true, so
    // no attendee would be deleted at all.
    query.append(" and ( a.id not in (Select e.organizer from Event e where e.organizer is not null) ");
    query.append(" and a.id not in (Select e.onBehalfOf from Event e where e.onBehalfOf is not null))");

    Query q = factory.getCurrentSession().createQuery(query.toString());
    // The bulk delete runs directly in the database, so Attendee objects already loaded in the
    // session are not removed.
    int count = q.executeUpdate();
    log.debug("Deleted {} attendee(s) that had no bookings", count);
    return count;
  }
}
