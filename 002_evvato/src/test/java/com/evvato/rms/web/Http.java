/*
 * Shared helpers that turn a path under the base URL from RmsServer.url into a request, and send
 * it with one HttpClient; the first call to url starts the server.
 */
package com.evvato.rms.web;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Requests to the running application, as a browser or a curl user would send them. */
final class Http {

	/**
	 * Redirects are never followed, so tests can assert a 302 and read its Location header
	 * themselves.
	 */
	static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects( HttpClient.Redirect.NEVER ).build();

	private Http() {
	}

	static HttpRequest.Builder request( String path ) throws Exception {
		return HttpRequest.newBuilder( URI.create( RmsServer.url() + path ) );
	}

	static String basic( String user, String password ) {
		// Builds the Basic header value from user:password, encoded as UTF-8 and then Base64.
		return "Basic " + Base64.getEncoder().encodeToString( ( user + ":" + password ).getBytes( StandardCharsets.UTF_8 ) );
	}

	static HttpResponse<String> get( String path, String... headers ) throws Exception {
		HttpRequest.Builder builder = request( path ).GET();
		// Headers come as name, value pairs; the guard is needed because the builder rejects an
		// empty array.
		if ( headers.length > 0 ) {
			builder.headers( headers );
		}
		return CLIENT.send( builder.build(), HttpResponse.BodyHandlers.ofString() );
	}

	static HttpResponse<String> send( HttpRequest request ) throws Exception {
		return CLIENT.send( request, HttpResponse.BodyHandlers.ofString() );
	}

}
