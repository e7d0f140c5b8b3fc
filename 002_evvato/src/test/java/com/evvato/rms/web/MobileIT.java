/*
 * Exercises the /m pages of the server from RmsServer. Anonymous access is redirected to the login
 * page. An unknown location id yields an error page. A freshly created location makes both the
 * schedule page and its feed answer 400. The last test uses the Controller helper to book a
 * resource at 23:30 New York time and map that resource to a new location. It then checks that the
 * feed, given the browser's offset in minutes, reports the booking's start in UTC.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/** /m: the mobile schedule page and its feed, behind the login. */
class MobileIT {

	@Test
	void qrCodeLeadsToTheLoginFirst() throws Exception {
		HttpResponse<String> anonymous = Http.get( "/m/qr/1" );
		// A redirect rather than a 401; because the client never follows redirects, the Location
		// header can be checked.
		assertEquals( 302, anonymous.statusCode() );
		assertTrue( anonymous.headers().firstValue( "Location" ).orElse( "" ).endsWith( "/rms/login" ) );
	}

	@Test
	void unknownLocationShowsTheErrorPage() throws Exception {
		// Location 99 is expected not to exist; the error comes with status 200, inside the page.
		HttpResponse<String> page = Http.get( "/m/qr/99", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, page.statusCode() );
		assertTrue( page.body().contains( "<p id=\"error\">Location 99 does not exist.</p>" ), page.headers().map() + page.body() );
	}

	@Test
	void feedOfAnUnscheduledLocationIsABadRequest() throws Exception {
		Controller controller = new Controller( "admin", "password" );
		String body = controller.inANewLocation( "it-mobile" );
		// Takes the first <id> number of the XML reply; (?s) lets .*? cross line breaks, and the
		// lazy match stops at the first id.
		String id = body.replaceAll( "(?s).*?<id>(\\d+)</id>.*", "$1" );
		HttpResponse<String> page = Http.get( "/m/view/locations/" + id + "/schedule", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 400, page.statusCode() );
		assertTrue( page.body().contains( "<p id=\"error\">" ), page.body() );
		// tzOffset=0 stands for UTC; the feed reports the error as XML carrying the status code,
		// besides the HTTP 400 status.
		HttpResponse<String> feed = Http.get( "/m/api/locations/" + id + "/schedule?tzOffset=0", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 400, feed.statusCode() );
		assertTrue( feed.body().contains( "<httpStatusCode>400</httpStatusCode>" ), feed.body() );
	}

	@Test
	void schedulePageOfABrowserWestOfUtcListsItsLocalDay() throws Exception {
		Controller troller = new Controller( "scheduler", "password" ), admin = new Controller( "admin", "password" );
		troller.put( "/v2/trollers/it-mobile", "<troller><name>it-mobile</name><host>localhost</host></troller>" );
		String resource = troller.put( "/v2/trollers/it-mobile/resources/ext/room-m@example", "<resourceProfile><friendlyName>Room M</friendlyName></resourceProfile>" )
				.replaceAll( "(?s).*?<id>(\\d+)</id>.*", "$1" );
		String id = admin.inANewLocation( "it-mobile-2" ).replaceAll( "(?s).*?<id>(\\d+)</id>.*", "$1" );
		// The empty PUT maps the booked resource to the location, so the location has a booking to
		// list.
		admin.put( "/dev/locations/" + id + "/resources/" + resource + "/mapping", "" );
		// booked at 23:30 in New York today, which is tomorrow in UTC
		ZonedDateTime late = ZonedDateTime.now( ZoneId.of( "America/New_York" ) ).with( LocalTime.of( 23, 30 ) );
		// The start is the instant in epoch milliseconds; the end is 600000 ms, that is ten
		// minutes, later.
		troller.put( "/v2/resources/" + resource + "/bookings/ext/bk-m", "<booking><externalBookingId>bk-m</externalBookingId><startDateTimeMillis>"
				+ late.toInstant().toEpochMilli() + "</startDateTimeMillis><endDateTimeMillis>" + ( late.toInstant().toEpochMilli() + 600000 )
				+ "</endDateTimeMillis><event><subject>Late call</subject></event><bookingAuxiliary/></booking>" );

		// the page sends the browser's offset as Date.getTimezoneOffset gives it, as the feed reads it (300 or 240 in New York)
		String page = Http.get( "/m/view/locations/" + id + "/schedule", "Authorization", Http.basic( "admin", "password" ) ).body();
		// Only checks that the page's script appends getTimezoneOffset; the test then supplies
		// that number itself.
		assertTrue( page.contains( "+ new Date().getTimezoneOffset()" ), page );
		// getTimezoneOffset counts minutes behind UTC, the negated zone offset: at UTC-5 this
		// gives -(-18000)/60 = 300, and at UTC-4 it gives 240.
		HttpResponse<String> feed = Http.get( "/m/api/locations/" + id + "/schedule?tzOffset=" + ( -late.getOffset().getTotalSeconds() / 60 ),
				"Authorization", Http.basic( "admin", "password" ) );
		// For example, 23:30 at UTC-4 is 03:30 the next day in UTC, so start_date must show that
		// date with 03:30:00.
		String utc = late.withZoneSameInstant( ZoneOffset.UTC ).format( DateTimeFormatter.ofPattern( "yyyy-MM-dd HH:mm:ss" ) );
		assertTrue( feed.body().contains( "<start_date>" + utc + "</start_date>" ), feed.body() );
	}

}
