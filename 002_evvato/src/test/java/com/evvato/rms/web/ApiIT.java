package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpRequest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * /api: room controllers, scheduling connectors and transporters, signed in with HTTP Digest as
 * the client engine does (as admin: the built-in client, scheduler and transporter roles hold no
 * permissions in the shipped catalog).
 */
class ApiIT {

	private static String first( String regex, String text ) {
		Matcher m = Pattern.compile( regex ).matcher( text );
		assertTrue( m.find(), text );
		return m.group( 1 );
	}

	@Test
	void unsignedRequestsAreChallengedForDigest() throws Exception {
		var response = Http.get( "/api/v2/server" );
		assertEquals( 401, response.statusCode() );
		assertTrue( response.headers().firstValue( "WWW-Authenticate" ).orElse( "" ).startsWith( "Digest realm=\"RMS Security Realm\"" ) );
	}

	@Test
	void controllerRegistersPollsAndAcknowledgesMessages() throws Exception {
		Controller controller = new Controller( "admin", "password" );
		controller.put( "/v2/clients/it-ctl-1", "<clientGateway><name>NI-700</name><clientUid>it-ctl-1</clientUid>"
				+ "<ipAddress>127.0.0.1</ipAddress><clientCommunicationProtocol>1</clientCommunicationProtocol></clientGateway>" );
		assertEquals( 201, controller.status, controller.body );
		String location = first( "<id>(\\d+)</id>", controller.post( "/v2/clients/it-ctl-1/location", "" ) );
		assertEquals( location, first( "<id>(\\d+)</id>", controller.get( "/v2/clients/it-ctl-1/location" ) ) );

		var sent = Http.send( Http.request( "/ui/sendMessageToLocations" ).header( "Authorization", Http.basic( "admin", "password" ) )
				.header( "Content-Type", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( "{\"locationMessage\":{\"message\":\"Hello room\",\"title\":\"Note\",\"timeout\":30},"
						+ "\"locations\":[{\"id\":" + location + "}],\"locationGroups\":[]}" ) ).build() );
		assertEquals( 200, sent.statusCode(), sent.body() );

		String messages = controller.get( "/v2/clients/it-ctl-1/messages" );
		assertTrue( messages.contains( "<command>display_message</command>" ) && messages.contains( "Hello room" ), messages );
		String id = first( "<clientMessage><id>(\\d+)</id>", messages );
		controller.delete( "/v2/clients/it-ctl-1/messages/" + id );
		assertEquals( 204, controller.status, controller.body );
		assertTrue( !controller.get( "/v2/clients/it-ctl-1/messages" ).contains( "<id>" + id + "</id>" ), controller.body );
	}

	@Test
	void schedulingConnectorRegistersItsResources() throws Exception {
		Controller troller = new Controller( "admin", "password" );
		troller.put( "/v2/trollers/exchange.it", "<troller><name>exchange.it</name><host>localhost</host></troller>" );
		assertEquals( 201, troller.status, troller.body );
		troller.put( "/v2/trollers/exchange.it/resources/ext/room-it@example", "<resourceProfile><friendlyName>Room IT</friendlyName></resourceProfile>" );
		assertEquals( 201, troller.status, troller.body );
		assertTrue( troller.get( "/v2/trollers/exchange.it/resources" ).contains( "<externalId>room-it@example</externalId>" ), troller.body );
		assertTrue( troller.get( "/v2/trollers/exchange.it/messages" ).contains( "<trollerMessages" ), troller.body );
	}

	@Test
	void transporterRegistersAndPolls() throws Exception {
		Controller transporter = new Controller( "admin", "password" );
		transporter.put( "/v2/transporters/tp.it", "<transporter><name>tp.it</name><friendlyName>TP</friendlyName><host>localhost</host></transporter>" );
		assertEquals( 201, transporter.status, transporter.body );
		assertTrue( transporter.get( "/v2/transporters/tp.it" ).contains( "<friendlyName>TP</friendlyName>" ), transporter.body );
		assertTrue( transporter.get( "/v2/transporters/tp.it/messages" ).contains( "<transporterMessages" ), transporter.body );
	}

	@Test
	void serverInfoAndStatusTypesAsXmlOrJson() throws Exception {
		Controller client = new Controller( "admin", "password" );
		assertTrue( client.get( "/v2/server" ).contains( "<applicationVersion>" ), client.body );
		assertTrue( client.get( "/v2/statusTypes" ).contains( "<statusType>" ), client.body );
		var json = Http.get( "/api/v2/statusTypes", "Authorization", Http.basic( "admin", "password" ), "Accept", "application/json" );
		assertEquals( 200, json.statusCode() );
		assertTrue( json.body().startsWith( "{" ) && json.body().contains( "\"name\"" ), json.body() );
	}

}
