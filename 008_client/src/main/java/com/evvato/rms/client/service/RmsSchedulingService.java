package com.evvato.rms.client.service;

import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.service.result.RmsDailyBookingCountResult;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.service.result.RmsEventBookingResult;
import com.evvato.rms.client.service.result.RmsEventBookingsResult;
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;
import com.evvato.rms.client.service.result.RmsMonthlyBookingSummaryResult;

import java.util.Date;
import java.util.List;

/**
 * Provides client scheduling services
 */
public interface RmsSchedulingService {

	/**
	 * Refreshes the list of event bookings.
	 */
	void refreshEventBookings();

	/**
	 * Asynchronously gets the list of bookings for the specified location.
	 */
	void getEventBookings(RmsEventBookingsResult result, Long locationId);

	/**
	 * Gets a list of bookings for the specified location.
	 */
	@SuppressWarnings("rawtypes")
	List getEventBookings(Long locationId);

	/**
	 * Asynchronously gets the list of bookings for all currently associated locations.
	 */
	void getEventBookings(RmsEventBookingsResult result);

	/**
	 * Gets the list of bookings for all currently associated locations.
	 */
	@SuppressWarnings("rawtypes")
	List getEventBookings();

	/**
	 * Asynchronously gets a list of bookings for the specified location and reference date.
	 */
	void getEventBookings(RmsEventBookingsResult result, Long locationId, Date refDate);

	/**
	 * Asynchronously gets the booking for the specified location and bookingId.
	 */
	void getEventBooking(RmsEventBookingResult result, Long locationId, String bookingId);

	/**
	 * Gets the booking for the specified location and bookingId.
	 */
	RmsEventBooking getEventBooking(Long locationId, String bookingId);

	/**
	 * Asynchronously gets the booking for the specified bookingId.
	 */
	void getEventBooking(RmsEventBookingResult result, String bookingId);

	/**
	 * Gets the booking for the specified bookingId.
	 */
	RmsEventBooking getEventBooking(String bookingId);

	/**
	 * Refresh the monthly booking summary statistics.
	 */
	void refreshMonthlyBookingSummaries();

	/**
	 * Asynchronously gets booking count for the current calendar month.
	 */
	void getMonthlyBookingSummary(RmsMonthlyBookingSummaryResult result);

	/**
	 * Gets booking count for the current calendar month.
	 */
	RmsMonthlyBookingSummary getMonthlyBookingSummary();

	/**
	 * Asynchronously gets booking count for the specified location for the current calendar month.
	 */
	void getMonthlyBookingSummary(RmsMonthlyBookingSummaryResult result, Long locationId);

	/**
	 * Gets booking count for the specified location for the current calendar month.
	 */
	RmsMonthlyBookingSummary getMonthlyBookingSummary(Long locationId);

	/**
	 * Asynchronously gets booking count for the calendar month of the specified date.
	 */
	void getMonthlyBookingSummary(RmsMonthlyBookingSummaryResult result, Date date);

	/**
	 * Asynchronously gets booking count for the specified location for the calendar month of the specified date.
	 */
	void getMonthlyBookingSummary(RmsMonthlyBookingSummaryResult result, Long locationId, Date date);

	/**
	 * Asynchronously gets daily booking count for the specified location and reference date.
	 */
	void getDailyBookingCount(RmsDailyBookingCountResult result, Long locationId, Date refDate);

	/**
	 * Asynchronously gets daily booking count for the reference date.
	 */
	void getDailyBookingCount(RmsDailyBookingCountResult result, Date refDate);

	/**
	 * Asynchronously creates an event booking for the specified location from refDate until endTime.
	 */
	void createEventBooking(RmsCreateEventBookingResult result, Long locationId, Date refDate, Date endTime, String bookingName, String bookingOwner);

	/**
	 * Asynchronously requests an additional durationMinutes of booking time for an active booking.
	 */
	void extendEventBooking(RmsExtendEventBookingResult result, Long locationId, String bookingId, long durationMinutes);

	/**
	 * Asynchronously ends an active booking.
	 */
	void endEventBooking(RmsEndEventBookingResult result, Long locationId, String bookingId);

	/**
	 * Asynchronously gets the current active bookings for the specified location.
	 */
	void getActiveEventBookings(RmsEventBookingsResult result, Long locationId);

	/**
	 * Gets the current active bookings for the specified location.
	 */
	List getActiveEventBookings(Long locationId);

	/**
	 * Asynchronously gets the upcoming bookings for the specified location.
	 */
	void getNextActiveEventBookings(RmsEventBookingsResult result, Long locationId);
	
	/**
	 * Gets the upcoming bookings for the specified location.
	 */
	List getNextActiveEventBookings(Long locationId);
}
