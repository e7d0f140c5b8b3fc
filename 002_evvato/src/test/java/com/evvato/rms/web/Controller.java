package com.evvato.rms.web;

import java.net.URL;
import java.util.Collections;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * A room controller, scheduling connector or transporter: XML requests to /api signed in with
 * HTTP Digest in the realm "RMS Security Realm", as the client engine (008) sends them.
 */
final class Controller {

	private final HttpClient client = new HttpClient();

	/** The status and body of the last request. */
	int status;
	String body;

	Controller( String user, String password ) throws Exception {
		URL url = new URL( RmsServer.url() );
		client.getParams().setParameter( "http.auth.scheme-priority", Collections.singletonList( "Digest" ) );
		client.getState().setCredentials( new AuthScope( url.getHost(), url.getPort(), "RMS Security Realm" ),
				new UsernamePasswordCredentials( user, password ) );
	}

	String get( String path ) throws Exception {
		return run( new GetMethod( RmsServer.url() + "/api" + path ) );
	}

	String delete( String path ) throws Exception {
		return run( new DeleteMethod( RmsServer.url() + "/api" + path ) );
	}

	String put( String path, String xml ) throws Exception {
		return run( withBody( new PutMethod( RmsServer.url() + "/api" + path ), xml ) );
	}

	String post( String path, String xml ) throws Exception {
		return run( withBody( new PostMethod( RmsServer.url() + "/api" + path ), xml ) );
	}

	/** Registers the gateway uid and has the server put it in a new location; the location's XML. */
	String inANewLocation( String uid ) throws Exception {
		put( "/v2/clients/" + uid, "<clientGateway><name>NI</name><clientUid>" + uid + "</clientUid></clientGateway>" );
		return post( "/v2/clients/" + uid + "/location", "" );
	}

	private static HttpMethod withBody( EntityEnclosingMethod method, String xml ) throws Exception {
		method.setRequestEntity( new StringRequestEntity( xml, "application/xml", "UTF-8" ) );
		return method;
	}

	private String run( HttpMethod method ) throws Exception {
		method.setRequestHeader( "Accept", "application/xml" );
		try {
			status = client.executeMethod( method );
			body = method.getResponseBodyAsString();
			return body;
		}
		finally {
			method.releaseConnection();
		}
	}

}
