/*
 * Drives servlets that sit outside the UI and API controllers. The resource bundle servlet keeps
 * its locale per cookie, and a form POST changes it. The Flex settings file is checked. The
 * favicon proxy is checked against a throwaway local HttpServer that serves a fixed icon. The log
 * download redirects anonymous users, serves a file to admin as an attachment, and answers 404 for
 * a missing file.
 */
package com.evvato.rms.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The plain servlets of web.xml: resource bundles, Flex settings, favicon proxy. */
class ServletsIT {

	@Test
	void resourceBundlesFollowThePostedLocale() throws Exception {
		HttpResponse<String> bundles = Http.get( "/resourceBundle" );
		assertEquals( 200, bundles.statusCode() );
		assertTrue( bundles.body().contains( "<resourceBundle name=\"flex-config\">" ), bundles.body() );
		// English text is expected before any locale is posted.
		assertTrue( bundles.body().contains( "name=\"login.username\" value=\"User name\"" ), bundles.body() );

		// Keeps only name=value of the first Set-Cookie and drops its attributes; orElseThrow
		// fails the test if the first reply set no cookie.
		String cookie = bundles.headers().firstValue( "Set-Cookie" ).orElseThrow().split( ";" )[0];
		HttpResponse<String> posted = Http.send( Http.request( "/resourceBundle" ).header( "Cookie", cookie )
				.header( "Content-Type", "application/x-www-form-urlencoded" )
				.POST( HttpRequest.BodyPublishers.ofString( "locale=de_DE" ) ).build() );
		assertEquals( 200, posted.statusCode() );
		HttpResponse<String> german = Http.get( "/resourceBundle", "Cookie", cookie );
		// A fresh GET with the same cookie must now return the German text.
		assertTrue( german.body().contains( "name=\"login.username\" value=\"Benutzername\"" ), german.body() );
	}

	@Test
	void flexSettingsAreTheShippedDefaults() throws Exception {
		HttpResponse<String> settings = Http.get( "/flex-settings.xml" );
		assertEquals( 200, settings.statusCode() );
		assertTrue( settings.body().contains( "<channel id=\"amf\"" ), settings.headers().map() + settings.body() );
	}

	@Test
	void favIconProxyFetchesTheHostsIcon() throws Exception {
		// Port 0 lets the system choose a free port; the proxy is then pointed at that port.
		HttpServer site = HttpServer.create( new InetSocketAddress( "localhost", 0 ), 0 );
		site.createContext( "/favicon.ico", exchange -> {
			// A fixed four-byte body, so the proxied reply can be compared exactly.
			byte[] icon = "ICON".getBytes( StandardCharsets.US_ASCII );
			exchange.getResponseHeaders().add( "Content-Type", "image/x-icon" );
			exchange.sendResponseHeaders( 200, icon.length );
			exchange.getResponseBody().write( icon );
			exchange.close();
		} );
		site.start();
		try {
			// The url has no scheme and carries a page path, yet the stub serves only
			// /favicon.ico, so a 200 here shows the proxy asked that host for its icon.
			HttpResponse<String> icon = Http.get( "/icon.proxy?url=localhost:" + site.getAddress().getPort() + "/some/page" );
			assertEquals( 200, icon.statusCode() );
			assertEquals( "image/x-icon", icon.headers().firstValue( "Content-Type" ).orElse( "" ) );
			assertEquals( "ICON", icon.body() );
		}
		finally {
			// Stopping in finally, with no delay, releases the port even when an assertion fails.
			site.stop( 0 );
		}
	}

	@Test
	void logFilesAreServedToSignedInUsersOnly() throws Exception {
		// Without credentials the servlet redirects rather than serving the file.
		assertEquals( 302, Http.get( "/logs/RMS.log" ).statusCode() );
		HttpResponse<String> log = Http.get( "/logs/RMS.log", "Authorization", Http.basic( "admin", "password" ) );
		assertEquals( 200, log.statusCode() );
		assertTrue( log.body().contains( "com.evvato" ), log.body() );
		// HttpClient header lookup ignores case, so Content-disposition matches however the server
		// spells it.
		assertEquals( "attachment; filename=\"RMS.log\"", log.headers().firstValue( "Content-disposition" ).orElse( "" ) );
		assertEquals( 404, Http.get( "/logs/missing.log", "Authorization", Http.basic( "admin", "password" ) ).statusCode() );
	}

}
