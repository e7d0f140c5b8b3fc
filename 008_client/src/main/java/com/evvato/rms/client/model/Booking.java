package com.evvato.rms.client.model;

import java.util.Date;

/**
 * A booking held in a BookingSchedule: its id, its time span and the object it was made from
 * (the booking context). Bookings sort by start time.
 */
public class Booking implements Comparable {

	private String id;
	private Date startTime;
	private Date endTime;
	private Object bookingContext;

	public Booking(String id, Date startTime, Date endTime, Object bookingContext) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.bookingContext = bookingContext;
	}

	public String getId() {
		return id;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Object getBookingContext() {
		return bookingContext;
	}

	/**
	 * True when this booking overlaps the period from rangeStart to rangeEnd; when inclusive, a
	 * booking that ends at rangeStart or starts at rangeEnd counts as well.
	 */
	public boolean isWithinRange(Date rangeStart, Date rangeEnd, boolean inclusive) {
		if (inclusive) {
			return !startTime.after(rangeEnd) && !endTime.before(rangeStart);
		}
		return startTime.before(rangeEnd) && endTime.after(rangeStart);
	}

	public int compareTo(Object other) {
		return startTime.compareTo(((Booking) other).getStartTime());
	}

	@Override
	public String toString() {
		return "Booking [id=" + id + ", start=" + startTime + ", end=" + endTime + "]";
	}
}
