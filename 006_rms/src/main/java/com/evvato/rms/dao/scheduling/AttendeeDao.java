package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.Attendee;

/**
 * Attendee data access keyed by Long id. Adds lookup by friendly name and bulk removal of
 * attendees that nothing refers to.
 */
public interface AttendeeDao extends GenericDao<Attendee, Long> {

	/**
	 * Find an attendee with the given friendly name.
	 * 
	 * @param friendlyName
	 *            - the exact text/name to find.
	 * @return the attendee or <code>null</code> if not found.
	 */
	Attendee findByFriendlyName(String friendlyName);

	/**
	 * Delete all Attendees that are not organisers or on behalf of and do not have anything booked.
	 * 
	 * @return the number of Attendees deleted.
	 */
	int deleteAttendeeWithNoBookings();
}
