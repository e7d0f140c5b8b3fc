package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.Event;

/**
 * An Interface for all operations related to <code>Event</code>s.
 */
public interface EventDao extends GenericDao<Event, Long> {

  /**
   * Delete all Events that do not have any bookings.
   */
  int deleteEventsWithNoBookings();

  /**
   * Find an event with the given external id.
   * 
   * @param externalId
   *          - the exact text to search for.
   * 
   * @return the event found or <code>null</code> if not found.
   */
  Event findByExternalEventId(String externalId);

  /**
   * Find an event with the given hash of the external id.
   * 
   * @param hashedExternalEventId
   *          - the exact text to search for.
   * @return the event or <code>null</code> if not found.
   */
  Event findByHashedExternalEventId(String hashedExternalEventId);

}
