/*
 * Reads, counts and bulk-deletes Booking rows by location, event or time window, using HQL and one
 * native SQL query on the inherited factory's current session. Both daily-count methods go through
 * queryForDailyCounts, which buckets booking start times by day of month in a given time zone;
 * getDailyCountForMonth then spreads those buckets into one slot per day. The location reads treat
 * a null location or a non-positive id as no input, while the delete and count methods dereference
 * the location and so need it non-null.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.model.scheduling.DailyCount;
import com.evvato.rms.model.scheduling.Event;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookingDaoImpl extends GenericHibernateDao<Booking, Long> implements BookingDao {

  private final Logger log = LoggerFactory.getLogger(getClass());

  public BookingDaoImpl() {
    log.trace("BookingDaoImpl constructed");
  }

  /** {@inheritDoc} */
  @Override
  @SuppressWarnings("unchecked")
  public List<Booking> findByLocationAndDate(Location location, Date startDate, Date endDate) {
    // A null location or non-positive id skips the query and returns an empty list.
    if (location != null && location.getId() > 0) {
      log.debug("findByLocationAndDate({}, {}, {})", new Object[] { location.getName(), startDate, endDate });
      StringBuilder query = new StringBuilder(250);
      query.append("from Booking b where b.location=:location and ");
      // Together the four clauses select any booking that overlaps the window, but touching only
      // at an edge does not count: for a 10:00–12:00 window, a 09:00–10:30 booking matches this
      // second clause, while 08:00–10:00 matches none because its end is not after 10:00.
      query.append("( (b.startDateTime >= :startDate and b.endDateTime <= :endDate) ");
      query.append(" or (b.endDateTime <= :endDate and b.endDateTime > :startDate ) ");
      query.append(" or (b.startDateTime < :endDate and b.startDateTime >= :startDate) ");
      // AND binds tighter than OR, so this clause reads as starting at or before the window and
      // ending at or after it.
      query.append(" or (b.startDateTime <= :startDate) and b.endDateTime >= :endDate ) ");
      query.append(" order by b.startDateTime ");
      Query q = factory.getCurrentSession().createQuery(query.toString());
      q.setEntity("location", location);
      q.setTimestamp("startDate", startDate);
      q.setTimestamp("endDate", endDate);

      return (List<Booking>) q.list();
    } else {
      log.debug("findByLocationAndDate(no location!, {}, {})", new Object[] { startDate, endDate });
      return new ArrayList<Booking>(0);
    }
  }

  /** {@inheritDoc} */
  @Override
  public List<Integer> getDailyCountForMonth(Location location, Date startDate, Date endDate, String timeZoneId) {
    if (location != null && location.getId() > 0) {
      log.debug("getDailyCountForMonth({}, {}, {})", new Object[] { location.getName(), startDate, endDate });
      List<DailyCount> dailyCounts = queryForDailyCounts(location, startDate, endDate, timeZoneId);
      // The array is sized from the start date's month in the JVM default time zone, so a 30-day
      // month gives 30 slots; days without bookings stay 0.
      Calendar cal = Calendar.getInstance();
      cal.setTime(startDate);
      int[] array = new int[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
      for (DailyCount dc : dailyCounts) {
        // Day numbers start at 1, so three bookings on day 5 set slot 4 to 3; the map in
        // queryForDailyCounts yields each day only once, so nothing is overwritten.
        array[dc.getDayOfMonth() - 1] = dc.getBookingCount();
      }
      List<Integer> results = new ArrayList<Integer>(array.length);
      for (int x = 0; x < array.length; x++) {
        results.add(x, array[x]);
      }
      return results;
    } else {
      log.debug("getDailyCountForMonth(no location!, {}, {})", new Object[] { startDate, endDate });
      return new ArrayList<Integer>(0);
    }
  }

  /** {@inheritDoc} */
  @Override
  public List<DailyCount> getExistingDailyCountsForMonth(Location location, Date startDate, Date endDate, String timeZoneId) {
    if (location != null && location.getId() > 0) {
      log.debug("getExistingDailyCountsForMonth({}, {}, {})", new Object[] { location.getName(), startDate, endDate });
      return queryForDailyCounts(location, startDate, endDate, timeZoneId);
    } else {
      log.debug("getDailyCountForMonth(no location!, {}, {})", new Object[] { startDate, endDate });
      // Unlike the other location reads, the invalid-location branch returns null rather than an
      // empty list.
      return null;
    }
  }

  /**
   * Native SQL fetches only the start timestamps within the inclusive range, and counting happens
   * in Java so that day boundaries follow timeZoneId. Keys are the day of month alone, so a range
   * spanning two months would add the 5th of each into one entry.
   */
  private List<DailyCount> queryForDailyCounts(Location location, Date startDate, Date endDate, String timeZoneId) {
    String query = "Select Start_dateTime from booking b where b.location_id = :location and b.start_dateTime between :startDate and :endDate";
    SQLQuery sqlQuery = factory.getCurrentSession().createSQLQuery(query);

    sqlQuery.setLong("location", location.getId());
    sqlQuery.setTimestamp("startDate", startDate);
    sqlQuery.setTimestamp("endDate", endDate);
    List result = sqlQuery.list();
    // TimeZone.getTimeZone falls back to GMT for an unrecognised id instead of failing.
    TimeZone tz = TimeZone.getTimeZone(timeZoneId);
    Map<Integer, Integer> dayCount = new HashMap<Integer, Integer>();
    if (result != null && !result.isEmpty()) {
      for (Object obj : result) {
        Date date = Date.class.cast(obj);
        date.getTime();

        int dayOfMonth = DateTimeUtils.getDayOfMonth(date, tz);
        if (dayCount.containsKey(dayOfMonth)) {
          dayCount.put(dayOfMonth, dayCount.get(dayOfMonth) + 1);
        } else {
          dayCount.put(dayOfMonth, 1);
        }
      }
    }

    // The list order follows HashMap iteration, which is not guaranteed to be by day; the list is
    // empty when no booking starts in range.
    List<DailyCount> dailyCounts = new ArrayList<DailyCount>();
    if (dayCount.size() != 0) {

      DailyCount dailyCount;
      for (Map.Entry<Integer, Integer> entry : dayCount.entrySet()) {
        dailyCount = new DailyCount();
        dailyCount.setDayOfMonth(entry.getKey());
        dailyCount.setBookingCount(entry.getValue());
        dailyCounts.add(dailyCount);
      }
    }

    log.trace("Found {} days with some bookings.", dailyCounts.size());

    return dailyCounts;
  }

  /** {@inheritDoc} */
  @Override
  public int deleteAllForLocation(Location location) {
    log.debug("deleteAllForLocation({})", location.getId());
    // Bulk deletes run in the database, skipping cascades and leaving already loaded Booking
    // objects in the session.
    Query q = factory.getCurrentSession().createQuery("delete Booking b where b.location = :location");
    q.setEntity("location", location);
    int count = q.executeUpdate();
    log.debug("Deleted {} booking(s) for location {}", count, location.getId());
    return count;
  }

  /** {@inheritDoc} */
  @Override
  public int deleteForLocationAndDate(Location location, Date date) {
    log.debug("deleteForLocationAndDate({}, {})", location.getId(), date);
    // Bulk HQL deletes cannot join, even implicitly, so the bookingAuxiliary path sits in a
    // subquery; its inner join and the strict comparison leave out bookings without an auxiliary
    // row or without a lastTroll.
    Query q = factory.getCurrentSession().createQuery("delete Booking b where b.id in "
        + "(select b.id from Booking b where b.location = :location and b.bookingAuxiliary.lastTroll < :date)");
    q.setEntity("location", location);
    q.setTimestamp("date", date);

    int count = q.executeUpdate();
    log.debug("Deleted {} bookings(s) for location {}", count, location.getId());
    return count;
  }

  /** {@inheritDoc} */
  @Override
  public int deleteBeforeDate(Date pastDate) {
    log.debug("deleteBeforeDate({})", pastDate);
    // Only bookings ending strictly before pastDate are removed; one ending exactly at pastDate
    // stays.
    Query q = factory.getCurrentSession().createQuery("delete Booking b where b.endDateTime < :pastDate");
    q.setTimestamp("pastDate", pastDate);

    int count = q.executeUpdate();
    log.debug("Deleted {} bookings(s) older than {}", count, pastDate);
    return count;
  }

  /** {@inheritDoc} */
  @Override
  public Booking findByExternalBookingId(String externalBookingId) {
    log.debug("findByExternalBookingId(\"{}\")", externalBookingId);
    Booking result = null;
    // A null id returns null without a query; otherwise the trimmed id must match exactly, and the
    // one-row cap keeps uniqueResult from throwing on duplicates.
    if (externalBookingId != null) {
      Query q = factory.getCurrentSession().createQuery("from Booking where externalBookingId=:externalBookingId");
      q.setString("externalBookingId", externalBookingId.trim());
      result = (Booking) q.setMaxResults(1).uniqueResult();
    }
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public Booking findByHashedExternalBookingId(String hashedExternalBookingId) {
    log.debug("findByHashedExternalBookingId(\"{}\")", hashedExternalBookingId);
    Booking result = null;
    if (hashedExternalBookingId != null) {
      Query q = factory.getCurrentSession().createQuery("from Booking where hashedExternalBookingId=:hashedExternalBookingId");
      q.setString("hashedExternalBookingId", hashedExternalBookingId.trim());
      result = (Booking) q.setMaxResults(1).uniqueResult();
    }
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public long getCountByLocationAndDate(Location location, Date expiryDate, boolean checkAuxInt1) {
    log.debug("getCountByLocationAndDate({}, {})", location.getId(), checkAuxInt1);
    StringBuilder query = new StringBuilder(250);
    // Counts bookings still running after expiryDate, meaning their end is strictly later; the
    // boolean argument only appears in the log.
    query.append("select count(b) from Booking b where b.location = :location and b.endDateTime > :expiryDate");
    Query q = factory.getCurrentSession().createQuery(query.toString());
    q.setEntity("location", location);
    q.setTimestamp("expiryDate", expiryDate);

    long count = ((Number) q.uniqueResult()).longValue();
    log.debug("There are {} bookings for location {}", count, location.getId());
    return count;
  }

  /** {@inheritDoc} */
  @Override
  public Booking findByEventAndDate(Event event, long startDateMillis) {
    log.debug("findByEventAndDate({}, {})", event.getId(), startDateMillis);

    // TimeZone does not matter here as we want the whole day UTC works good
    TimeZone utc = TimeZone.getTimeZone("UTC");
    // With UTC, a millis value 25 hours after the epoch falls on the second UTC day, and the
    // window covers that whole day whatever the caller's zone.
    Date startOfDay = DateTimeUtils.getStartOfDay(startDateMillis, utc);
    Date endOfDay = DateTimeUtils.getEndOfDay(startDateMillis, utc);

    log.trace("start = {} ({}), startOfDay = {} ({}), endOfDay = {} ({})", new Object[] { new Date(startDateMillis), startDateMillis,
        startOfDay, startOfDay.getTime(), endOfDay, endOfDay.getTime() });
    // between includes both ends, so starts exactly at startOfDay or endOfDay match; only the
    // first matching row is returned.
    Query q = factory.getCurrentSession().createQuery("from Booking b where b.event = :event "
        + "and (b.startDateTime between :start and :end)");

    q.setEntity("event", event);
    q.setTimestamp("start", startOfDay);
    q.setTimestamp("end", endOfDay);

    return (Booking) q.setMaxResults(1).uniqueResult();
  }
}
