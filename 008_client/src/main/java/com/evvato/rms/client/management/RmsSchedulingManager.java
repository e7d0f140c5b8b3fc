package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.service.result.RmsCreateEventBookingResult;
import com.evvato.rms.client.service.result.RmsEndEventBookingResult;
import com.evvato.rms.client.service.result.RmsExtendEventBookingResult;

import java.util.Date;
import java.util.List;

/**
 * Scheduling operations for devices, keyed by boxed Long device ids and String booking ids.
 */
public interface RmsSchedulingManager extends ObservableManager {

	void clearEventBookings(Long deviceId);

    void clearMonthlyBookingSummary(Long deviceId);

    /**
     * Refresh the event bookings for the device
     */
    void refreshEventBookings(Long deviceId);

    /**
     * Refresh the event bookings for all devices
     */
    void refreshEventBookings();

    /**
     * Returns a raw List, so element types are not checked at compile time and callers must cast
     * each element.
     */
    List getEventBookings(Long deviceId);

    List getEventBookings();

    /**
     * Retrieves event bookings for the device for the month for the time.
     */
    List getEventBookings(Long deviceId, Date time);

    /**
     * Looks up a booking within one device; the single-argument overload below searches without a
     * device id.
     */
    RmsEventBooking getEventBooking(Long deviceId, String bookingId);

    RmsEventBooking getEventBooking(String bookingId);

    /**
     * Refresh the monthly booking summary for the device
     */
    void refreshMonthlyBookingSummary(Long deviceId);

    /**
     * Refresh the monthly booking summaries for all devices
     */
    void refreshMonthlyBookingSummaries();

    /**
     * Overload with no device or month; the deviceId and month parameters below narrow the same
     * summary.
     */
    RmsMonthlyBookingSummary getMonthlyBookingSummary();

    /**
     * Retrieve the monthly booking summary for the device
     */
    RmsMonthlyBookingSummary getMonthlyBookingSummary(Long deviceId);

    /**
     * Retrieves the monthly booking summary for the month for a specific time
     */
    RmsMonthlyBookingSummary getMonthlyBookingSummary(Date month);


    /**
     * Retrieves the monthly booking summary for the month and device for a specific time
     */
    RmsMonthlyBookingSummary getMonthlyBookingSummary(Long deviceId, Date month);

    /**
     * Retrieves the daily booking count for the device for the month and time.
     */
    RmsDailyCount getDailyBookingCount(Long deviceId, Date time);

    /**
     * Retrieves the daily booking count for the month and time.
     */
    RmsDailyCount getDailyBookingCount(Date time);

    /**
     * Creates an Event booking request on the RMS Server.
     *
     * @param startTime The start time for the event booking
     * @param endTime   The end time for the event booking
     * @param title     The title for the event booking
     * @param notes     Any notes that should be attached to the event booking
     */
    void createEventBooking(RmsCreateEventBookingResult result, Long clientId, Date startTime, Date endTime, String title, String notes);

    /**
     * The extension is a primitive long in milliseconds, so unlike the ids it can never be null.
     */
    void extendEventBooking(RmsExtendEventBookingResult result, Long clientId, String bookingId, long extensionInMS);

    /**
     * Like create and extend, this returns nothing; the outcome is reported through the result
     * object the caller passes in.
     */
    void endEventBooking(RmsEndEventBookingResult result, Long clientId, String bookingId);

    /**
     * Retrieves the active event bookings for a device.
     *
     * @param deviceId The id of the device that the bookings will be retrieved for
     * @return The currently active event bookings for the device.
     */
    List getActiveEventBookings(Long deviceId);

    /**
     * Retrieves the next event bookings for a device.
     *
     * @param deviceId The id of the device that the bookings will be retrieved for
     * @return The next event bookings for the device.
     */
    List getNextActiveEventBookings(Long deviceId);

    void update();

    void processBookingResponse(RmsBookingResponse response);

    void addListener(RmsSchedulingEventListener listener);

    void removeListener(RmsSchedulingEventListener listener);

}
