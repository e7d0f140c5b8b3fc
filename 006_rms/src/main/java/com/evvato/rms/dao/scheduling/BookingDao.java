package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.model.scheduling.DailyCount;
import com.evvato.rms.model.scheduling.Event;

import java.util.Date;
import java.util.List;

/**
 * Booking data access keyed by Long id. In the Hibernate implementation, a null location or one
 * whose id is not above zero never reaches the database. The list methods then return an empty
 * list, but getExistingDailyCountsForMonth returns null. getDailyCountForMonth gives one entry per
 * day of startDate's month, with element 0 standing for day 1. A start date in April therefore
 * gives 30 entries, and days with no bookings hold 0. External id lookups trim the text first and
 * return null for a null id. The lookups cap results at one row, so duplicates return an arbitrary
 * match rather than an error.
 */
public interface BookingDao extends GenericDao<Booking, Long> {

	/**
	 * Find bookings at a location between the dates
	 * 
	 * @param location
	 * @param startDate
	 * @param endDate
	 * @return the list of bookings or empty list.
	 */
	List<Booking> findByLocationAndDate(Location location, Date startDate, Date endDate);

	/**
	 * Returns the number of bookings a given day and location.
	 * 
	 * @param location
	 *            - the location get the number of booking for.
	 * @param startDate
	 *            - the start date.
	 * @param endDate
	 *            - the end date.
	 * @param timeZone
	 *            - the {@link TimeZone} to calculate day with.
	 * @return an Integer List of booking counts where element represents the day of the month (zero indexed). i.e. 0 (day 1) = 12.
	 */
	List<Integer> getDailyCountForMonth(Location location, Date startDate, Date endDate, String timeZone);

	/**
	 * Returns the number of bookings per day for a given location.
	 * 
	 * @param location
	 *            - the location get the number of booking for.
	 * @param startDate
	 *            - the start date.
	 * @param endDate
	 *            - the end date.
	 * @param timeZoneId
	 *            - the {@link TimeZone} id to calculate day with.
	 * @return a {@link DailyCount} for each day that has bookings, or <code>null</code> if no valid location is given.
	 */
	List<DailyCount> getExistingDailyCountsForMonth(Location location, Date startDate, Date endDate, String timeZoneId);

	/**
	 * Delete all the bookings for any given location.
	 * 
	 * @param location
	 *            - the {@link Location} to delete all bookings for.
	 * @return the number of deleted bookings.
	 */
	int deleteAllForLocation(Location location);

	/**
	 * Delete all bookings for a given location for any dates before <code>lastTrolled</code>
	 * 
	 * @param location
	 *            - the location to delete the booking for.
	 * @param lastTrolled
	 *            - the date the booking may have last been trolled.
	 * @return the number of bookings deleted.
	 */
	int deleteForLocationAndDate(Location location, Date lastTrolled);

	/**
	 * Find a {@link Booking} with the given external id.
	 * 
	 * @param externalBookingId
	 *            - the exact text to search for.
	 * @return the booking found or <code>null</code> if not found.
	 */
	Booking findByExternalBookingId(String externalBookingId);

	/**
	 * Find a booking with the given hashed external id.
	 * 
	 * @param hashedExternalBookingId
	 *            - the exact text to search for.
	 * @return the booking or <code>null</code> I not found.
	 */
	Booking findByHashedExternalBookingId(String hashedExternalBookingId);

	/**
	 * Get the count of bookings for a given location at a given time.
	 * 
	 * @param location
	 *            - the Location to get the bookings for.
	 * @param expiryDate
	 *            - the time to check for bookings.
	 * @param lookForTrolled
	 *            - currently not used in the count.
	 * @return the count of bookings.
	 */
	long getCountByLocationAndDate(Location location, Date expiryDate, boolean lookForTrolled);

	/**
	 * Delete all Bookings the ended before <code>pastDate</code>.
	 * 
	 * @param pastDate
	 *            - the date for bookings to be deleted.
	 * @return the number of bookings deleted.
	 */
	int deleteBeforeDate(Date pastDate);

	/**
	 * Find the booking for the <code>Event</code> starting on a given date.
	 * 
	 * The date will only consider the day, month and year so all those times on the date will match.
	 * 
	 * @param event
	 *            - the {@link Event} to find booking for.
	 * @param startDateMillis
	 *            - the start date of the booking.
	 * @return the {@link Booking}, {@code null} if not found.
	 */
	Booking findByEventAndDate(Event event, long startDateMillis);
}
