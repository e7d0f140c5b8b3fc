package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a collection of bookings.
 */
public class BookingSchedule{
	/**
	 * Backing list is synchronized for single calls only; every add re-sorts it, and
	 * findNextActiveBookings relies on that order.
	 */
	private List bookings = Collections.synchronizedList( new ArrayList() );
	
	/**
	 * Constructor
	 */
	public BookingSchedule(){
		
	}
	
	
	/**
	 * Adds a booking to the schedule
	 * @param booking
	 */
	public void addBooking(Booking booking){
		bookings.add(booking);
		// Re-sorts on every add so index 0 is always first in Booking's natural order. Bookings
		// must be Comparable, or the sort throws ClassCastException.
		Collections.sort(bookings);
	}
	
	/**
	 * Removes a booking from the schedule
	 * @param booking
	 */
	public void removeBooking(Booking booking){
		// Matches by equals and removes only the first equal booking.
		bookings.remove(booking);
	}
	
	/**
	 * Finds all the active bookings at the specified time
	 * @param timeNow Date specifying what time you are looking for active bookings
	 * @returns List of active bookings
	 */
	public List findActiveBookings(Date timeNow){
		// Passes the same instant as both ends, so this is a zero-length range query.
		return findBookings(timeNow, timeNow);
	}
	
	/**
	 * Finds the bookings that will become active next after the specified time,
	 * excluding any bookings that are already active at that time
	 */
	public List findNextActiveBookings(Date timeNow){
		List expiredBookings = findBookingsBeforeTime(timeNow);
		List activeBookings = findActiveBookings(timeNow);
		
		// Works on a copy, so the removeAll calls below leave the schedule itself unchanged.
		List allBookings = getAllBookings();
		allBookings.removeAll(activeBookings);
		allBookings.removeAll(expiredBookings);

		// if there are any upcoming bookings then find all active at the first upcoming booking
		if(!allBookings.isEmpty()){
			// Takes the first remaining booking as the next to start, which depends on the sort
			// done in addBooking.
			Date nextBookingStartDate = ((Booking)allBookings.get(0)).getStartTime();
			// This can also return bookings already active at timeNow that overlap the next start,
			// hence the removal below.
			List nextActive = findBookings(nextBookingStartDate, nextBookingStartDate);
			
			// make sure we exclude any that might of started before 'timeNow'
			nextActive.removeAll(activeBookings);			
			return nextActive;
		}else{
			// Returns an empty list, never null, when nothing is upcoming.
			return new ArrayList();
		}
	}
	
	/**
	 * Finds all bookings that have completed before the specified time
	 */
	public List findBookingsBeforeTime(Date time){
		List bookingsFound = new ArrayList();
		
		Booking curBooking;
		synchronized(bookings){
			for(Iterator i = bookings.iterator(); i.hasNext();){
				curBooking = (Booking) i.next();
				// Strict comparison, so a booking ending exactly at time is not counted as before it.
				if(curBooking.getEndTime().before(time)){
					bookingsFound.add(curBooking);
				}
			}
		}
		return bookingsFound;
	}
	
	
	/**
	 * Finds all the bookings within the specified time period.
	 * Will include bookings that finish at startTime or start at endTime.
	 * @param startTime timeperiod to start looking
	 * @param endTime Timeperiod to stop looking
	 * @returns List of bookings that are within the specified timePeriod
	 */
	public List findBookings(Date startTime, Date endTime){
		List bookingsFound = new ArrayList();
		
		Booking curBooking;
		synchronized(bookings){
			for(Iterator i = bookings.iterator(); i.hasNext();){
				curBooking = (Booking) i.next();
				if(curBooking.isWithinRange(startTime,endTime,true)){
					bookingsFound.add(curBooking);
				}
			}
		}
		return bookingsFound;
	}
	
	/**
	 * Finds the first booking that matches the specified id
	 * @returns Booking, or null if none matches
	 */
	public Booking findBooking(String id){
		Booking curBooking;
		synchronized(bookings){
			for(Iterator i = bookings.iterator(); i.hasNext();){
				curBooking = (Booking) i.next();
				// Every stored booking must have a non-null id, or this throws; a null id argument
				// matches nothing.
				if(curBooking.getId().equals(id)){
					return curBooking;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns all bookings.
	 */
	public List getAllBookings(){
		// Returns a copy, so callers may change the list without touching the schedule.
		return new ArrayList(bookings);
	}
	
	
	/**
	 * Removes all of the booking objects from this schedule
	 */
	public void removeAllBookings(){
		bookings.clear();
	}
}
