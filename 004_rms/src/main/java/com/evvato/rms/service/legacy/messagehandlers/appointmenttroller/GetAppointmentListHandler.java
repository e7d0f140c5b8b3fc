/*
 * Answers a request for appointments in a date range at one location. getBookings stores the
 * requested range and flag in instance fields, loads the location, its time zone, the bookings
 * (unless the flag asks only for a summary) and a per-day count for the start month, then passes
 * them to outboundMessage. outboundMessage copies the stored range and flag into the response and
 * converts each booking into a zoned appointment entry. Because the range and flag live on the
 * instance, outboundMessage echoes whatever the last getBookings call set, or today's date and
 * flag 0 if it was never called.
 */
package com.evvato.rms.service.legacy.messagehandlers.appointmenttroller;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.legacy.datatypes.RMSAppointmentEntry;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Attendee;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class GetAppointmentListHandler {
	private final Logger log = LoggerFactory.getLogger( getClass() );

	/**
	 * Request range kept between getBookings and outboundMessage; built with the server's default
	 * time zone, not the location's.
	 */
	private final Calendar startDate = Calendar.getInstance();
	private final Calendar endDate = Calendar.getInstance();
	/**
	 * Request flag; 1 means the caller wants only the monthly summary, so getBookings leaves the
	 * booking list empty.
	 */
	private byte flag = 0;

	private BookingDao bookingDao;
	private LocationDao locationDao;
	private LocationService locationService;

	public GetAppointmentListHandler() {
		log.trace( "constructed GetAppointmentListHandler" );	
	}

	/**
	 * Build an AppointmentListMessage instance from a tz and a list of Booking entities
	 * 
	 * @param tz			The tz of the location for the bookings
	 * @param bookings		The list of bookings to encode
	 * @param monthlySummary	A monthSummary for the bookings
	 * @return				An AppointmentListMessage instance
	 */
	public AppointmentListMessage outboundMessage( TimeZone tz, List<Booking> bookings, List<Integer> monthlySummary ) {

		AppointmentListMessage response = new AppointmentListMessage();
		response.setNumSummaries( 1 );
		response.setNumAppointments( bookings.size() );

		// convert Integers to Bytes
		ArrayList<Byte> summary = new ArrayList<Byte>();
		for( Integer dayCount : monthlySummary ) {
			// byteValue keeps only the low 8 bits, so a day count of 300 would be sent as 44 and
			// counts above 127 turn negative.
			summary.add( dayCount.byteValue() );
		}

		// set main range dates
		response.setStartDay( startDate.get( Calendar.DAY_OF_MONTH ) );
		// Calendar months count from 0, so January (0) goes out as 1.
		response.setStartMonth(startDate.get( Calendar.MONTH ) + 1 );
		response.setStartYear( startDate.get( Calendar.YEAR ) );

		response.setEndDay( endDate.get( Calendar.DAY_OF_MONTH ) );
		response.setEndMonth(endDate.get( Calendar.MONTH ) + 1 );
		response.setEndYear( endDate.get( Calendar.YEAR ) );

		response.setFlags( flag );

		// set summary data
		Byte[] summaryBytes = summary.toArray( new Byte[ summary.size() ] );
		byte[] byteArray = ArrayUtils.toPrimitive( summaryBytes );
		response.setMonthlySummaries( byteArray );

		ArrayList<RMSAppointmentEntry> appointments = new ArrayList<RMSAppointmentEntry>();

		log.info( "Bookings count: {}", bookings.size() );

		for ( Booking booking : bookings ) {
			try {
				log.info("Booking {}: {}", booking.getId(), booking.getExternalBookingId() );

				RMSAppointmentEntry appt = new RMSAppointmentEntry ();
				appt.setAppointmentID( (int) booking.getId() );

				// Get booking start date into <tz> location
				Calendar startDate = Calendar.getInstance( tz );
				startDate.setTime( booking.getStartDateTime() );						
				appt.setStartDay( startDate.get( Calendar.DAY_OF_MONTH ));
				appt.setStartMonth( startDate.get( Calendar.MONTH ) + 1 );
				appt.setStartYear( startDate.get( Calendar.YEAR ));
				appt.setStartHour( startDate.get( Calendar.HOUR_OF_DAY ));
				appt.setStartMinute( startDate.get( Calendar.MINUTE ));
				appt.setStartSecond( startDate.get( Calendar.SECOND ));

				// Get booking end date into <tz> location
				Calendar endDate = Calendar.getInstance( tz );
				endDate.setTime( booking.getEndDateTime() );						
				appt.setEndDay( endDate.get( Calendar.DAY_OF_MONTH ));
				appt.setEndMonth( endDate.get( Calendar.MONTH ) + 1 );
				appt.setEndYear( endDate.get( Calendar.YEAR ));
				appt.setEndHour( endDate.get( Calendar.HOUR_OF_DAY ));
				appt.setEndMinute( endDate.get( Calendar.MINUTE ));
				appt.setEndSecond( endDate.get( Calendar.SECOND ));

				// hasText needs a non-whitespace character, so a blank aux text falls back to the
				// event subject; if both are missing the subject stays unset.
				if ( StringUtils.hasText(booking.getBookingAuxiliary().getAuxText4()) ) {
					appt.setSubject( booking.getBookingAuxiliary().getAuxText4() );		
				} else if ( booking.getEvent().getSubject() != null ) {
					appt.setSubject( booking.getEvent().getSubject() );			
				}

				// Same fallback as the subject: non-blank aux memo first, then the event details.
				if ( StringUtils.hasText( booking.getBookingAuxiliary().getAuxMemo1() )) {
					appt.setDetails( booking.getBookingAuxiliary().getAuxMemo1() );				
				} else if ( booking.getEvent().getDetails() != null ) {
					appt.setDetails( booking.getEvent().getDetails() );			
				}

				if ( booking.getEvent().getOrganizer().getFriendlyName() != null ) {
					appt.setScheduler( booking.getEvent().getOrganizer().getFriendlyName() );
				}

				String attendees = "";
				// Each name is prefixed with ", ", so attendees A and B build ", A, B" and
				// substring(2) below yields "A, B".
				for ( Attendee attendee : booking.getEvent().getAttendees() ) {
					attendees += ", " + attendee.getFriendlyName();
				}

				// With no attendees the string stays empty and the attending field is left unset.
				if ( attendees.isEmpty() == false ) {
					appt.setAttending( attendees.substring( 2 ) ); // skip first comma.
				}
	
				appt.setIsOutdoorActivity( (byte) 0 );
				appt.setAutorunpreset( (byte) 0 );
				appt.setAppointmentType( 0 );

				appointments.add( appt );

			} catch (Exception ex) {
				// A booking that throws here, for example one with no auxiliary record or event,
				// is logged and left out of the array while the remaining bookings are still
				// encoded.
				log.error("booking exceptions: {}", ex.getMessage() );
			}

		}
		RMSAppointmentEntry[] appts = appointments.toArray( new RMSAppointmentEntry[ appointments.size() ] );
		response.setAppointments( appts );

		log.info("outbound: {}", response.toString() );
		return response;
	}

	public AppointmentListMessage getBookings( GetAppointmentListMessage msg, Long locationId ) {

		List<Booking> bookings = new ArrayList<Booking>( 0 );
		List<Integer> monthlySummary = new ArrayList<Integer>( 0 );

		// The message's months count from 1, hence the minus one; the start is set to midnight and
		// the end below to 23:59:59 of their days.
		startDate.set( msg.getStartYear(), msg.getStartMonth() - 1, msg.getStartDay(), 0, 0, 0 );
		endDate.set( msg.getEndYear(), msg.getEndMonth() - 1, msg.getEndDay(), 23, 59, 59 );
		flag = msg.getFlags();

		Location location = locationDao.findById(  locationId, false );

		// Only flag value 1 skips the booking query; any other value fetches bookings for the
		// whole range.
		if ( flag != 1 ) { // not flagged for summary
			bookings = bookingDao.findByLocationAndDate( location, DateTimeUtils.getStartOfDay( startDate.getTime() ),
					DateTimeUtils.getEndOfDay( endDate.getTime() ) );	
		}

		TimeZone tz = locationService.getTimeZone( locationId );
		// The summary always covers the calendar month of the start date, whatever the end date,
		// and is counted in the location's time zone ID.
		monthlySummary = bookingDao.getDailyCountForMonth( location, DateTimeUtils.getStartOfMonth( startDate.getTime() ),
				DateTimeUtils.getEndOfMonth( startDate.getTime() ), tz.getID() );

		return this.outboundMessage( tz, bookings, monthlySummary );
	}

	public void setBookingDao( BookingDao bookingDao ) {
		this.bookingDao = bookingDao;
	}
	public BookingDao getBookingDao() {
		return bookingDao;
	}

	public void setLocationDao( LocationDao locationDao ) {
		this.locationDao = locationDao;
	}
	public LocationDao getLocationDao() {
		return locationDao;
	}
	public void setLocationService( LocationService locationService ) {
		this.locationService = locationService;
	}
	public LocationService getLocationService() {
		return locationService;
	}
}
