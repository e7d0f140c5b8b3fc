package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** /m: the mobile schedule page and its feed, behind the login. */
class MobileIT {

	@Test
	void qrCodeLeadsToTheLoginFirst() throws Exception {
		HttpResponse<String> anonymous = Http.get( "/m/qr/1" );
		assertEquals( 302, anonymous.statusCode() );
		assertTrue( anonymous.headers().firstValue( "Location" ).orElse( "" ).endsWith( "/rms/login" ) );
	}

	@Test
	void unknownLocationShowsTheErrorPage() throws Exception {
		HttpResponse<String> page = Http.get( "/m/qr/99", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, page.statusCode() );
		assertTrue( page.body().contains( "<p id=\"error\">Location 99 does not exist.</p>" ), page.headers().map() + page.body() );
	}

	@Test
	void feedOfAnUnscheduledLocationIsABadRequest() throws Exception {
		Controller controller = new Controller( "admin", "password" );
		controller.put( "/v2/clients/it-mobile", "<clientGateway><name>NI</name><clientUid>it-mobile</clientUid></clientGateway>" );
		String body = controller.post( "/v2/clients/it-mobile/location", "" );
		String id = body.replaceAll( "(?s).*?<id>(\\d+)</id>.*", "$1" );
		HttpResponse<String> page = Http.get( "/m/view/locations/" + id + "/schedule", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 400, page.statusCode() );
		assertTrue( page.body().contains( "<p id=\"error\">" ), page.body() );
		HttpResponse<String> feed = Http.get( "/m/api/locations/" + id + "/schedule?tzOffset=0", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 400, feed.statusCode() );
		assertTrue( feed.body().contains( "<httpStatusCode>400</httpStatusCode>" ), feed.body() );
	}

}
