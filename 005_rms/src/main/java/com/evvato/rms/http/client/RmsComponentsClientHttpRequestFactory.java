/*
 * A Spring HttpComponents request factory that builds DELETE requests as
 * EntityEnclosingHttpDelete, so that a DELETE sent through it can carry a body. Every other HTTP
 * method is passed to the parent factory unchanged.
 */
package com.evvato.rms.http.client;

import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

public class RmsComponentsClientHttpRequestFactory extends HttpComponentsClientHttpRequestFactory {

	public RmsComponentsClientHttpRequestFactory() {
		super();
	}
	
	public RmsComponentsClientHttpRequestFactory(HttpClient httpClient) {
		super(httpClient);
	}
	
	@Override
	protected HttpUriRequest createHttpUriRequest(HttpMethod httpMethod, URI uri) {
		// DELETE is caught here, so the parent's own request for that method is never created; the
		// URI is handed over as given.
		if (HttpMethod.DELETE.equals(httpMethod)) {
			return new EntityEnclosingHttpDelete(uri);
		}
		return super.createHttpUriRequest(httpMethod, uri);
	}
}
