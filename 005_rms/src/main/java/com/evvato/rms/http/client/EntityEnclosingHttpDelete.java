/*
 * An Apache HttpClient request that uses the DELETE method and, because it extends the
 * entity-enclosing base, can carry a request body.
 */
package com.evvato.rms.http.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class EntityEnclosingHttpDelete extends HttpEntityEnclosingRequestBase {

	public EntityEnclosingHttpDelete() {
		super();
	}
	
	public EntityEnclosingHttpDelete(final URI uri) {
		super();
		setURI(uri);
	}
	
	public String getMethod() {
		return "DELETE";
	}
}
